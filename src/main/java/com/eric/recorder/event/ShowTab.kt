package com.eric.recorder.event

/**
 * 显示标签栏
 */
class ShowTab
