// Stand-in for the AMap SDK (not the real library): settings for a location request (stored only).
package com.amap.api.location

class AMapLocationClientOption {
    enum class AMapLocationMode {
        Hight_Accuracy
    }

    var locationMode: AMapLocationMode = AMapLocationMode.Hight_Accuracy
    var isOnceLocation: Boolean = false
    var isOnceLocationLatest: Boolean = false
    var interval: Long = 1000L
    var httpTimeOut: Long = 10000L
}
