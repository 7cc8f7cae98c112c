/*
 * Stores current students (name, date of birth and gender) in the CurrentStudents table of RTE.db.
 * loadAll turns every row into a record, and saveAll replaces the whole table with the given list.
 * All values stay as text, so dob keeps whatever string form the caller supplied.
 */
package in.nic.rte.o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CurrentStudentRecord {

	public String name;
	public String dob;
	public String gender;

	public CurrentStudentRecord(){
	}
	
	public CurrentStudentRecord(String name, String dob, String gender) {
		this.name=name;
		this.dob=dob;
		this.gender=gender;
	}
	
	public static List<CurrentStudentRecord> loadAll(Context context) {
		List<CurrentStudentRecord> records = new ArrayList<CurrentStudentRecord>();
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getReadableDatabase();
		// Select * returns columns in createTable's order (_id, name, dob, gender), which is why
		// indexes 1 to 3 are read below.
		Cursor cursor=db.rawQuery("Select * from CurrentStudents",null);
		while(cursor.moveToNext()){
			String name=cursor.getString(1);
			String dob=cursor.getString(2);
			String gender=cursor.getString(3);
			records.add(new CurrentStudentRecord(name, dob, gender));
		}
		cursor.close();
		db.close();
		return records;
	}
	
	public static void createTable(SQLiteDatabase db){
		// Every data column is not null, so a record with a null field is not stored:
		// SQLiteDatabase.insert reports the constraint failure by returning -1 instead of
		// throwing.
		String query="create table CurrentStudents(_id integer primary key autoincrement,name text not null,dob text not null,gender text not null)";
		db.execSQL(query);
	}
	
	public static void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		createTable(db);
	}

	public static void saveAll(Context context,List<CurrentStudentRecord> records) {
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getWritableDatabase();
		// Clearing the table before the inserts keeps earlier saves from piling up; two saves of
		// three records each leave three rows, not six.
		db.execSQL("delete from CurrentStudents");
		for(CurrentStudentRecord record:records){
			ContentValues values=new ContentValues();
			values.put("name",record.name);
			values.put("dob",record.dob);
			values.put("gender",record.gender);
			db.insert("CurrentStudents", null, values);
		}
	}
}
