/*
 * Cursor extensions that read a value by column name, looking up its index with getColumnIndex on
 * each call.
 */
package com.galvevia.sqlitelab.database

import android.database.Cursor

fun Cursor.getString(columnName : String) : String {
    val str = getString( getColumnIndex(columnName) )
    // Both SQL NULL and an empty value come back as "", so callers never receive null.
    return if ( str.isNullOrEmpty() ) "" else str
}

fun Cursor.getInt(columnName : String) : Int {
    return getInt( getColumnIndex(columnName) )
}

fun Cursor.getLong(columnName : String) : Long {
    return getLong( getColumnIndex(columnName) )
}

fun Cursor.getFloat(columnName : String) : Float {
    return getFloat( getColumnIndex(columnName) )
}

fun Cursor.getDouble(columnName : String) : Double {
    return getDouble( getColumnIndex(columnName) )
}
