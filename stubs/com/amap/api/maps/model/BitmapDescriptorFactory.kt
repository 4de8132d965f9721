// Stand-in for the AMap SDK (not the real library): creates marker image handles.
package com.amap.api.maps.model

object BitmapDescriptorFactory {
    fun defaultMarker(): BitmapDescriptor {
        return BitmapDescriptor()
    }
}
