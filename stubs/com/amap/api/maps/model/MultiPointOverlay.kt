// Stand-in for the AMap SDK (not the real library): a layer of points on the map.
package com.amap.api.maps.model

class MultiPointOverlay(val options: MultiPointOverlayOptions) {
    var items: List<MultiPointItem> = emptyList()
}
