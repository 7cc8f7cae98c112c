/*
 * Stores verified students (name, class and gender) in the VerifiedStudents table of RTE.db.
 * loadAll builds one record per row from columns 1 to 3, and saveAll removes all rows and inserts
 * the given list. Each save fully replaces what was there before, so the table holds only the
 * latest list.
 */
package in.nic.rte.o;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class VerifiedStudentRecord {

	public String name;
	public String className;
	public String gender;

	public VerifiedStudentRecord(){
	}
	
	public VerifiedStudentRecord(String name, String className,String gender) {
		this.name=name;
		this.className=className;
		this.gender=gender;
	}
	
	public static List<VerifiedStudentRecord> loadAll(Context context) {
		List<VerifiedStudentRecord> records = new ArrayList<VerifiedStudentRecord>();
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getReadableDatabase();
		// Reading by index depends on createTable's column order: _id, name, class_name, gender.
		Cursor cursor=db.rawQuery("Select * from VerifiedStudents",null);
		while(cursor.moveToNext()){
			String name=cursor.getString(1);
			String className=cursor.getString(2);
			String gender=cursor.getString(3);
			records.add(new VerifiedStudentRecord(name, className,gender));
		}
		cursor.close();
		db.close();
		return records;
	}
	
	public static void createTable(SQLiteDatabase db){
		// The className field is stored under the column name class_name, which saveAll uses by
		// name and loadAll reaches by position 2.
		String query="create table VerifiedStudents(_id integer primary key autoincrement,name text not null,class_name text not null,gender text not null)";
		db.execSQL(query);
	}
	
	public static void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		createTable(db);
	}

	public static void saveAll(Context context,List<VerifiedStudentRecord> records) {
		DatabaseHelper helper=new DatabaseHelper(context, "RTE.db", null, 1);
		SQLiteDatabase db=helper.getWritableDatabase();
		// Emptying the table first keeps students from earlier saves from remaining next to the
		// new list.
		db.execSQL("delete from VerifiedStudents");
		for(VerifiedStudentRecord record:records){
			ContentValues values=new ContentValues();
			values.put("name",record.name);
			values.put("class_name",record.className);
			values.put("gender",record.gender);

			db.insert("VerifiedStudents", null, values);
		}
	}
}
