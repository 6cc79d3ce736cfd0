/*
 * Owns the SQLite file DadaDB.db at schema version 9 through one helper created when the class
 * loads. A fresh install creates all five tables in onCreate; onUpgrade instead runs, in ascending
 * order, each step whose threshold is above the stored version. tableSqlContains reads a table's
 * CREATE statement from sqlite_master and checks it for a substring.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torletec.zhuozan.framwork.helper.CommonHelper;

public class DadaSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Built during class initialization from CommonHelper.context, so that context must be set
     * before this class is first touched.
     */
    private static final DadaSQLiteOpenHelper instance = new DadaSQLiteOpenHelper(CommonHelper.context.getApplicationContext(), null, 9);
    public static DadaSQLiteOpenHelper getInstance(){
        return instance;
    }

    private DadaSQLiteOpenHelper(Context context,  SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "DadaDB.db", factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EvaluateDbHelper.createTable(db);
        EvaluateScoreDbHelper.createTable(db);
        DaDaBestChoiceLikesDbHelper.createTable(db);
        EvaluateCnScoreDbHelper.createTable(db);
        EvaluateAfterClassWorkDbHelper.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps stack: from version 4 the blocks for 5, 6, 8 and 9 all run in that order, while
        // from version 2 every block runs.
        if(oldVersion < 3){
            EvaluateScoreDbHelper.createTable(db);
        }
        if(oldVersion < 4){
            DaDaBestChoiceLikesDbHelper.createTable(db);
        }
        if(oldVersion < 5){
            EvaluateScoreDbHelper.upgradeToVersion5(db);
        }
        if(oldVersion < 6){
            EvaluateScoreDbHelper.upgradeToVersion6(db);
            EvaluateCnScoreDbHelper.createTable(db);
        }
        if(oldVersion < 8){
            EvaluateAfterClassWorkDbHelper.createTable(db);
        }
        if(oldVersion < 9){
            EvaluateDbHelper.deleteTable(db);
            EvaluateDbHelper.createTable(db);
        }
    }

    public static boolean tableSqlContains(SQLiteDatabase database, String tableName, String constant){
        String strSql = "select sql from sqlite_master where type = 'table' and name = ?";
        // The name is bound as a query argument; if no such table exists, tableSql stays null and
        // the method returns false.
        Cursor cursor = database.rawQuery( strSql , new String[]{String.valueOf(tableName)});
        String tableSql = null;
        try {
            if(cursor != null && cursor.moveToFirst()){
                tableSql = cursor.getString(cursor.getColumnIndex("sql"));
            }
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        //表的sql不为空,且包含constant的内容
        return tableSql != null && tableSql.contains(constant);
    }
}
