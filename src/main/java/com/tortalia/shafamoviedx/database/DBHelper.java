/*
 * Opens and migrates the app's local SQLite database of collections, messages, system messages,
 * watch records, search words and downloads. SQLiteOpenHelper calls onCreate for a new file and
 * onUpgrade when the stored version is lower than DATABASE_VERSION. onUpgrade rebuilds the old
 * tables by renaming each one, creating the new layout, copying the rows across and dropping the
 * renamed copy, and it calls tabIsExist first where a table may be absent.
 */
package com.tortalia.shafamoviedx.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "sofamovie.db";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, with the stored
     * version passed as oldVersion.
     */
    private static final int DATABASE_VERSION = 14;

    public DBHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * The checks stack instead of choosing one branch. For oldVersion 8, both the download block
     * and the message block run, and then collection is created. For oldVersion 12, only the
     * collection statement runs, and it does nothing if that table already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //重新创建表的时候不能用创建同一个表名来修改表，例如：原名字为A，升级的名字还是A，这样是无法修改的，必须为A新建一个名字，例如B，由B接管原来A的数据升级后，原来的表名字仍可以使用。


        if(oldVersion <= 9)
        {
            //下载表
            db.execSQL("ALTER TABLE download RENAME TO downloadtemp;");
            // Four columns are added at the end: isStop, pid, current and total.
            db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT,Moviename VARCHAR,MovieUrl VARCHAR, MovieImgAddress VARCHAR,size VARCHAR,Progress VARCHAR,Path VARCHAR,isdone VARCHAR,isexist VARCHAR,Selected VARCHAR,isStop VARCHAR,pid VARCHAR,current VARCHAR,total VARCHAR)");
            // INSERT with no column list fills columns by position. The SELECT must list the ten
            // old columns in table order, followed by one filler value for each of the four new
            // columns.
            db.execSQL("INSERT INTO download SELECT _id,Moviename,MovieUrl,MovieImgAddress,size,Progress,Path,isdone,isexist,Selected,\"\",\"\",\"\",\"\" FROM downloadtemp");
            db.execSQL("DROP TABLE downloadtemp");
        }
        if(oldVersion <= 8)
        {
            //消息表
            db.execSQL("ALTER TABLE message RENAME TO tempmessage2;");
            // infoType and imgUrl are new. The copy below places filler values at their positions.
            db.execSQL("CREATE TABLE IF NOT EXISTS message(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR,content VARCHAR,type VARCHAR,infoType VARCHAR,desc TEXT,imgUrl VARCHAR,time VARCHAR, isRead INTEGER,userid VARCHAR,timeMills INTEGER)");
            db.execSQL("INSERT INTO message SELECT _id, title,content,type,\"\",desc,\"\",time,isRead,userid,timeMills FROM tempmessage2");
            db.execSQL("DROP TABLE tempmessage2");

            //播放记录表
            db.execSQL("ALTER TABLE watchrecords RENAME TO watchrecords2;");
            db.execSQL("CREATE TABLE IF NOT EXISTS watchrecords(id_record INTEGER PRIMARY KEY AUTOINCREMENT, Pid VARCHAR,Name VARCHAR,OffsetTime VARCHAR,PlayTime VARCHAR,MoviePayType VARCHAR,id VARCHAR,duration VARCHAR,isLogin INTEGER)");
            // The filler value goes into the new isLogin column, which comes last.
            db.execSQL("INSERT INTO watchrecords SELECT id_record, Pid,Name,OffsetTime,PlayTime,MoviePayType,id,duration,\"\" FROM watchrecords2");
            db.execSQL("DROP TABLE watchrecords2");

            //系统消息表
            if (tabIsExist(db, "sysmessage")) {
                db.execSQL("ALTER TABLE sysmessage RENAME TO tempsysmessage;");
                db.execSQL("CREATE TABLE IF NOT EXISTS sysmessage(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR,content VARCHAR,type VARCHAR,infoType VARCHAR,desc TEXT,imgUrl VARCHAR,time VARCHAR, isRead INTEGER,userid VARCHAR,timeMills INTEGER)");
                db.execSQL("INSERT INTO sysmessage SELECT _id, title,content,type,\"\",desc,\"\",time,isRead,userid,timeMills FROM tempsysmessage");
                db.execSQL("DROP TABLE tempsysmessage");
            } else {
                db.execSQL("CREATE TABLE IF NOT EXISTS sysmessage(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR,content VARCHAR,type VARCHAR,infoType VARCHAR,desc TEXT,imgUrl VARCHAR,time VARCHAR, isRead INTEGER,userid VARCHAR,timeMills INTEGER)");
            }
        }
        //新建收藏表
        db.execSQL("CREATE TABLE IF NOT EXISTS collection(_id INTEGER PRIMARY KEY AUTOINCREMENT, pid VARCHAR, name VARCHAR,title VARCHAR,imgUrl VARCHAR)");

    }

    /**
     * 如果表存在就继续使用，就不存在升级的时候就出现崩溃
     *
     * @param db         要查询的数据库
     * @param bTableName 表名
     * @return 表是否存在
     */
    public boolean tabIsExist(SQLiteDatabase db, String bTableName) {
        // It returns false for a null name, when the query throws (the error is swallowed), or
        // when the count is 0.
        boolean result = false;
        if (bTableName == null) {
            return false;
        }
        try {
            // sqlite_master lists every schema object. The count is 1 when a table with this name
            // exists and 0 when none does.
            String buildSql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            // Spaces at both ends of the name are trimmed, so " sysmessage " matches the
            // sysmessage table.
            Cursor bCursor = db.rawQuery(buildSql, new String[]{bTableName.trim()});
            // count(*) always returns exactly one row, so the loop reads only that row and stops.
            while (bCursor.moveToNext()) {
                int count = bCursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
                break;
            }
            bCursor.close();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * This runs only for a new database file, and onUpgrade is not called then. These statements
     * must give the same layouts that onUpgrade builds, so any column change has to be made in
     * both places.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS collection(_id INTEGER PRIMARY KEY AUTOINCREMENT, pid VARCHAR, name VARCHAR,title VARCHAR,imgUrl VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS message(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR,content VARCHAR,type VARCHAR,infoType VARCHAR,desc TEXT,imgUrl VARCHAR,time VARCHAR, isRead INTEGER,userid VARCHAR,timeMills INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sysmessage(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR,content VARCHAR,type VARCHAR,infoType VARCHAR,desc TEXT,imgUrl VARCHAR,time VARCHAR, isRead INTEGER,userid VARCHAR,timeMills INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS watchrecords(id_record INTEGER PRIMARY KEY AUTOINCREMENT, Pid VARCHAR,Name VARCHAR,OffsetTime VARCHAR,PlayTime VARCHAR,MoviePayType VARCHAR,id VARCHAR,duration VARCHAR,isLogin INTEGER)");
        // movierecords is created only here, and the upgrade path never rebuilds it.
        db.execSQL("CREATE TABLE IF NOT EXISTS movierecords(id_search INTEGER PRIMARY KEY AUTOINCREMENT, moviename VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS download(_id INTEGER PRIMARY KEY AUTOINCREMENT,Moviename VARCHAR,MovieUrl VARCHAR,MovieImgAddress VARCHAR,size VARCHAR,Progress VARCHAR,Path VARCHAR,isdone VARCHAR,isexist VARCHAR,Selected VARCHAR,isStop VARCHAR,pid VARCHAR,current VARCHAR,total VARCHAR)");

    }
}
