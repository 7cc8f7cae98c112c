/*
 * Opens the RTE.db SQLite database and hands all schema work to the record classes in this
 * package. SQLiteOpenHelper calls onCreate once, when the file does not exist yet, and onUpgrade
 * when the version given to the constructor is higher than the one stored in the file. Each record
 * class shown builds its own helper with version 1.
 */
package in.nic.rte.o;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Eight record classes create their tables here, and ManyataStatusRecord makes two, so a
		// fresh database gets nine tables.
		NewsRecord.createTable(db);
		CurrentStudentRecord.createTable(db);		
		VerifiedStudentRecord.createTable(db);
		PhysicalVerificationRecord.createTable(db);
		ClaimBillRecord.createTable(db);
		ManyataStatusRecord.createTable(db);
		TimeFrameRecord.createTable(db);
		CurrentYearVerificationRecord.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each upgradeTable call runs its class's createTable, so these are the same statements as
		// onCreate, in the same order.
		NewsRecord.upgradeTable(db, oldVersion, newVersion);
		CurrentStudentRecord.upgradeTable(db, oldVersion, newVersion);
		VerifiedStudentRecord.upgradeTable(db, oldVersion, newVersion);
		PhysicalVerificationRecord.upgradeTable(db, oldVersion, newVersion);
		ClaimBillRecord.upgradeTable(db, oldVersion, newVersion);
		ManyataStatusRecord.upgradeTable(db, oldVersion, newVersion);
		TimeFrameRecord.upgradeTable(db, oldVersion, newVersion);
		CurrentYearVerificationRecord.upgradeTable(db, oldVersion, newVersion);		
	}
}
