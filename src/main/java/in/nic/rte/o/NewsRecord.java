/*
 * Keeps news items, each a message and a date, in the News table of RTE.db. loadAll reads every
 * row into a NewsRecord list, and saveAll empties the table and inserts the given list, so the
 * stored news is always the last list saved. The date is plain text and is never parsed.
 */
package in.nic.rte.o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NewsRecord {

	public String message;
	public String date;

	public NewsRecord(){
	}
	
	public NewsRecord(String message, String date) {
		this.message=message;
		this.date=date;
	}
	
	public static List<NewsRecord> loadAll(Context context) {
		List<NewsRecord> newsList = new ArrayList<NewsRecord>();
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getReadableDatabase();
		// Columns come back as _id, message and date, so message is read from index 1 and date
		// from index 2.
		Cursor cursor=db.rawQuery("Select * from News",null);
		while(cursor.moveToNext()){
			String message=cursor.getString(1);
			String date=cursor.getString(2);
			newsList.add(new NewsRecord(message, date));
		}
		cursor.close();
		db.close();
		return newsList;
	}
	
	public static void createTable(SQLiteDatabase db){
		// Both columns are not null, so an item with a null message or date is not inserted, and
		// insert returns -1 for that row.
		String query="create table News(_id integer primary key autoincrement,message text not null,date text not null)";
		db.execSQL(query);
	}
	
	public static void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		createTable(db);
	}

	public static void saveAll(Context context,List<NewsRecord> newsList) {
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getWritableDatabase();
		// Removing all old rows first makes the saved list the table's entire content.
		db.execSQL("delete from News");
		for(NewsRecord news:newsList){
			ContentValues values=new ContentValues();
			values.put("message",news.message);
			values.put("date",news.date);
			db.insert("News", null, values);
		}
	}
}
