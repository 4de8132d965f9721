package com.eric.recorder.entity

/**
 * Row of stored recording data; toContentValues writes only file, duration, coordinates, address
 * and remark.
 */
data class RecordEntity(
        var id: Int,
        var file: String,
        var duration: Long,
        var longitude: Double,
        var latitude: Double,
        var address: String,
        var remark: String,
        var create_time: String
)
