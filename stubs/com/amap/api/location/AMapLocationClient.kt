// Stand-in for the AMap SDK (not the real library): reports the device's last known location once per startLocation().
package com.amap.api.location

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import java.io.IOException

class AMapLocationClient(private val context: Context) {
    private var listener: AMapLocationListener? = null

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    @Suppress("UNUSED_PARAMETER")
    fun setLocationOption(option: AMapLocationClientOption) {
        // Nothing to set: the fix is always the device's last known one.
    }

    /**
     * Unlike the AMap SDK, which locates asynchronously through its own service, this calls the
     * listener at once, once per call, with the last known fix or null.
     */
    fun startLocation() {
        val fix = lastKnownLocation()
        listener?.onLocationChanged(if (fix == null) null else AMapLocation(fix, addressOf(fix)))
    }

    fun onDestroy() {
        listener = null
    }

    private fun lastKnownLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        for (provider in manager.getProviders(true)) {
            val fix = try {
                manager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                null
            }
            if (fix != null) {
                return fix
            }
        }
        return null
    }

    @Suppress("DEPRECATION")
    private fun addressOf(fix: Location): String {
        return try {
            Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull()?.getAddressLine(0) ?: ""
        } catch (e: IOException) {
            ""
        }
    }
}
