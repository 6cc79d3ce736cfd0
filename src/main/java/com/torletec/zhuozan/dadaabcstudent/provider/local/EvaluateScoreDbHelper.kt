/*
 * Maps VoicePractiseScore to and from rows of the evaluateScore table for BaseDatabaseHelper,
 * which reads tableName, fromModel and toModel. createTable writes the full current schema.
 * upgradeToVersion5 and upgradeToVersion6 add only the columns an older table lacks, checking each
 * column with DadaSQLiteOpenHelper.tableSqlContains first. Because of that check, they can run
 * safely on a table that already has those columns.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractiseScore
import com.torletec.zhuozan.framwork.cache.BaseDatabaseHelper

/**
 * Oral-practice scores in English mode, kept until MainActivity syncs them to the server
 * (EvaluateCnScoreDbHelper holds the Chinese-English ones).
 */
class EvaluateScoreDbHelper(helper: SQLiteOpenHelper) : BaseDatabaseHelper<VoicePractiseScore>(helper) {
    companion object {
        private const val TABLE = "evaluateScore"

        @JvmStatic
        fun createTable(db: SQLiteDatabase) {
            // IF NOT EXISTS lets this run again without error. A new table already has the
            // sub-score and mode columns, so the upgrade steps then add nothing.
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE(id INTEGER PRIMARY KEY,currentScore INTEGER,scoreEncrypt VARCHAR,fluency INTEGER," +
                    "integrity INTEGER,speed INTEGER,isChineseEnglishModel INTEGER);")
        }

        /** Version 5 added the sub-scores (tables made before it lack them). */
        @JvmStatic
        fun upgradeToVersion5(db: SQLiteDatabase) {
            // Each column is checked on its own, so a table holding some of the three gets only
            // the missing ones. Existing rows read 0 in every added column.
            for (column in arrayOf("fluency", "integrity", "speed")) {
                if (!DadaSQLiteOpenHelper.tableSqlContains(db, TABLE, column)) {
                    db.execSQL("ALTER TABLE $TABLE ADD COLUMN $column INTEGER DEFAULT 0;")
                }
            }
        }

        /** Version 6 added the Chinese-English mode flag. */
        @JvmStatic
        fun upgradeToVersion6(db: SQLiteDatabase) {
            if (!DadaSQLiteOpenHelper.tableSqlContains(db, TABLE, "isChineseEnglishModel")) {
                // Old rows get 0 here, so scores stored before this column existed read as not
                // Chinese-English mode.
                db.execSQL("ALTER TABLE $TABLE ADD COLUMN isChineseEnglishModel INTEGER DEFAULT 0;")
            }
        }
    }

    override val tableName: String
        get() = TABLE

    /**
     * The capacity of 7 matches the seven values put below. id is written too, so the row keeps
     * the model's own id.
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
     * All seven columns are read by name, so the table must have been created or upgraded through
     * version 6 before any row is read.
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
