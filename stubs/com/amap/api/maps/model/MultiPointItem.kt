// Stand-in for the AMap SDK (not the real library): one point of a multi-point overlay.
package com.amap.api.maps.model

class MultiPointItem(val latLng: LatLng)
