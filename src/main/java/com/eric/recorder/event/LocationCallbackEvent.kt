package com.eric.recorder.event

import com.amap.api.location.AMapLocation

/**
 * 位置变化监听回调
 */
data class LocationCallbackEvent(val location: AMapLocation?)
