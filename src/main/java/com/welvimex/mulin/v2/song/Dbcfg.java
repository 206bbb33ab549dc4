/*
 * Key-value settings store on SQLite. One lazily created instance opens the database file named by
 * myfile, keeps a writable handle, and keeps strings in table S_SET, keyed by KEY_ID. Get reads a
 * value and inserts the caller's default on first use; Set updates or inserts. Getint, GetFloat
 * and setadd are built on Get and Set, while add and getarray work with rows directly. Myapp1's
 * context must be ready before the first getInstance call.
 */
package com.welvimex.mulin.v2.song;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Dbcfg extends SQLiteOpenHelper {

    private SQLiteDatabase db;
    private static Dbcfg instance = null;
    private Dbcfg() {


        // Schema version 1 with the default cursor factory. When the file is new,
        // getWritableDatabase below calls onCreate.
        super(Myapp1.getContext(), myfile.get_dbcfg_filename(), null, 1);
        Log.d("myok",myfile.get_dbcfg_filename());
        db = getWritableDatabase();
    }




    public static Dbcfg getInstance() {

        if (instance == null) {
            synchronized (Dbcfg.class) {
                if (instance == null) {
                    instance = new Dbcfg();
                }
            }
        }

        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String TABLE = "S_SET";
        Log.d("myok", "onCreate START");

        StringBuilder sqllist = new StringBuilder();
        try {
            sqllist.append("CREATE TABLE ");
            sqllist.append(" IF NOT EXISTS ");
            sqllist.append(TABLE);
            sqllist.append("(AUTO_NO INTEGER PRIMARY KEY");
            sqllist.append(",KEY_kin CHAR(20)");//依分類
            sqllist.append(",KEY_ID  CHAR(40)");
            sqllist.append(",VAL_STR CHAR(80)");
             sqllist.append(",VAL_MEMO CHAR(8)");
            sqllist.append(",VAL_TYPE CHAR(1)");
            sqllist.append(",VAL_SORT INTEGER ");
            sqllist.append(");");
            db.execSQL(sqllist.toString());
        } catch (Exception ex) {
            Log.d("myok", "create database error" + ex.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    /**
     * Returns the trimmed VAL_STR for exactly one match, 錯誤>1 for several, and an empty string for
     * none, and never inserts a row. Only for the key 目前資料庫 does an empty or duplicate result fall
     * back to song.
     */
    public String gslset(String skey ) {
        String gstr="";

        Cursor cursor = db.rawQuery("SELECT VAL_STR FROM S_SET WHERE KEY_ID="+ func.sqlchar(skey), null);
        cursor.moveToFirst();
        if (cursor.getCount() == 1) {
            gstr = cursor.getString(cursor.getColumnIndex("VAL_STR")).trim();

        }
        if (cursor.getCount() > 1) {
            gstr = "錯誤>1";

        }
        cursor.close();
        if ((skey.toString().equals("目前資料庫")) && (gstr.toString().equals("") || gstr.toString().equals("錯誤>1"))) {
            gstr = "song";
        }


        return gstr;

    }
    public String Set(String skey, String sval, String smemo) {
        String gstr="";

        Cursor cursor = db.rawQuery("SELECT VAL_STR FROM S_SET WHERE KEY_ID="+ func.sqlchar(skey), null);
        cursor.moveToFirst();


        // Any match, duplicates included, leads to one UPDATE that covers every row with that key.
        // smemo is written only on insert, and the method returns sval itself.
        if(cursor.getCount()>0) {

            gstr="UPDATE S_SET SET VAL_STR="+ func.sqlchar(sval)+"WHERE KEY_ID="+func.sqlchar(skey);
            db.execSQL(gstr);
        }
        else{

            gstr="INSERT INTO S_SET(KEY_ID,VAL_STR,VAL_MEMO)"+
                    "VALUES("+
                    func.sqlchar(skey)+","+func.sqlchar(sval)+","+func.sqlchar(smemo)+") ";
            db.execSQL(gstr);
        }
        cursor.close();
        return sval;

    }
    public int Getint(String skey, String sval, String smemo) {
        // Integer.valueOf throws NumberFormatException when the stored text is not an integer, and
        // that includes the duplicate marker.
        return Integer.valueOf(Get(skey, sval,smemo));


    }
    public int setadd(String skey) {

        // Goes through Get with default "1", so the first call on a new key inserts "1", then
        // stores and returns 2. The next call returns 3.
        int gret=func.str2int(Dbcfg.getInstance().Get(skey, "1","1"));
        gret++;
        Set(skey, func.int2str(gret),"");
        return gret;

    }
    public Float GetFloat(String skey, String sval, String smemo) {

        // Float.parseFloat throws on non-numeric text, just as Getint does.
        return Float.parseFloat(Get(skey, sval,smemo));
    }

    public String Get(String skey, String sval, String smemo) {
        String gstr = "";
        Cursor cursor = db.rawQuery("SELECT VAL_STR FROM S_SET WHERE KEY_ID=" + func.sqlchar(skey), null);
        cursor.moveToFirst();

        // The else branch seeds the row with the default and returns that default, so later calls
        // read the stored value rather than sval.
        if (cursor.getCount() == 1) {
            gstr = cursor.getString(cursor.getColumnIndex("VAL_STR")).trim();

        } else if (cursor.getCount() > 1) {
            gstr = "錯誤>1";

        } else {

            gstr = "INSERT INTO S_SET(KEY_ID,VAL_STR,VAL_MEMO)" +
                    "VALUES(" +
                    func.sqlchar(skey) + "," + func.sqlchar(sval) + "," + func.sqlchar(smemo) + ") ";
            db.execSQL(gstr);
            gstr = sval;

        }
        cursor.close();
        return gstr;
    }


    public String add(String skey, String sval, String smemo,String skin) {
        // Always inserts a new row with KEY_kin, so repeating a KEY_ID makes later Get and gslset
        // calls return the duplicate marker.
        String gstr = "INSERT INTO S_SET(KEY_ID,VAL_STR,VAL_MEMO,KEY_kin)" +
                "VALUES(" +
                func.sqlchar(skey) + "," + func.sqlchar(sval) + "," + func.sqlchar(smemo) + "," + func.sqlchar(skin) + ") ";
        db.execSQL(gstr);
        gstr = sval;
        return gstr;
    }

    public String[] getarray(String wstr) {
        String[] gstr = new String[0];

        // wstr becomes the whole WHERE clause as given. The result holds the trimmed VAL_STR of
        // each matching row in cursor order, or an empty array when nothing matches.
        Cursor cursor = db.rawQuery("SELECT VAL_STR FROM S_SET WHERE "+wstr, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            gstr = new String[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i ++) {
                gstr[i] = cursor.getString(0).trim();

                Log.d("myok","ary="+gstr[i]);
                cursor.moveToNext();
            }

        }
        cursor.close();
        return gstr;
    }



}
