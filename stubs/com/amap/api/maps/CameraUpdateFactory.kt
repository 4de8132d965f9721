// Stand-in for the AMap SDK (not the real library): builds camera moves.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition

object CameraUpdateFactory {
    fun newCameraPosition(position: CameraPosition): CameraUpdate {
        return CameraUpdate(position)
    }
}
