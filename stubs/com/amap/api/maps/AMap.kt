// Stand-in for the AMap SDK (not the real library): map state that records overlays and the camera position.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.MultiPointOverlayOptions

class AMap {
    private val overlays = ArrayList<MultiPointOverlay>()

    val multiPointOverlays: List<MultiPointOverlay>
        get() = overlays

    var cameraPosition: CameraPosition? = null
        private set

    fun addMultiPointOverlay(options: MultiPointOverlayOptions): MultiPointOverlay {
        val overlay = MultiPointOverlay(options)
        overlays.add(overlay)
        return overlay
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.cameraPosition
    }
}
