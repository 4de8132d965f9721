// Stand-in for the AMap SDK (not the real library): camera target, zoom, tilt and bearing.
package com.amap.api.maps.model

data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float)
