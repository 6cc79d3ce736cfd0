/*
 * Wraps a SQLiteOpenHelper in a SqlBrite database so that subclasses get insert, delete, raw SQL
 * and reactive queries on one table by supplying its name and a mapping between rows and models.
 * Writes go through fromModel and reads through toModel. Queries return Observables that emit a
 * new list each time the table is changed through this wrapper, with query work scheduled on the
 * RxJava io scheduler.
 */
package com.torletec.zhuozan.framwork.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torletec.zhuozan.framwork.InitContentProvider
import com.squareup.sqlbrite2.QueryObservable
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

abstract class BaseDatabaseHelper<T>(helper: SQLiteOpenHelper) {

    private val briteDatabase = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.io())

    init {
        briteDatabase.setLoggingEnabled(InitContentProvider.isDebug)
    }

    abstract val tableName: String

    abstract fun fromModel(model: T): ContentValues

    abstract fun toModel(cursor: Cursor): T


    fun insertRecord(t: T) {
        // With CONFLICT_REPLACE, a row whose unique key already exists is replaced instead of
        // making the insert fail.
        briteDatabase.insert(tableName, fromModel(t), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun deleteAllRecords(): Int {
        // A null where clause removes every row, and the returned Int is the number of rows
        // deleted.
        return briteDatabase.delete(tableName, null)
    }

    fun loadAllRecords(): Observable<List<T?>> {
        return briteDatabase.createQuery(tableName, "SELECT * FROM $tableName")
                .mapToList { cursor ->
                    toModel(cursor)
                }
    }

    /**
     * The query is re-run only when tableName is triggered, and whereArgs bind to the ?
     * placeholders in order.
     */
    fun loadRecords(sql: String, vararg whereArgs: String): Observable<List<T?>> {
        return briteDatabase.createQuery(tableName, sql, *whereArgs)
                .mapToList { cursor ->
                    toModel(cursor)
                }
    }

    fun executeSql(sql: String, vararg whereArgs: String) {
        // Unlike a plain execute, executeAndTrigger notifies the query subscribers of tableName
        // after the statement runs.
        briteDatabase.executeAndTrigger(tableName, sql, *whereArgs)
    }

    fun listenerChangeQuery(sql: String, vararg whereArgs: String): QueryObservable {
        // Returns the unmapped QueryObservable so that callers choose their own row mapping.
        return briteDatabase.createQuery(tableName, sql, *whereArgs)
    }
}
