package com.eric.recorder.event

/**
 * 隐藏标签栏
 */
class HideTab
