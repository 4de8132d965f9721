// Stand-in for the AMap SDK (not the real library): callback that receives location fixes.
package com.amap.api.location

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
