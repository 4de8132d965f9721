// Stand-in for the AMap SDK (not the real library): a camera move, holding the target camera position.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition

class CameraUpdate(val cameraPosition: CameraPosition)
