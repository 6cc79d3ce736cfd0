/*
 * Stores after-class homework recording scores for AfterClassDataRecordingModel in the
 * evaluateHomeWorkScore SQLite table, built on BaseDatabaseHelper. createTable defines the table,
 * and tableName, fromModel and toModel give the base class the table name and the column mapping
 * in both directions. Reads filter on courseId, which holds the work id, and on the student id.
 * One read returns an Observable list and the other a sqlbrite QueryObservable. Writes go through
 * a hand-built INSERT OR REPLACE keyed on localId.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.framwork.cache.BaseDatabaseHelper
import com.squareup.sqlbrite2.QueryObservable
import io.reactivex.Observable

class EvaluateAfterClassWorkDbHelper(helper: SQLiteOpenHelper) : BaseDatabaseHelper<AfterClassDataRecordingModel>(helper) {
    companion object {
        @JvmStatic
        fun createTable(db: SQLiteDatabase) {
            // IF NOT EXISTS lets this run on every open without error once the table exists;
            // localId is the primary key, so there is at most one row per localId.
            db.execSQL("CREATE TABLE IF NOT EXISTS evaluateHomeWorkScore(localId INTEGER PRIMARY KEY,courseId VARCHAR,courseWareName VARCHAR," +
                    "courseWareSoundCount INTEGER,soundId INTEGER,soundMp3Url VARCHAR,completeStudentId INTEGER,soundIndex INTEGER," +
                    "currentScore INTEGER,maxScore INTEGER,completeSoundLocalUrl VARCHAR,completeTime INTEGER,fluency INTEGER,integrity INTEGER,recordNum INTEGER,speed INTEGER);")
        }
    }

    override val tableName: String
        get() = "evaluateHomeWorkScore"

    /**
     * The model's id property is stored under the soundId column, so the table's soundId and the
     * model's id always hold the same value.
     */
    override fun fromModel(model: AfterClassDataRecordingModel) = ContentValues(7).apply {
        put("localId", model.localId)
        put("courseId", model.courseId)
        put("courseWareName", model.courseWareName)
        put("courseWareSoundCount", model.courseWareSoundCount)
        put("soundId", model.id)
        put("soundMp3Url", model.soundMp3Url)
        put("completeStudentId", model.completeStudentId)
        put("soundIndex", model.soundIndex)
        put("currentScore", model.currentScore)
        put("maxScore", model.maxScore)
        put("recordNum", model.recordNum)
        put("completeSoundLocalUrl", model.completeSoundLocalUrl)
        put("completeTime", model.completeTime)
        put("fluency", model.fluency)
        put("integrity", model.integrity)
        put("speed", model.speed)
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. The arguments
     * follow the constructor's positional order, which differs from the table's: soundId comes
     * back as the sixteenth argument after a null, and soundMp3Url is passed by name. completeTime
     * is the only value read with getLong.
     */
    override fun toModel(cursor: Cursor) = AfterClassDataRecordingModel(
            cursor.getInt(cursor.getColumnIndex("localId")),
            cursor.getString(cursor.getColumnIndex("courseId")),
            cursor.getString(cursor.getColumnIndex("courseWareName")),
            cursor.getInt(cursor.getColumnIndex("courseWareSoundCount")),
            cursor.getInt(cursor.getColumnIndex("completeStudentId")),
            cursor.getInt(cursor.getColumnIndex("soundIndex")),
            cursor.getInt(cursor.getColumnIndex("currentScore")),
            cursor.getInt(cursor.getColumnIndex("maxScore")),
            cursor.getInt(cursor.getColumnIndex("recordNum")),
            cursor.getString(cursor.getColumnIndex("completeSoundLocalUrl")),
            cursor.getLong(cursor.getColumnIndex("completeTime")),
            cursor.getInt(cursor.getColumnIndex("fluency")),
            cursor.getInt(cursor.getColumnIndex("integrity")),
            cursor.getInt(cursor.getColumnIndex("speed")),
            null,
            cursor.getInt(cursor.getColumnIndex("soundId")),
            soundMp3Url = cursor.getString(cursor.getColumnIndex("soundMp3Url"))
    )

    /**
     * Both values go in as bind arguments, so the student id is turned into a string, e.g. workId
     * "w1" and studentId 42 give the args ("w1", "42").
     */
    fun queryStudentHomeWorkByWorkId(workId: String, studentId: Int): Observable<List<AfterClassDataRecordingModel?>> {
        val sql = "SELECT * FROM evaluateHomeWorkScore where courseId = ? and completeStudentId = ?"
        return loadRecords(sql, workId, studentId.toString())
    }

    /**
     * Applies the same filter as queryStudentHomeWorkByWorkId, but the values are written into the
     * SQL text because listenerChangeQuery takes only the query string; studentId is an Int, so it
     * goes in unquoted.
     */
    fun listenerData(workId: String, studentId: Int): QueryObservable {
        // Quotes are doubled so the id cannot break out of the SQL literal
        val sql = "SELECT * FROM evaluateHomeWorkScore where courseId = '${workId.replace("'", "''")}' and completeStudentId = $studentId"
        return listenerChangeQuery(sql)
    }

    /**
     * The conflict is resolved on the localId primary key: an existing row with the same localId
     * is replaced with every column rewritten. Text values are wrapped in single quotes with inner
     * quotes doubled, e.g. O'Neil becomes 'O''Neil', and numbers go in unquoted.
     */
    fun insertOrUpdate(model: AfterClassDataRecordingModel) = executeSql("""
        INSERT OR REPLACE INTO evaluateHomeWorkScore (localId, courseId, courseWareName,courseWareSoundCount,soundId,soundMp3Url,completeStudentId,soundIndex,currentScore,maxScore,recordNum,completeSoundLocalUrl,
        completeTime,
        fluency,integrity,speed)
        VALUES (${model.localId}, '${model.courseId?.replace("'", "''")}', '${model.courseWareName?.replace("'", "''")}',${model.courseWareSoundCount},${model.id},'${model.soundMp3Url?.replace("'", "''")}',${model.completeStudentId},${model.soundIndex},${model.currentScore},${model.maxScore},${model.recordNum},'${model.completeSoundLocalUrl?.replace("'", "''")}',${model.completeTime},
            ${model.fluency},${model.integrity},${model.speed})
        """)

}
