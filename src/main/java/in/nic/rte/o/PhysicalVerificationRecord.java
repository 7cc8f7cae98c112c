/*
 * Keeps a list of status strings in the PhysicalVerification table of RTE.db. loadAll turns each
 * row into a record holding only its status, and saveAll deletes every row and inserts one row per
 * record. A save therefore replaces the earlier content, and loading right after returns the same
 * statuses that were saved.
 */
package in.nic.rte.o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PhysicalVerificationRecord {

	public String status;

	public PhysicalVerificationRecord(){
	}
	
	public PhysicalVerificationRecord(String status) {
		this.status=status;
	}
	
	public static List<PhysicalVerificationRecord> loadAll(Context context) {
		List<PhysicalVerificationRecord> records = new ArrayList<PhysicalVerificationRecord>();
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("Select * from PhysicalVerification",null);
		while(cursor.moveToNext()){
			// Index 1 skips the _id column at index 0, which this record does not carry.
			String status=cursor.getString(1);
			records.add(new PhysicalVerificationRecord(status));
		}
		cursor.close();
		db.close();
		return records;
	}
	
	public static void createTable(SQLiteDatabase db){
		// Status is not null, so a record with a null status is not inserted, and insert returns
		// -1 for it.
		String query="create table PhysicalVerification(_id integer primary key autoincrement,status text not null)";
		db.execSQL(query);
	}
	
	public static void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		createTable(db);
	}

	public static void saveAll(Context context,List<PhysicalVerificationRecord> records) {
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getWritableDatabase();
		// A full delete before inserting means an empty list clears the stored statuses.
		db.execSQL("delete from PhysicalVerification");
		for(PhysicalVerificationRecord record:records){
			ContentValues values=new ContentValues();
			values.put("status", record.status);
			db.insert("PhysicalVerification", null, values);
		}
	}
}
