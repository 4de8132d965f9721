package com.eric.recorder.event

// 刷新列表数据
class UpdateList
