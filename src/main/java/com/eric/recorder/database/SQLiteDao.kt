/*
 * Reads and writes recording rows in the record_info table. Each method takes its database from
 * the SQLiteHelper singleton, runs one insert, delete or query, and closes the database before
 * returning, so no connection is held between calls. Reads return only rows whose recorded file
 * still exists on disk, ordered by create_time.
 */
package com.eric.recorder.database

import android.content.Context
import com.eric.recorder.entity.RecordEntity
import com.eric.recorder.extension.toContentValues
import com.galvevia.sqlitelab.database.getDouble
import com.galvevia.sqlitelab.database.getInt
import com.galvevia.sqlitelab.database.getLong
import com.galvevia.sqlitelab.database.getString
import java.io.File

class SQLiteDao private constructor(private val ctx: Context) {

    // 单例
    companion object {

        // 在单例没有初始化前指令重排切立即释放锁，造成线程不安全。而加了volatile修饰的变量不会被重排
        @Volatile
        private var instance: SQLiteDao? = null

        fun getIns(context: Context): SQLiteDao {
            // The lock is taken on every call, so only one instance is ever made; the context from
            // that first call is kept for all later ones.
            synchronized(SQLiteDao::class) {
                if (instance == null) {
                    instance = SQLiteDao(context)
                }
            }
            return instance!!
        }
    }

    // 插入录音
    fun insertRecord(entity: RecordEntity) {
        val database = SQLiteHelper.getIns(ctx).writableDatabase
        val values = entity.toContentValues()
        database.insert("record_info", null, values)
        database.close()
    }

    // 删除录音
    fun deleteRecord(entity: RecordEntity) {
        val database = SQLiteHelper.getIns(ctx).writableDatabase
        // Matches _id to the entity's id; an id with no row deletes nothing.
        database.delete("record_info", "_id=?", arrayOf(entity.id.toString()))
        database.close()
    }

    // 查询所有录音
    fun getAllRecord(): List<RecordEntity> {
        val database = SQLiteHelper.getIns(ctx).readableDatabase
        val cursor = database.query("record_info", null, null, null, null, null, "create_time")
        val dataList: MutableList<RecordEntity> = mutableListOf()
        while (cursor.moveToNext()) {
            // Rows whose file is gone are left out of the result but stay in the table.
            if (File(cursor.getString("file")).exists()) {
                val bean = RecordEntity(
                    cursor.getInt("_id"),
                    cursor.getString("file"),
                    cursor.getLong("duration"),
                    cursor.getDouble("longitude"),
                    cursor.getDouble("latitude"),
                    cursor.getString("address"),
                    cursor.getString("remark"),
                    cursor.getString("create_time")
                )
                dataList.add(bean)
            }
        }
        // The cursor is closed before its database.
        cursor.close()
        database.close()
        return dataList
    }

}
