// Stand-in for the AMap SDK (not the real library): a marker image handle (holds no image).
package com.amap.api.maps.model

class BitmapDescriptor
