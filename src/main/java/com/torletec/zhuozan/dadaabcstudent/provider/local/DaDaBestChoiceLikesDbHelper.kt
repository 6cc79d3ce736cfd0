/*
 * Stores plain Int ids as single-column rows in the momentLike table. It converts between those
 * ids and ContentValues or Cursor rows for BaseDatabaseHelper, and creates the table.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torletec.zhuozan.framwork.cache.BaseDatabaseHelper

class DaDaBestChoiceLikesDbHelper(helper: SQLiteOpenHelper) : BaseDatabaseHelper<Int>(helper) {

    val primaryKey: String
        get() = "id"

    override val tableName: String
        get() = "momentLike"

    override fun fromModel(model: Int): ContentValues {
        val values = ContentValues(1)
        values.put("id", model)
        return values
    }

    override fun toModel(cursor: Cursor): Int {
        // getColumnIndex returns -1 if the query did not select id, so callers must include that
        // column.
        val index = cursor.getColumnIndex("id")
        return cursor.getInt(index)
    }

    companion object {
        @JvmStatic
        fun createTable(db: SQLiteDatabase) {
            // IF NOT EXISTS makes repeat calls harmless. As the primary key, each id can appear
            // only once.
            db.execSQL("CREATE TABLE IF NOT EXISTS momentLike(id INTEGER PRIMARY KEY);")
        }
    }
}
