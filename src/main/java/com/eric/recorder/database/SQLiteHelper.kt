/*
 * Opens recorder.db at version 1 through one helper shared by the whole process, and lays out its
 * single record_info table the first time the file is created; _id is numbered by SQLite, so
 * inserts can leave it out.
 */
package com.eric.recorder.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Creates the record_info table; create_time is filled by the database on insert.
 */
class SQLiteHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "recorder.db", null, 1) {

    // 单例
    companion object {

        @Volatile
        private var instance: SQLiteHelper? = null

        /**
         * Construction runs under the class lock, so concurrent first calls still build only one
         * helper; later calls return that helper and ignore the Context they pass.
         */
        fun getIns(context: Context): SQLiteHelper {
            synchronized(SQLiteHelper::class) {
                if (instance == null) {
                    instance = SQLiteHelper(context)
                }
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE record_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, " +
                    "duration INTEGER, longitude REAL, latitude REAL, address TEXT, remark TEXT, " +
                    "create_time TEXT DEFAULT (datetime('now', 'localtime')))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
