/*
 * Stores actions, each with a list of (appType, status) pairs, across two tables. ManyataStatus
 * holds one row per action, and ManyataAppStatus holds one row per pair, tagged with the action's
 * text rather than with an _id. loadAll reads each action and then queries its pairs, while
 * saveAll clears both tables and writes every record and its pairs back. The two lists in a record
 * run in parallel: appTypes at index i goes with statuses at index i.
 */
package in.nic.rte.o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ManyataStatusRecord{
	
	public String action;
	/**
	 * This list runs in parallel with statuses below, and saveAll walks both by this list's size.
	 */
	public ArrayList<String> appTypes;
	public ArrayList<String> statuses;

	/**
	 * Both lists start empty, so pairs can be appended to a record made this way.
	 */
	public ManyataStatusRecord(){
		appTypes=new ArrayList<>();
		statuses=new ArrayList<>();
	}
	
	public ManyataStatusRecord(String action, ArrayList<String> appTypes,ArrayList<String> statuses) {
		this.action=action;
		this.appTypes=appTypes;
		this.statuses=statuses;
	}
	
	public static List<ManyataStatusRecord> loadAll(Context context) {
		List<ManyataStatusRecord> records = new ArrayList<ManyataStatusRecord>();
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("Select * from ManyataStatus",null);
		while(cursor.moveToNext()){
			String action=cursor.getString(1);
			// Pairs are matched on the action text, so duplicate actions share their pairs; two
			// saved records with action "A" and one pair each would both load back holding both
			// pairs.
			Cursor innerCursor=db.rawQuery("Select appType, status from ManyataAppStatus where action=?",new String[]{action});
			ArrayList<String> appTypes=new ArrayList<>();
			ArrayList<String> statuses=new ArrayList<>();
			while(innerCursor.moveToNext()){
				String appType=innerCursor.getString(0);
				String status=innerCursor.getString(1);
				appTypes.add(appType);
				statuses.add(status);
			}
			innerCursor.close();
			records.add(new ManyataStatusRecord(action, appTypes,statuses));
		}
		cursor.close();
		db.close();
		return records;
	}
	
	public static void createTable(SQLiteDatabase db){
		String query="create table ManyataStatus(_id integer primary key autoincrement,action text not null)";
		db.execSQL(query);
		query="create table ManyataAppStatus(_id integer primary key autoincrement,action text not null,appType text not null,status text not null)";
		db.execSQL(query);
	}
	
	public static void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		createTable(db);
	}

	public static void saveAll(Context context,List<ManyataStatusRecord> records) {
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getWritableDatabase();
		// Both tables are cleared so that no pair rows outlive the action rows they were saved
		// with.
		db.execSQL("delete from ManyataStatus");
		db.execSQL("delete from ManyataAppStatus");
		for(ManyataStatusRecord record:records){
			ContentValues values=new ContentValues();
			values.put("action",record.action);
			db.insert("ManyataStatus", null, values);
			
			// A record with no pairs writes only its ManyataStatus row, and it loads back with two
			// empty lists.
			if(record.appTypes.size()>0){
				for(int i=0;i<record.appTypes.size();i++){
					values=new ContentValues();
					values.put("action",record.action);
					values.put("appType",record.appTypes.get(i));
					// statuses must have at least as many entries as appTypes, or get(i) throws
					// IndexOutOfBoundsException partway through the save.
					values.put("status",record.statuses.get(i));
					db.insert("ManyataAppStatus", null, values);
				}
			}
		}
	}
}
