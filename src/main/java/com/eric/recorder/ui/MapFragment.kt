/*
 * Shows every saved record's location as a point on an AMap map. The fragment forwards its
 * lifecycle callbacks to the MapView, which needs them to create, resume, pause, save and destroy
 * the map. initView reads all records from SQLite, puts them on one multi-point overlay and
 * centres the camera on the first one. Each MapEvent received over RxBus runs initView again.
 */
package com.eric.recorder.ui

import android.os.Bundle

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.eric.recorder.R
import com.eric.recorder.database.SQLiteDao
import com.eric.recorder.event.MapEvent
import com.eric.recorder.util.RxBus
import com.eric.recorder.util.shortToast

import java.util.ArrayList

class MapFragment : AbstractFragment() {
    override fun setContentView() = R.layout.fragment_map

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The saved state is passed in so the map can restore what onSaveInstanceState stored.
        view!!.findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        // After its first fill, the map is filled again when a MapEvent arrives; errors are shown as
        // a toast.
        subscribeEvent(RxBus.getInstance().receiveEvent(MapEvent::class.java)
            .subscribe({ initView() }, { e -> context.shortToast(e.message) }))
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<MapView>(R.id.map).onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view!!.findViewById<MapView>(R.id.map).onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view!!.findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }

    override fun initView() {
        view!!.findViewById<MapView>(R.id.map).let {
            val aMap = it.map
            val items = SQLiteDao.getIns(context!!).getAllRecord()
            // Each call adds another overlay, and overlays from earlier calls are not removed
            // here.
            val mPointsLayer = aMap.addMultiPointOverlay(MultiPointOverlayOptions().apply {
                icon(BitmapDescriptorFactory.defaultMarker())
                anchor(0.5f, 0.5f)
            })
            // With no records, the empty overlay stays and the camera is not moved.
            if (items.isEmpty()) return
            // Records saved without a location hold 0.0, 0.0, so they show at latitude 0,
            // longitude 0.
            val itemList = ArrayList<MultiPointItem>().apply { items.forEach { add(MultiPointItem(LatLng(it.latitude, it.longitude))) } }
            mPointsLayer.items = itemList
            // The camera targets the first record in the list, at zoom 18, tilt 30 and bearing 0.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(items[0].latitude, items[0].longitude), 18f, 30f, 0f)))
        }
    }
}
