// Stand-in for the AMap SDK (not the real library): a latitude/longitude pair.
package com.amap.api.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
