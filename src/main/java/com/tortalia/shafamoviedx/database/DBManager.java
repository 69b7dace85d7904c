/*
 * Keeps one writable SQLite database, opened through DBHelper, and offers insert, update, delete
 * and query methods for the download, watchrecords, movierecords, message, sysmessage and
 * collection tables. All methods share the db handle that the constructor opens, so the object
 * must be built before any call and must not be used after closeDB. The add methods insert with
 * positional execSQL inside a transaction. Updates and deletes use ContentValues and where
 * clauses. Queries walk a Cursor and copy each row into a bean or a string list, and rows are
 * matched by movie name, pid, _id or timeMills depending on the table.
 */
package com.tortalia.shafamoviedx.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.bean.MessageBean;
import com.tortalia.shafamoviedx.bean.MyFavoriteBean;
import com.tortalia.shafamoviedx.bean.MyMessageBean;
import com.tortalia.shafamoviedx.bean.SysMessageBean;
import com.tortalia.shafamoviedx.bean.WatchedRecordBean;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	 
    private int pageSize = 500;
    private DBHelper helper;
    private SQLiteDatabase db;
 
    public DBManager(Context context) {
        helper = new DBHelper(context);
        // The database is opened once here, and DBHelper may create or upgrade it at this point;
        // every later method reuses this handle.
        db = helper.getWritableDatabase();
    }
     
    /**
     * add a download movie
     * @param dm
     */
    public void addDownloadMovie(DownloadingMovie dm) {
        db.beginTransaction();	//开始事务
        try {
                // No column list is given, so the leading null lets SQLite assign _id, and the 13
                // values must follow the table's column order after _id; reordering bean getters
                // or schema columns would store values in the wrong columns.
                db.execSQL("INSERT INTO download VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                		new Object[]{dm.getMoviename(),dm.getMovieUrl(),dm.getMovieImgAddress(),
                		dm.getSize(),dm.getProgress(),dm.getPath(),dm.getIsdone(),dm.getIsexist(),
                		dm.isSelected(),dm.getIsStop(),dm.getPid(),dm.getCurrent(),dm.getTotal()});
                // Without this flag, endTransaction in the finally block rolls the insert back.
                db.setTransactionSuccessful();	//设置事务执行成功的标志
        } finally {
            db.endTransaction();    //结束事务
        }
    }
    public void updateDownloadMovie(DownloadingMovie dm) {
        ContentValues cv = new ContentValues();
        cv.put("isdone", dm.getIsdone());
        cv.put("isexist",dm.getIsexist());
        cv.put("Progress",dm.getProgress());
        cv.put("Path", dm.getPath());
        // The row is matched on Moviename, so every download row with that name gets these four
        // columns; the other columns keep their stored values.
        db.update("download", cv, "Moviename = ?", new String[]{dm.getMoviename()});
    }
    public void changeProgressData(String name ,int Progress,long current,long total){
    	ContentValues cv = new ContentValues();
        cv.put("Progress", Progress);
        cv.put("current", current);
        cv.put("total", total);
        // Only Progress, current and total change, for the rows whose Moviename equals name.
        db.update("download", cv, "Moviename = ?", new String[]{name});
    }
    public void changeDownloadState(String name ,boolean IsStop){
    	ContentValues cv = new ContentValues();
        // SQLite has no boolean type, so the flag is bound as the integer 1 or 0.
        cv.put("isStop",IsStop);
        db.update("download", cv, "Moviename = ?", new String[]{name});
    }
    /**
     * delete a download movie by name
     * @param MovieName
     */
    public void deleteDownloadMovie(String MovieName) {
        // Removes every download row with exactly this name.
        db.delete("download", "Moviename = ?", new String[]{MovieName});
    }
	/**
     * query all download movies, return list
     * @return List<DownloadingMovie>
     */
    public List<DownloadingMovie> selectDownloadMovie() {
        List<DownloadingMovie> list = new ArrayList<DownloadingMovie>();
        Cursor cursor = null;
        try {
        	// The transaction is ended without being marked successful; the method only reads, so
        	// ending it changes no data.
        	db.beginTransaction();
	        cursor = db.rawQuery("select * from download", null);
	        while (cursor.moveToNext()) {
	        	// Columns are read by name as strings, so the schema's order does not matter here.
	        	// The selected state and the twelfth constructor argument are not taken from the
	        	// row: false and an empty string are passed in those positions.
	        	DownloadingMovie dm = new DownloadingMovie(
			        		cursor.getString(cursor.getColumnIndex("_id")),
			        		cursor.getString(cursor.getColumnIndex("Moviename")),
			        		cursor.getString(cursor.getColumnIndex("MovieUrl")),
			        		cursor.getString(cursor.getColumnIndex("MovieImgAddress")),
			        		cursor.getString(cursor.getColumnIndex("size")), 
			        		cursor.getString(cursor.getColumnIndex("Progress")), 
			        		cursor.getString(cursor.getColumnIndex("Path")), 
			        		cursor.getString(cursor.getColumnIndex("isdone")), 
			        		cursor.getString(cursor.getColumnIndex("isexist")), false, 
			        		cursor.getString(cursor.getColumnIndex("isStop")), "", 
			        		cursor.getString(cursor.getColumnIndex("pid")));
	            // current and total are parsed only when the stored text is non-empty, e.g.
	            // "1048576" becomes 1048576L, while "" leaves the bean's own value. A NULL column
	            // gives null here, and the resulting exception is caught below, so the method
	            // returns only the rows read before it.
	            if(!cursor.getString(cursor.getColumnIndex("current")).equals("")){
	            	dm.setCurrent(Long.parseLong(cursor.getString(cursor.getColumnIndex("current"))));
	            }
	            if(!cursor.getString(cursor.getColumnIndex("total")).equals("")){
	            	dm.setTotal(Long.parseLong(cursor.getString(cursor.getColumnIndex("total"))));
		        }
	            list.add(dm);
	        }
        } catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.endTransaction();
		}
        return list;
    }

	/**
	 * Returns true when at least one download row has the given name; the cursor is closed on both
	 * branches.
	 */
	public boolean isHaveMovie(String moviename){
    	boolean flag = false;
    	Cursor cursor = db.rawQuery("select * from download where Moviename = ?",
                new String[]{moviename});
		if (cursor.moveToNext()) {
			cursor.close();
			flag = true;
		} else {
			cursor.close();
		}
		return flag;
    }
	public  void addWatchRecords(WatchedRecordBean.MovieRecord msg,String isLogin) {
	        db.beginTransaction();	//开始事务
	        try {
	                // null lets SQLite assign the id; isLogin is stored in the last column, after
	                // the seven record fields.
	                db.execSQL("INSERT INTO watchrecords VALUES(null,?, ?, ?, ?,?,?,?,?)", 
	                		new Object[]{msg.getPid(),msg.getName(), msg.getOffsetTime(),
	                			msg.getPlayTime(), msg.getMoviePayType(),
	                			msg.getId(),msg.getDuration(),isLogin});
	            db.setTransactionSuccessful();	//设置事务执行成功的标志
	        } finally {
	            db.endTransaction();    //结束事务
	        }
	    }
	public List<WatchedRecordBean.MovieRecord> queryAllWatchRecords() {
		    ArrayList<WatchedRecordBean.MovieRecord> records_list  = new ArrayList<WatchedRecordBean.MovieRecord>();
	        // There is no ORDER BY, so records come back in whatever order SQLite returns them.
	        Cursor c = db.rawQuery("SELECT * FROM watchrecords", null);
	        while (c.moveToNext()) {
	        	WatchedRecordBean.MovieRecord msg = new WatchedRecordBean.MovieRecord();
	        	msg.setPid(c.getString(c.getColumnIndex("Pid")));
	        	msg.setName(c.getString(c.getColumnIndex("Name")));
	        	msg.setOffsetTime(c.getString(c.getColumnIndex("OffsetTime")));
	        	msg.setPlayTime(c.getString(c.getColumnIndex("PlayTime")));
	        	msg.setMoviePayType(c.getString(c.getColumnIndex("MoviePayType")));
	        	msg.setId(c.getString(c.getColumnIndex("id")));
	        	msg.setDuration(c.getString(c.getColumnIndex("duration")));
	        	msg.setIsLogin(c.getString(c.getColumnIndex("isLogin")));
	        	records_list.add(msg);
	        }
	        c.close();
	        
	        return records_list;
	}
	public String queryWatchedOffsetTime(String mId){
		// If several rows share this Pid the loop keeps the last one read, and if none match the
		// result stays "0". The string concatenation turns a null id into the text "null".
		Cursor c = db.rawQuery("SELECT * FROM watchrecords where Pid=?", new String[]{""+mId});
		String offsetTime = "0";
		while (c.moveToNext()) {
			offsetTime=c.getString(c.getColumnIndex("OffsetTime"));
		}
		c.close();
		return offsetTime;
	}
	public void deleteRecord(WatchedRecordBean.MovieRecord msg) {
		   // Deletes every watch record with this pid, not just one row.
		   db.delete("watchrecords", "Pid = ?", new String[]{""+msg.getPid()});
	}
	/**
	 * The sqlite_sequence update is limited to the watchrecords row, so only that table's
	 * AUTOINCREMENT counter is reset.
	 */
	public void deleteAllRecord() {
		   ContentValues cv = new ContentValues();
		   db.delete("watchrecords", null, null);
		   cv.put("seq", 0);
           // Setting seq to 0 makes the next AUTOINCREMENT id start again at 1; if the table has
           // no row in sqlite_sequence, this update affects nothing.
           db.update("sqlite_sequence", cv, "name = ?", new String[]{"watchrecords"});
	}
	public void addSearchRecords(String name) {
        db.beginTransaction();	//开始事务
        try {
                // The table holds only the auto id and the search text, so a repeated search adds
                // another row with the same text.
                db.execSQL("INSERT INTO movierecords VALUES(null,?)", 
                		new Object[]{name});
            db.setTransactionSuccessful();	//设置事务执行成功的标志
        } finally {
            db.endTransaction();    //结束事务
        }
    }
	public ArrayList<String> queryAllSearchRecords() {
		    ArrayList<String> records_list  = new ArrayList<String>();
	        Cursor c = db.rawQuery("SELECT * FROM movierecords", null);
	        while (c.moveToNext()) {
	        	String record = c.getString(c.getColumnIndex("moviename"));
	        	records_list.add(record);
	        }
	        c.close();
	        return records_list;
	}
	/**
	 * Runs the same query and mapping as queryAllSearchRecords and returns an equal list.
	 */
	public ArrayList<String> queryAllSearchRecords1() {
	    ArrayList<String> records_list  = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT * FROM movierecords", null);
        while (c.moveToNext()) {
        	String record = c.getString(c.getColumnIndex("moviename"));
        	records_list.add(record);
        }
        c.close();
        return records_list;
	}
	 public void deleteRecord(String msg) {
		 // Deletes every search entry whose text equals msg exactly.
		 db.delete("movierecords", "moviename = ?", new String[]{msg});
	 }
	 public void deleteAllSearched() {
	       ContentValues cv = new ContentValues();
		   db.delete("movierecords", null, null);
		   cv.put("seq", 0);
           // Clears movierecords and resets its AUTOINCREMENT counter the same way deleteAllRecord
           // does for watchrecords.
           db.update("sqlite_sequence", cv, "name = ?", new String[]{"movierecords"});
	 }
	        
	 public void addNewMessage(MessageBean msg,int timeMills) {
		 db.beginTransaction();	//开始事务
         try {
                 // timeMills goes in the last column; UpdateMessageReadByTime later uses that
                 // value to find the row.
                 db.execSQL("INSERT INTO message VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)", 
                		 new Object[]{msg.getTitle(),msg.getContent(),
      			                msg.getType(),msg.getInfoType(),msg.getDesc(),msg.getImgUrl(),msg.getTime(),msg.getIsRead(),msg.getUserid(),
      			                timeMills});
             db.setTransactionSuccessful();	//设置事务执行成功的标志
         } finally {
             db.endTransaction();    //结束事务
         }
	 }
	 public void addSystemMessage(MessageBean msg,int timeMills) {
		 db.beginTransaction();	//开始事务
         try {
                 // Same column layout as message, written to sysmessage;
                 // UpdateSysMessageReadByTime looks rows up by this timeMills.
                 db.execSQL("INSERT INTO sysmessage VALUES(null, ?, ?, ?, ?, ?, ?, ?,?,?,?)", 
                		 new Object[]{msg.getTitle(),msg.getContent(),
      			                msg.getType(),msg.getInfoType(),msg.getDesc(),msg.getImgUrl(),msg.getTime(),msg.getIsRead(),msg.getUserid(),
      			                timeMills});
             db.setTransactionSuccessful();	//设置事务执行成功的标志
         } finally {
             db.endTransaction();    //结束事务
         }
	 }
	 public void UpdateMessageRead(MyMessageBean msg) {
		    ContentValues cv = new ContentValues();
	        cv.put("isRead", msg.getIsRead());
	        // Writes whatever isRead value the bean holds, while UpdateSysMessageRead always
	        // writes 1.
	        db.update("message", cv, "_id = ?", new String[]{""+msg.getId()});
	 }
	 public void UpdateSysMessageRead(SysMessageBean msg) {
		    ContentValues cv = new ContentValues();
	        cv.put("isRead", 1);
	        db.update("sysmessage", cv, "_id = ?", new String[]{""+msg.getId()});
	 }
	 public void UpdateMessageReadByTime(int timeMills) {
		 // Only the first matching row's _id is used. Auto-assigned ids start at 1, so id staying
		 // 0 means no row had this timeMills and nothing is updated.
		 Cursor c = db.rawQuery("SELECT * FROM message where timeMills=?", new String[]{""+timeMills});
		    int id=0;
	        if (c.moveToNext()) {
	        	id=c.getInt(c.getColumnIndex("_id"));
	        }
	        c.close();
	        if(id!=0){
	        	ContentValues cv = new ContentValues();
		        // true is stored as 1, the same value that UpdateSysMessageRead writes and that
		        // the isRead = "1" deletes below match.
		        cv.put("isRead", true);
		        db.update("message", cv, "_id = ?", new String[]{""+id});
	        }
	 }
	 public void UpdateSysMessageReadByTime(int timeMills) {
		 // Same lookup as UpdateMessageReadByTime, but against sysmessage.
		 Cursor c = db.rawQuery("SELECT * FROM sysmessage where timeMills=?", new String[]{""+timeMills});
		    int id=0;
	        if (c.moveToNext()) {
	        	id=c.getInt(c.getColumnIndex("_id"));
	        }
	        c.close();
	        if(id!=0){
	        	ContentValues cv = new ContentValues();
		        cv.put("isRead", true);
		        db.update("sysmessage", cv, "_id = ?", new String[]{""+id});
	        }
	 }
	 public void deleteUnReadMessages() {
	        // Removes the rows whose isRead equals 1, which is the value the read-marking methods
	        // write.
	        db.delete("message", "isRead = ?", new String[]{"1"});
	 }
	 public void deleteUnReadSysMessages() {
	        db.delete("sysmessage", "isRead = ?", new String[]{"1"});
	 }
	 public void deleteMessage(MyMessageBean msg) {
		 db.delete("message", "_id = ?", new String[]{""+msg.getId()});
	 }
	 public void deleteSysMessage(SysMessageBean msg) {
		 db.delete("sysmessage", "_id = ?", new String[]{""+msg.getId()});
	 }
	 /**
	  * All rows are read in the order SQLite returns them and then copied back to front, so a
	  * cursor yielding _id 1, 2, 3 produces a list holding 3, 2, 1.
	  */
	 public List<MyMessageBean> queryAllMessageList(String userid,int pageNo) {
	    	ArrayList<MyMessageBean> persons  = new ArrayList<MyMessageBean>();
	        Cursor c = db.rawQuery("SELECT * FROM message", null);
	        while (c.moveToNext()) {
	        	MyMessageBean msg = new MyMessageBean();
	        	msg.setId(c.getInt(c.getColumnIndex("_id")));
	        	msg.setTitle(c.getString(c.getColumnIndex("title")));
	        	msg.setContent(c.getString(c.getColumnIndex("content")));
	        	msg.setType(c.getString(c.getColumnIndex("type")));
	        	msg.setInfoType(c.getString(c.getColumnIndex("infoType")));
	        	msg.setDesc(c.getString(c.getColumnIndex("desc")));
	        	msg.setImgUrl(c.getString(c.getColumnIndex("imgUrl")));
	        	msg.setTime(c.getString(c.getColumnIndex("time")));
	        	// isRead is read as an int, so a stored boolean true comes back as 1.
	        	msg.setIsRead(c.getInt(c.getColumnIndex("isRead")));
	        	msg.setUserid(c.getString(c.getColumnIndex("userid")));
	        	persons.add(msg);
	        }
	        c.close();
	        ArrayList<MyMessageBean> persons2 = new ArrayList<MyMessageBean>();
	        for(int i=persons.size()-1;i>=0;i--){
	        	 persons2.add(persons.get(i));
	        }
	        	
	        return persons2;
	 }
	 /**
	  * Reads sysmessage with the same mapping and reversal as queryAllMessageList.
	  */
	 public List<SysMessageBean> queryAllSysMessageList(String userid,int pageNo) {
	    	ArrayList<SysMessageBean> persons  = new ArrayList<SysMessageBean>();
	        Cursor c = db.rawQuery("SELECT * FROM sysmessage", null);
	        while (c.moveToNext()) {
	        	SysMessageBean msg = new SysMessageBean();
	        	msg.setId(c.getInt(c.getColumnIndex("_id")));
	        	msg.setTitle(c.getString(c.getColumnIndex("title")));
	        	msg.setContent(c.getString(c.getColumnIndex("content")));
	        	msg.setType(c.getString(c.getColumnIndex("type")));
	        	msg.setInfoType(c.getString(c.getColumnIndex("infoType")));
	        	msg.setDesc(c.getString(c.getColumnIndex("desc")));
	        	msg.setImgUrl(c.getString(c.getColumnIndex("imgUrl")));
	        	msg.setTime(c.getString(c.getColumnIndex("time")));
	        	msg.setIsRead(c.getInt(c.getColumnIndex("isRead")));
	        	msg.setUserid(c.getString(c.getColumnIndex("userid")));
	        	persons.add(msg);
	        }
	        c.close();
	        ArrayList<SysMessageBean> persons2 = new ArrayList<SysMessageBean>();
	        for(int i=persons.size()-1;i>=0;i--){
	        	 persons2.add(persons.get(i));
	        }
	        return persons2;
	 }
	 public int queryUnReadMessageCount(String userid) {
	    	db.beginTransaction();	//开始事务
	    	int count=0;
	    	try {
	        // Counts rows whose isRead is 0 by stepping the cursor; rows holding 1 or NULL are not
	        // counted. The surrounding transaction is marked successful even though nothing is
	        // written.
	        Cursor c = db.rawQuery("SELECT * FROM message where isRead=?"
		                , new String[]{"0"});
	        while (c.moveToNext()) {
	        count++;
	        }
	        c.close();
            db.setTransactionSuccessful();	//设置事务执行成功的标志
	    	} finally {
            db.endTransaction();    //结束事务
	    	}
	        return count;
	 }
	 public int queryUnReadSysMessageCount(String userid) {
	    	int count=0;
	        // Same count as queryUnReadMessageCount, for sysmessage and without a transaction.
	        Cursor c = db.rawQuery("SELECT * FROM sysmessage where isRead=?"
		                , new String[]{"0"});
	        while (c.moveToNext()) {
	        count++;
	        }
	        c.close();
	        return count;
	 }
	 public int queryAllMessageCount(String userid) {
	    	int count=0;
	        // Counts every message row by stepping through the whole result set.
	        Cursor c = db.rawQuery("SELECT * FROM message", null);
	        while (c.moveToNext()) {
	        	count++;
	        }
	        c.close();
	        return count;
	 }
	 public int queryAllSysMessageCount(String userid) {
	    	int count=0;
	        Cursor c = db.rawQuery("SELECT * FROM sysmessage", null);
	        while (c.moveToNext()) {
	        	count++;
	        }
	        c.close();
	        return count;
	 }
	 public  void addCollection(MyFavoriteBean.MyFavorite msg){
		 db.beginTransaction();	//开始事务
         try {
                 // null lets SQLite assign the id; the four values follow the table's column
                 // order.
                 db.execSQL("INSERT INTO collection VALUES(null,?, ?, ?, ?)", 
                		 new Object[]{msg.getPid(),msg.getName(),
      			                msg.getTitle(),msg.getImg()});
             db.setTransactionSuccessful();	//设置事务执行成功的标志
         } finally {
             db.endTransaction();    //结束事务
         }
	 }
	 public void deleCollection(MyFavoriteBean.MyFavorite msg) {
		   // Deletes every collection row with this pid, so a pid saved twice is removed in one
		   // call.
		   db.delete("collection", "pid = ?", new String[]{""+msg.getPid()});
	 }
	 public void deleteAllCollection() {
		   // Unlike deleteAllRecord and deleteAllSearched, this leaves the sqlite_sequence counter
		   // untouched.
		   db.delete("collection", null, null);
	 }
	 public List<MyFavoriteBean.MyFavorite> getCollection(){
		 ArrayList<MyFavoriteBean.MyFavorite> collection_list  = new ArrayList<MyFavoriteBean.MyFavorite>();
	        Cursor c = db.rawQuery("SELECT * FROM collection", null);
	        while (c.moveToNext()) {
	        	MyFavoriteBean.MyFavorite msg = new MyFavoriteBean.MyFavorite();
	        	msg.setPid(c.getString(c.getColumnIndex("pid")));
	        	msg.setName(c.getString(c.getColumnIndex("name")));
	        	msg.setTitle(c.getString(c.getColumnIndex("title")));
	        	// The stored column is named imgUrl, while the bean field it fills is set through
	        	// setImg.
	        	msg.setImg(c.getString(c.getColumnIndex("imgUrl")));
	        	collection_list.add(msg);
	        }
	        c.close();
	        
	        return collection_list;
	 }
    /**
     * close database
     */
    public void closeDB() {
        // The shared handle is not reopened anywhere, so any later method call on this manager
        // fails with an IllegalStateException from SQLiteDatabase.
        db.close();
    }
}
