/*
 * Keeps timeline entries, each a title and a date, in the TimeFrame table of RTE.db. loadAll maps
 * every row to a TimeFrameRecord by column position, and saveAll clears the table and writes the
 * given list. Dates are stored as text exactly as given, and no method here reads or compares
 * them.
 */
package in.nic.rte.o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TimeFrameRecord {
	
	public String title;
	public String date;

	public TimeFrameRecord(){
	}
	
	public TimeFrameRecord(String title, String date) {
		this.title=title;
		this.date=date;
	}
	
	public static List<TimeFrameRecord> loadAll(Context context) {
		List<TimeFrameRecord> records = new ArrayList<TimeFrameRecord>();
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getReadableDatabase();
		// The column order from createTable (_id, title, date) fixes the indexes 1 and 2 read
		// below.
		Cursor cursor=db.rawQuery("Select * from TimeFrame",null);
		while(cursor.moveToNext()){
			String title=cursor.getString(1);
			String date=cursor.getString(2);
			records.add(new TimeFrameRecord(title, date));
		}
		cursor.close();
		db.close();
		return records;
	}
	
	public static void createTable(SQLiteDatabase db){
		// title and date are both not null, so a record with either one null is not inserted;
		// insert returns -1 for it.
		String query="create table TimeFrame(_id integer primary key autoincrement,title text not null,date text not null)";
		db.execSQL(query);
	}
	
	public static void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		createTable(db);
	}

	public static void saveAll(Context context,List<TimeFrameRecord> records) {
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getWritableDatabase();
		// Clearing first means three saves of the same two entries leave two rows, not six.
		db.execSQL("delete from TimeFrame");
		for(TimeFrameRecord record:records){
			ContentValues values=new ContentValues();
			values.put("title",record.title);
			values.put("date",record.date);
			db.insert("TimeFrame", null, values);
		}
	}
}
