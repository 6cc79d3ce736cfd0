/*
 * Maps VoicePractise records to and from rows of an SQLite table named evaluate. The companion
 * functions create and drop that table on a raw SQLiteDatabase, with no helper instance needed.
 * The class passes its SQLiteOpenHelper to BaseDatabaseHelper and overrides three members: one
 * turns a model into ContentValues, one turns the cursor's current row back into a model, and one
 * names the table. Column names must match across the table definition, both mappings and
 * tableName.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.framwork.cache.BaseDatabaseHelper

/**
 * The helper is only passed on to the base class; this class adds the schema and the row mapping.
 */
class EvaluateDbHelper(helper: SQLiteOpenHelper) : BaseDatabaseHelper<VoicePractise>(helper) {

  companion object {
    @JvmStatic
    fun createTable(db: SQLiteDatabase) {
      // IF NOT EXISTS makes repeat calls do nothing. The id column is INTEGER PRIMARY KEY, so in
      // SQLite it aliases the rowid and two rows cannot share an id.
      db.execSQL("CREATE TABLE IF NOT EXISTS evaluate(" +
                "id INTEGER PRIMARY KEY," +
                "sound_mp3 VARCHAR," +
                "course_id VARCHAR," +
                "sound_txt VARCHAR," +
                "chineseWords VARCHAR," +
                "hear_num INTEGER," +
                "record_num INTEGER," +
                "highest_score INTEGER," +
                "current_score INTEGER," +
                "fluency INTEGER," +
                "integrity INTEGER," +
                "speed INTEGER," +
                "update_time VARCHAR," +
                "sound_id_encrypt VARCHAR," +
                "sort INTEGER," +
                "goldCoin INTEGER," +
                "practiceTimesToday INTEGER," +
                "practiceRecordingUrl VARCHAR," +
                "course_name VARCHAR," +
                "soundCoverUrl VARCHAR," +
                "score_encrypt VARCHAR," +
                "cnHearTimes INTEGER," +
                "cnRecordTimes INTEGER," +
                "cnCurrentScore INTEGER," +
                "cnHighestScore INTEGER," +
                "cnGoldCoin INTEGER," +
                "cnPracticeTimesToday INTEGER" +
                ");")
    }

    @JvmStatic
    fun deleteTable(db: SQLiteDatabase) {
      // This statement has no IF EXISTS clause, so the table must exist; otherwise SQLite reports
      // an error.
      db.execSQL("DROP TABLE evaluate;")
    }
  }

  /**
   * The 23 passed to ContentValues is only an initial capacity; 27 keys are put, including id, so
   * the model's own id becomes the row key.
   */
  override fun fromModel(model: VoicePractise) = ContentValues(23).apply {
    put("id", model.id)
    put("sound_mp3", model.soundMp3)
    put("course_id", model.courseId)
    put("sound_txt", model.soundTxt)
    put("chineseWords", model.chineseWords)
    put("hear_num", model.hearTimes)
    put("record_num", model.recordTimes)
    put("highest_score", model.highestScore)
    put("current_score", model.currentScore)
    put("fluency", model.fluency)
    put("integrity", model.integrity)
    put("speed", model.speed)
    put("update_time", model.updateTime)
    // Some property names differ from their columns: soundId is stored in sound_id_encrypt and
    // score in score_encrypt. The same goes for hearTimes and recordTimes, which go to hear_num
    // and record_num.
    put("sound_id_encrypt", model.soundId)
    put("score_encrypt", model.score)
    put("sort", model.sort)
    put("goldCoin", model.goldCoin)
    put("practiceTimesToday", model.practiceTimesToday)
    put("practiceRecordingUrl", model.practiceRecordingUrl)
    put("course_name", model.courseName)
    put("soundCoverUrl", model.soundCoverUrl)
    put("cnHearTimes", model.cnHearTimes)
    put("cnRecordTimes", model.cnRecordTimes)
    put("cnCurrentScore", model.cnCurrentScore)
    put("cnHighestScore", model.cnHighestScore)
    put("cnGoldCoin",model.cnGoldCoin)
    put("cnPracticeTimesToday",model.cnPracticeTimesToday)
  }

  /**
   * Each value is found by column name, so the query's column order does not matter. The
   * constructor arguments are positional, though, and must follow VoicePractise's parameter order.
   * The literal 0, null and false arguments are for fields that are never stored, so they come
   * back as these constants after a save and reload.
   */
  override fun toModel(cursor: Cursor): VoicePractise {
    return VoicePractise(
            cursor.getInt(cursor.getColumnIndex("id")),
            cursor.getString(cursor.getColumnIndex("sound_id_encrypt")),
            cursor.getString(cursor.getColumnIndex("sound_mp3")),
            cursor.getInt(cursor.getColumnIndex("course_id")),
            cursor.getString(cursor.getColumnIndex("sound_txt")),
            cursor.getString(cursor.getColumnIndex("chineseWords")),
            cursor.getInt(cursor.getColumnIndex("hear_num")),
            cursor.getInt(cursor.getColumnIndex("record_num")),
            cursor.getInt(cursor.getColumnIndex("current_score")),
            cursor.getInt(cursor.getColumnIndex("fluency")),
            cursor.getInt(cursor.getColumnIndex("integrity")),
            cursor.getInt(cursor.getColumnIndex("speed")),
            cursor.getInt(cursor.getColumnIndex("highest_score")),
            cursor.getString(cursor.getColumnIndex("score_encrypt")),
            cursor.getInt(cursor.getColumnIndex("sort")),
            cursor.getInt(cursor.getColumnIndex("goldCoin")),
            cursor.getInt(cursor.getColumnIndex("practiceTimesToday")),
            cursor.getString(cursor.getColumnIndex("update_time")),
            cursor.getString(cursor.getColumnIndex("soundCoverUrl")),
            0,
            null,
            cursor.getString(cursor.getColumnIndex("course_name")),
            cursor.getString(cursor.getColumnIndex("practiceRecordingUrl")),
            null,
            cursor.getInt(cursor.getColumnIndex("cnHearTimes")),
            cursor.getInt(cursor.getColumnIndex("cnRecordTimes")),
            cursor.getInt(cursor.getColumnIndex("cnCurrentScore")),
            cursor.getInt(cursor.getColumnIndex("cnHighestScore")),
            cursor.getInt(cursor.getColumnIndex("cnGoldCoin")),
            cursor.getInt(cursor.getColumnIndex("cnPracticeTimesToday")),
            false,
            null
    )
  }

  /**
   * This must be the same name as in createTable and deleteTable.
   */
  override val tableName: String
    get() = "evaluate"
}
