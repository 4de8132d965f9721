package com.eric.recorder.event

/**
 * 通知地图刷新坐标点数据
 */
class MapEvent
