package com.eric.recorder.extension

import android.content.ContentValues

import com.eric.recorder.entity.RecordEntity

/**
 * Database value processor
 */

fun RecordEntity.toContentValues(): ContentValues {
    // id and create_time are not put, so only these six columns are written.
    val values = ContentValues()
    values.run {
        put("file", file)
        put("duration", duration)
        put("longitude", longitude)
        put("latitude", latitude)
        put("address", address)
        put("remark", remark)
    }
    return values
}
