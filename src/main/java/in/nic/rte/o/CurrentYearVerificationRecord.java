/*
 * Keeps this year's verification entries (name, class, gender and status) in the
 * CurrentYearVerification table of RTE.db. loadAll maps each row to a record by column position,
 * and saveAll wipes the table and writes the given list back by column name. Each save therefore
 * replaces everything stored before.
 */
package in.nic.rte.o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CurrentYearVerificationRecord {

	public String name;
	public String className;
	public String gender;
	public String status;

	public CurrentYearVerificationRecord(){
	}

	/**
	 * The parameter order matches the table's column order after _id, which loadAll relies on when
	 * it passes columns 1 to 4 straight in.
	 */
	public CurrentYearVerificationRecord(String name, String className,String gender,String status) {
		this.name=name;
		this.className=className;
		this.gender=gender;
		this.status=status;
	}

	public static List<CurrentYearVerificationRecord> loadAll(Context context) {
		List<CurrentYearVerificationRecord> records = new ArrayList<CurrentYearVerificationRecord>();
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor=db.rawQuery("Select * from CurrentYearVerification",null);
		while(cursor.moveToNext()){
			String name=cursor.getString(1);
			String className=cursor.getString(2);
			String gender=cursor.getString(3);
			String status=cursor.getString(4);

			records.add(new CurrentYearVerificationRecord(name, className,gender,status));
		}
		cursor.close();
		db.close();
		return records;
	}

	public static void createTable(SQLiteDatabase db){
		// The Java field className maps to the column class_name. loadAll reaches it by position
		// and saveAll by name, so renaming or reordering columns here has to be matched in both
		// methods.
		String query="create table CurrentYearVerification(_id integer primary key autoincrement,name text not null,class_name text not null,gender text not null,status text not null)";
		db.execSQL(query);
	}

	public static void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		createTable(db);
	}

	public static void saveAll(Context context,List<CurrentYearVerificationRecord> records) {
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getWritableDatabase();
		// An empty list leaves the table empty, because every row is removed before the loop runs.
		db.execSQL("delete from CurrentYearVerification");
		for(CurrentYearVerificationRecord record:records){
			ContentValues values=new ContentValues();
			values.put("name",record.name);
			values.put("class_name",record.className);
			values.put("gender",record.gender);
			values.put("status",record.status);

			db.insert("CurrentYearVerification", null, values);
		}
	}
}
