// Stand-in for the AMap SDK (not the real library): icon and anchor settings for a multi-point overlay.
package com.amap.api.maps.model

class MultiPointOverlayOptions {
    var iconDescriptor: BitmapDescriptor? = null
        private set
    var anchorU: Float = 0.5f
        private set
    var anchorV: Float = 0.5f
        private set

    fun icon(descriptor: BitmapDescriptor): MultiPointOverlayOptions {
        iconDescriptor = descriptor
        return this
    }

    fun anchor(u: Float, v: Float): MultiPointOverlayOptions {
        anchorU = u
        anchorV = v
        return this
    }
}
