/*
 * Keeps a list of status strings in the ClaimBill table of the RTE.db SQLite database. loadAll
 * reads every row into a record, and saveAll deletes all rows and inserts the given list, so the
 * table holds exactly the last list saved. DatabaseHelper calls createTable when the database is
 * first made and upgradeTable when its version changes.
 */
package in.nic.rte.o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ClaimBillRecord {

	public String status;

	public ClaimBillRecord(){
	}
	
	public ClaimBillRecord(String status) {
		this.status=status;
	}
	
	public static List<ClaimBillRecord> loadAll(Context context) {
		List<ClaimBillRecord> records = new ArrayList<ClaimBillRecord>();
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("Select * from ClaimBill",null);
		while(cursor.moveToNext()){
			// Column 0 is the autoincrement _id, which the record does not keep, so status is read
			// from column 1.
			String status=cursor.getString(1);
			records.add(new ClaimBillRecord(status));
		}
		cursor.close();
		db.close();
		return records;
	}
	
	public static void createTable(SQLiteDatabase db){
		String query="create table ClaimBill(_id integer primary key autoincrement,status text not null)";
		db.execSQL(query);
	}
	
	public static void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		createTable(db);
	}

	public static void saveAll(Context context,List<ClaimBillRecord> records) {
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getWritableDatabase();
		// Deleting first makes each save a full replacement; for example, saving an empty list
		// leaves the table empty.
		db.execSQL("delete from ClaimBill");
		for(ClaimBillRecord record:records){
			ContentValues values=new ContentValues();
			values.put("status", record.status);
			db.insert("ClaimBill", null, values);
		}
	}
}
