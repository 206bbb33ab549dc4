/*
 * Opens one shared SQLite database for the app and creates its tables when the file is first made.
 * getInstance builds a single MySQLITE, and its constructor opens the writable database at once,
 * so SQLiteOpenHelper runs onCreate the first time the file is missing. Other code then reads and
 * writes through thin wrappers that all forward to that one db handle. The transaction calls must
 * run in the order beginTransaction, setTransactionSuccessful, endTransaction for changes to be
 * committed.
 */
package com.welvimex.mulin.v2.song;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class MySQLITE extends SQLiteOpenHelper {
    /**
     * Single shared helper, filled lazily by getInstance; it stays null until the first call.
     */
    private static MySQLITE instance;
    /**
     * Writable handle opened once in the constructor and reused by every wrapper method below.
     */
    SQLiteDatabase db;

    public MySQLITE() {
        // The database file name comes from myfile and the schema version is fixed at 1;
        // Myapp1.init must run first so getContext returns a context rather than null.
        super(Myapp1.getContext(), myfile.get_db_filename(), null, 1);
        // Opening here rather than lazily means the first getInstance call creates the file and
        // runs onCreate on the calling thread.
        db =getWritableDatabase();
    }

    /**
     * 在应用程序的其他地方都使用该方法获取数据库引用，自动创建或打开一个数据库连接
     */
    public static MySQLITE getInstance(){
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from each building a helper.
        if(instance == null){
            synchronized (MySQLITE.class){
                if (instance == null){
                    instance = new MySQLITE();
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        JLog.d("myok", "onCreate START");
        //系統設定檔 任意資料用KEY存放
        try {
            // Every statement uses IF NOT EXISTS, so running onCreate on a file that already has
            // some of these tables leaves those tables as they are.
            db.execSQL("CREATE TABLE "+" IF NOT EXISTS "+ "S_SET"
                    +"(AUTO_NO INTEGER PRIMARY KEY,"
                    +"KEY_KIN"+" CHAR(20) DEFAULT '',"
                    +"KEY_ID "+" CHAR(40) DEFAULT '',"
                    +"VAL_STR"+" CHAR(80) DEFAULT '',"
                    +"VAL_MEMO"+" CHAR(8) DEFAULT '',"
                    + "VAL_TYPE"+" CHAR(1) DEFAULT '',"
                    + "VAL_SORT"+" INTEGER DEFAULT 0"
                    +" );");
            db.execSQL("CREATE TABLE "+" IF NOT EXISTS "+ "MESS"
                    +"(AUTO_NO INTEGER PRIMARY KEY,"// PK自動號碼
                    +"DATE1"+" CHAR(20) DEFAULT '',"
                    +"SUSER_ID "+" CHAR(10) DEFAULT '',"
                    +"MESS"+" CHAR(200) DEFAULT '',"
                    +"MESSTYPE"+" CHAR(1) DEFAULT '',"
                    +"READDATE"+" CHAR(20) DEFAULT ''"//日期 使用者代碼 訊息 訊息類別 讀取時間
                    +" );");
           //曲庫設定
            db.execSQL("CREATE TABLE "+" IF NOT EXISTS "+ "SONGCFG"
                    +"(AUTO_NO INTEGER PRIMARY KEY,"// PK自動號碼
                    +"類型"+" CHAR(20) DEFAULT '',"
                    +"分類"+" CHAR(20) DEFAULT '',"
                    +"說明"+" CHAR(50) DEFAULT '',"
                    +"下載位置 "+" CHAR(250) DEFAULT '',"
                    +"存位置 "+" CHAR(50) DEFAULT ''"
                    +");");
            JLog.d("myok", "onCreate SONGCFG");

            db.execSQL("CREATE TABLE "+" IF NOT EXISTS "+ "CUM"
                +"(AUTO_NO INTEGER PRIMARY KEY,"// PK自動號碼
                +"CUM_ID"+" CHAR(8) DEFAULT '',"
                + "CUM_NA"+" CHAR(16) DEFAULT '',"
                + "BOSS  "+" CHAR(16) DEFAULT '',"//負責人
                + "LINK  "+" CHAR(16) DEFAULT '',"//連絡人
                + "TEL1  "+" CHAR(20) DEFAULT '',"//電話1
                + "TEL2  "+" CHAR(20) DEFAULT '',"//電話2
                + "ADDR1 "+" CHAR(50) DEFAULT '',"//通訊地址
                + "EMAIL "+" CHAR(60) DEFAULT ''"//E-MAIL
                + ");");

            // GROUP1 defaults to the text '0' rather than to an empty string like the other text
            // columns.
            db.execSQL("CREATE TABLE "+" IF NOT EXISTS "+ "MYSONG"
                    +"(AUTO_NO INTEGER PRIMARY KEY,"// PK自動號碼
                    + "SONG_ANO "+" NUMERIC(10) DEFAULT 0,"
                    + "CR_DATE " + " CHAR(20) DEFAULT '',"
                    +"KEY NUMERIC(10) DEFAULT 0,"
                    +"GROUP1 CHAR(10) DEFAULT '0'"
                    +");");

            db.execSQL("CREATE TABLE "+" IF NOT EXISTS "+ "ADDR"
                    +"(AUTO_NO INTEGER PRIMARY KEY,"// PK自動號碼
                    +"縣市"+" CHAR(10) DEFAULT '',"
                    +"鄉鎮市區"+" CHAR(10) DEFAULT '',"
                    +"區號"+" CHAR(4) DEFAULT ''"
                    +");");

            //SONG 表僅組出字串,未執行建立
            String sql="CREATE TABLE "+" IF NOT EXISTS "+ "SONG"
                    +"(AUTO_NO INTEGER PRIMARY KEY,"// PK自動號碼
                    +"SONG_ANO "+" NUMERIC(10) DEFAULT 0,"
                    +"歌名"+" CHAR(50) DEFAULT '',"
                    +"演唱者"+" CHAR(50) DEFAULT '',"
                    +"語言"+" CHAR(50) DEFAULT '',"
                    +"型態"+" CHAR(50) DEFAULT '',"
                    +"備註 "+" CHAR(50) DEFAULT '',"
                    +"歌詞 "+" CHAR(250) DEFAULT '',"
                    +"YOUTUBE "+" CHAR(250) DEFAULT ''"
                    +");";

        // SONG_VU has the same columns as SONG_V below, plus CR_DATE and 同步 at the end.
        db.execSQL("CREATE TABLE "+" IF NOT EXISTS "+ "SONG_VU"
                    +"(AUTO_NO INTEGER PRIMARY KEY,"// PK自動號碼
                +"SONG_V_ANO "+" NUMERIC(10) DEFAULT 0,"//音訊號碼
                +"SONG_ANO "+" NUMERIC(10) DEFAULT 0,"//主檔號碼
                    +"歌名"+" CHAR(50) DEFAULT '',"
                    +"演唱者"+" CHAR(50) DEFAULT '',"
                    +"語言"+" CHAR(50) DEFAULT '',"
                    +"型態"+" CHAR(50) DEFAULT '',"
                    +"歌號"+" CHAR(30) DEFAULT '',"
                    +"發行商"+" CHAR(20) DEFAULT '',"
                    +"發行年月"+" CHAR(20) DEFAULT '',"
                    +"備註 "+" CHAR(50) DEFAULT '',"
                    +"YOUTUBE "+" CHAR(250) DEFAULT '',"
                +"CR_DATE" + " CHAR(20) DEFAULT '',"
                + "同步 " + " CHAR(20) DEFAULT ''"
                    +");");


            db.execSQL("CREATE TABLE "+" IF NOT EXISTS "+ "SONG_V"
                    +"(AUTO_NO INTEGER PRIMARY KEY,"// PK自動號碼
                    +"SONG_V_ANO "+" NUMERIC(10) DEFAULT 0,"//音訊號碼
                    +"SONG_ANO "+" NUMERIC(10) DEFAULT 0,"//主檔號碼
                    +"歌名"+" CHAR(50) DEFAULT '',"
                    +"演唱者"+" CHAR(50) DEFAULT '',"
                    +"語言"+" CHAR(50) DEFAULT '',"
                    +"型態"+" CHAR(50) DEFAULT '',"
                    +"歌號"+" CHAR(30) DEFAULT '',"
                    +"發行商"+" CHAR(20) DEFAULT '',"
                    +"發行年月"+" CHAR(20) DEFAULT '',"
                    +"備註 "+" CHAR(50) DEFAULT '',"
                    +"YOUTUBE "+" CHAR(250) DEFAULT ''"
                    +");");
            JLog.d("myok", "create database ok");

        } catch (Exception e) {
            JLog.d("myok", "create database error" + e.toString());
        }

    }

    /**
     * The version passed to the constructor is 1, so this runs only if that number is raised, and
     * as written it changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Runs a query on the shared handle; the caller owns the returned Cursor and must close it.
     */
    public Cursor rawQuery(String sql ,String[] args) {
        return db.rawQuery(sql,args);
    }
    public void execSQL(String sql) {
        db.execSQL(sql);
    }
    /**
     * Returns a statement compiled against the shared handle, which callers can rebind and execute
     * repeatedly.
     */
    public SQLiteStatement compileStatement(String sql){
        return db.compileStatement(sql);
    }
    /**
     * Changes made between begin and end are committed only if setTransactionSuccessful ran before
     * endTransaction; otherwise they are rolled back.
     */
    public void beginTransaction(){
        db.beginTransaction();
    }
    public void setTransactionSuccessful(){
        db.setTransactionSuccessful();
    }
    public void endTransaction(){
        db.endTransaction();
    }

}
