/*
 * Stores voice-practice scores from VoicePractiseScore in the evaluateCnScore table through
 * BaseDatabaseHelper, one row per id. createTable defines the columns, and fromModel and toModel
 * map the model's seven properties to and from them by name. A column added in one of these three
 * places must be added in the other two.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractiseScore
import com.torletec.zhuozan.framwork.cache.BaseDatabaseHelper

class EvaluateCnScoreDbHelper(helper: SQLiteOpenHelper) : BaseDatabaseHelper<VoicePractiseScore>(helper) {
    companion object {
        @JvmStatic
        fun createTable(db: SQLiteDatabase) {
            // id is the primary key, so each row is identified by the model's id;
            // isChineseEnglishModel is kept as an INTEGER column.
            db.execSQL("CREATE TABLE IF NOT EXISTS evaluateCnScore(id INTEGER PRIMARY KEY,currentScore INTEGER,scoreEncrypt  VARCHAR,fluency INTEGER," +
                    "integrity INTEGER,speed INTEGER,isChineseEnglishModel INTEGER);")
        }
    }

    override val tableName: String
        get() {
            return "evaluateCnScore"
        }

    /**
     * Puts all seven columns, which matches the ContentValues capacity of 7.
     */
    override fun fromModel(model: VoicePractiseScore) = ContentValues(7).apply {
        put("id", model.id)
        put("currentScore", model.currentScore)
        put("scoreEncrypt", model.scoreEncrypt)
        put("fluency", model.fluency)
        put("integrity", model.integrity)
        put("speed", model.speed)
        put("isChineseEnglishModel", model.isChineseEnglishModel)
    }

    /**
     * Named arguments and by-name column lookups mean neither the table's column order nor the
     * constructor's parameter order affects the mapping; scoreEncrypt is the only column read as a
     * string.
     */
    override fun toModel(cursor: Cursor): VoicePractiseScore {
       return VoicePractiseScore(
                id = cursor.getInt(cursor.getColumnIndex("id")),
                currentScore = cursor.getInt(cursor.getColumnIndex("currentScore")),
                scoreEncrypt = cursor.getString(cursor.getColumnIndex("scoreEncrypt")),
                fluency = cursor.getInt(cursor.getColumnIndex("fluency")),
                integrity = cursor.getInt(cursor.getColumnIndex("integrity")),
                speed = cursor.getInt(cursor.getColumnIndex("speed")),
                isChineseEnglishModel = cursor.getInt(cursor.getColumnIndex("isChineseEnglishModel"))
        )
    }

}
