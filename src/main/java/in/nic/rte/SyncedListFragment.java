/*
 * Base for the school's synced lists. Each subclass names a service method, turns the service's
 * answer into stored records, reads them back as text rows, and keeps its last-sync date in
 * MainActivity.session. onCreateView calls show, which fills the date line and the list from
 * storage. syncFromServer runs SyncTask, which posts SCHCD with the session's DISE code, passes
 * the parsed array to saveRows, records today's date through setSynced and calls show again.
 * Callers reach syncFromServer through the one-method interfaces the subclasses implement, and
 * LatestNews also through syncNews.
 */
package in.nic.rte;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import in.nic.rte.o.ClaimBillRecord;
import in.nic.rte.o.CurrentStudentRecord;
import in.nic.rte.o.CurrentYearVerificationRecord;
import in.nic.rte.o.ManyataStatusRecord;
import in.nic.rte.o.NewsRecord;
import in.nic.rte.o.PhysicalVerificationRecord;
import in.nic.rte.o.TimeFrameRecord;
import in.nic.rte.o.VerifiedStudentRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list synced from the RTE service: it shows the rows stored on the device and the date of the
 * last sync. Its sync posts the logged-in school's DISE code, stores the rows of the answer, marks
 * the list synced today and shows it anew. Each nested class is one list.
 */
public abstract class SyncedListFragment extends Fragment {

	/**
	 * The application context taken in onAttach; storage, adapters and toasts all use it.
	 */
	Context context;
	TextView syncedDateView;
	ListView rowsView;

	/** The service method that answers this list's rows. */
	abstract String method();

	/**
	 * One string per list entry, built from the stored records.
	 */
	abstract List<String> loadRows();

	/**
	 * Replaces the stored records with the rows of the answer; an empty array stores an empty list
	 * unless the subclass needs a first element.
	 */
	abstract void saveRows(JSONArray rows) throws JSONException;

	/**
	 * Null means the list has never been synced.
	 */
	abstract String getSyncedDate();

	/**
	 * Receives today's date as dd/MM/yyyy.
	 */
	abstract void setSynced(String date);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_synced_list, container, false);
		syncedDateView = view.findViewById(R.id.synced_date);
		rowsView = view.findViewById(R.id.synced_rows);
		// The stored rows appear at once, without waiting for a sync.
		show();
		return view;
	}

	void show() {
		String date = getSyncedDate();
		syncedDateView.setText(date == null ? "Not synced yet" : "Last synced on " + date);
		// The rows are read again on every call, so the show after a sync displays what saveRows
		// just stored.
		rowsView.setAdapter(new ArrayAdapter<String>(context, R.layout.item, loadRows()));
	}

	public void syncFromServer() {
		// With no connection no request is made, and the dialog goes to the hosting activity.
		if (MainActivity.session.isNetworkConnected()) {
			new SyncTask().execute();
		} else {
			MainActivity.session.showMessageDialog(getActivity(), "Network Error", "No Internet Connection");
		}
	}

	private class SyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Every list posts the same single parameter; only the method name differs.
			return RteService.post(RteService.rteUrl(method()), "SCHCD", MainActivity.session.getDiseCode());
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed request leaves the stored rows and the sync date untouched.
			if (result == null) {
				Toast.makeText(context, "An error occurred.\nPlease try again.", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// "No Data" becomes an empty array, so the list is cleared and still marked synced
				// today. The order matters: if parsing or saveRows throws, setSynced and show are
				// skipped and the error is only logged.
				saveRows(new JSONArray(result.equalsIgnoreCase("No Data") ? "[]" : result));
				// Locale.US keeps the digits in ASCII whatever the device's locale is.
				setSynced(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
				show();
			} catch (JSONException e) {
				Log.e("My Application", e.getMessage(), e);
			}
		}
	}

	/**
	 * Its rows come from the school details held in the session, not from a record store, and a
	 * sync refreshes those same details.
	 */
	public static class SchoolProfile extends SyncedListFragment implements SchoolProfileSync {

		String method() {
			return "GetSchoolProfile";
		}

		List<String> loadRows() {
			RtePrefs s = MainActivity.session;
			return Arrays.asList("School: " + s.getSchName(), "DISE Code: " + s.getDiseCode(),
					"District: " + s.getSchDist(), "Block: " + s.getSchBlock(),
					"Panchayat: " + s.getSchPanchayat(), "Village: " + s.getSchVillage(),
					"Medium: " + s.getSchMedium(), "Classes: " + s.getSchClasses(),
					"Email: " + s.getSchEmail(), "Mobile: " + s.getSchMobile());
		}

		void saveRows(JSONArray rows) throws JSONException {
			// Only the first row is used. A "No Data" answer arrives as an empty array, so
			// getJSONObject(0) throws and the profile is not marked synced.
			SchoolLoginActivity.storeSchool(rows.getJSONObject(0));
		}

		String getSyncedDate() {
			return MainActivity.session.getAboutInfoSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setAboutInfoSynced(true);
			MainActivity.session.setAboutInfoSyncedDate(date);
		}
	}

	public static class WhatsNew extends SyncedListFragment implements WhatsNewSync {

		String method() {
			return "GetWhatsNew";
		}

		List<String> loadRows() {
			List<String> rows = new ArrayList<String>();
			for (NewsRecord news : NewsRecord.loadAll(context)) {
				// Each news item shows its date above its message.
				rows.add(news.date + "\n" + news.message);
			}
			return rows;
		}

		void saveRows(JSONArray rows) throws JSONException {
			List<NewsRecord> newsList = new ArrayList<NewsRecord>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				newsList.add(new NewsRecord(row.getString("message"), row.getString("date")));
			}
			NewsRecord.saveAll(context, newsList);
		}

		String getSyncedDate() {
			return MainActivity.session.getWhatsnewSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setWhatsnewSynced(true);
			MainActivity.session.setWhatsnewSyncedDate(date);
		}
	}

	/**
	 * Reuses the NewsRecord loading and saving of WhatsNew, with its own service method and synced
	 * date. syncNews simply runs the common sync.
	 */
	public static class LatestNews extends WhatsNew implements NewsSyncer {

		public void syncNews() {
			syncFromServer();
		}

		String method() {
			return "GetLatestNews";
		}

		String getSyncedDate() {
			return MainActivity.session.getLatestNewsSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setLatestNewsSynced(true);
			MainActivity.session.setLatestNewsSyncedDate(date);
		}
	}

	public static class CurrentStudents extends SyncedListFragment implements CurrentStudentsSync {

		String method() {
			return "GetCurrentStudents";
		}

		List<String> loadRows() {
			List<String> rows = new ArrayList<String>();
			for (CurrentStudentRecord student : CurrentStudentRecord.loadAll(context)) {
				// Each student shows the name above "dob, gender".
				rows.add(student.name + "\n" + student.dob + ", " + student.gender);
			}
			return rows;
		}

		void saveRows(JSONArray rows) throws JSONException {
			List<CurrentStudentRecord> students = new ArrayList<CurrentStudentRecord>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				// A row missing any of the three keys throws, which aborts the whole save, so the
				// previously stored students remain.
				students.add(new CurrentStudentRecord(row.getString("name"), row.getString("dob"), row.getString("gender")));
			}
			CurrentStudentRecord.saveAll(context, students);
		}

		String getSyncedDate() {
			return MainActivity.session.getCurrentStudentsSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setCurrentStudentsSynced(true);
			MainActivity.session.setCurrentStudentsSyncedDate(date);
		}
	}

	public static class RteStudents extends SyncedListFragment implements RteStudentsSync {

		String method() {
			return "GetRteStudents";
		}

		List<String> loadRows() {
			List<String> rows = new ArrayList<String>();
			for (VerifiedStudentRecord student : VerifiedStudentRecord.loadAll(context)) {
				// Each student shows the name above "class, gender"; the answer's class_name key
				// fills className.
				rows.add(student.name + "\n" + student.className + ", " + student.gender);
			}
			return rows;
		}

		void saveRows(JSONArray rows) throws JSONException {
			List<VerifiedStudentRecord> students = new ArrayList<VerifiedStudentRecord>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				students.add(new VerifiedStudentRecord(row.getString("name"), row.getString("class_name"), row.getString("gender")));
			}
			VerifiedStudentRecord.saveAll(context, students);
		}

		String getSyncedDate() {
			return MainActivity.session.getVerifiedStudentsSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setVerifiedStudentsSynced(true);
			MainActivity.session.setVerifiedStudentsSyncedDate(date);
		}
	}

	public static class PhysicalVerification extends SyncedListFragment implements PhysicalVerificationSync {

		String method() {
			return "GetPhysicalVerification";
		}

		List<String> loadRows() {
			List<String> rows = new ArrayList<String>();
			for (PhysicalVerificationRecord record : PhysicalVerificationRecord.loadAll(context)) {
				rows.add(record.status);
			}
			return rows;
		}

		void saveRows(JSONArray rows) throws JSONException {
			List<PhysicalVerificationRecord> records = new ArrayList<PhysicalVerificationRecord>();
			for (int i = 0; i < rows.length(); i++) {
				// Only "status" is read from each row, and it is all that the list shows.
				records.add(new PhysicalVerificationRecord(rows.getJSONObject(i).getString("status")));
			}
			PhysicalVerificationRecord.saveAll(context, records);
		}

		String getSyncedDate() {
			return MainActivity.session.getPhysicalVerificationSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setPhysicalVerificationSynced(true);
			MainActivity.session.setPhysicalVerificationSyncedDate(date);
		}
	}

	public static class ClaimBill extends SyncedListFragment implements ClaimBillSync {

		String method() {
			return "GetClaimBill";
		}

		List<String> loadRows() {
			List<String> rows = new ArrayList<String>();
			for (ClaimBillRecord record : ClaimBillRecord.loadAll(context)) {
				rows.add(record.status);
			}
			return rows;
		}

		void saveRows(JSONArray rows) throws JSONException {
			List<ClaimBillRecord> records = new ArrayList<ClaimBillRecord>();
			for (int i = 0; i < rows.length(); i++) {
				// As with physical verification, each record keeps only the row's "status".
				records.add(new ClaimBillRecord(rows.getJSONObject(i).getString("status")));
			}
			ClaimBillRecord.saveAll(context, records);
		}

		String getSyncedDate() {
			return MainActivity.session.getClaimBillSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setClaimBillSynced(true);
			MainActivity.session.setClaimBillSyncedDate(date);
		}
	}

	public static class ManyataStatus extends SyncedListFragment implements ManyataStatusSync {

		String method() {
			return "GetManyataStatus";
		}

		List<String> loadRows() {
			List<String> rows = new ArrayList<String>();
			for (ManyataStatusRecord record : ManyataStatusRecord.loadAll(context)) {
				String row = record.action;
				// appTypes and statuses are filled together in saveRows, so index i pairs them.
				// For example, action A with the pairs (x, 1) and (y, 2) shows "A", "x: 1" and "y:
				// 2" on three lines.
				for (int i = 0; i < record.appTypes.size(); i++) {
					row += "\n" + record.appTypes.get(i) + ": " + record.statuses.get(i);
				}
				rows.add(row);
			}
			return rows;
		}

		/** The service answers one row per pair; consecutive rows of one action make one record. */
		void saveRows(JSONArray rows) throws JSONException {
			List<ManyataStatusRecord> records = new ArrayList<ManyataStatusRecord>();
			ManyataStatusRecord record = null;
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				// A new record starts whenever the action differs from the previous row's. For
				// example, rows A/x/1, A/y/2, B/x/3 give record A with two pairs and record B with
				// one. An A row after B starts a third record rather than joining the first.
				if (record == null || !record.action.equals(row.getString("action"))) {
					record = new ManyataStatusRecord();
					record.action = row.getString("action");
					records.add(record);
				}
				record.appTypes.add(row.getString("appType"));
				record.statuses.add(row.getString("status"));
			}
			ManyataStatusRecord.saveAll(context, records);
		}

		String getSyncedDate() {
			return MainActivity.session.getManyataStatusSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setManyataStatusSynced(true);
			MainActivity.session.setManyataStatusSyncedDate(date);
		}
	}

	public static class CurrentYearVerification extends SyncedListFragment implements CurrentYearVerificationSync {

		String method() {
			return "GetCurrentYearVerification";
		}

		List<String> loadRows() {
			List<String> rows = new ArrayList<String>();
			for (CurrentYearVerificationRecord student : CurrentYearVerificationRecord.loadAll(context)) {
				// Each student shows the name above "class, gender: status".
				rows.add(student.name + "\n" + student.className + ", " + student.gender + ": " + student.status);
			}
			return rows;
		}

		void saveRows(JSONArray rows) throws JSONException {
			List<CurrentYearVerificationRecord> students = new ArrayList<CurrentYearVerificationRecord>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				// All four keys are required per row; one missing key aborts the save before
				// anything is stored.
				students.add(new CurrentYearVerificationRecord(row.getString("name"), row.getString("class_name"),
						row.getString("gender"), row.getString("status")));
			}
			CurrentYearVerificationRecord.saveAll(context, students);
		}

		String getSyncedDate() {
			return MainActivity.session.getCurrentYearVerificationSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setCurrentYearVerificationSynced(true);
			MainActivity.session.setCurrentYearVerificationSyncedDate(date);
		}
	}

	public static class TimeFrame extends SyncedListFragment implements TimeFrameSync {

		String method() {
			return "GetTimeFrame";
		}

		List<String> loadRows() {
			List<String> rows = new ArrayList<String>();
			for (TimeFrameRecord record : TimeFrameRecord.loadAll(context)) {
				// Each entry shows its title above its date.
				rows.add(record.title + "\n" + record.date);
			}
			return rows;
		}

		void saveRows(JSONArray rows) throws JSONException {
			List<TimeFrameRecord> records = new ArrayList<TimeFrameRecord>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				records.add(new TimeFrameRecord(row.getString("title"), row.getString("date")));
			}
			TimeFrameRecord.saveAll(context, records);
		}

		String getSyncedDate() {
			return MainActivity.session.getTimeFrameSyncedDate();
		}

		void setSynced(String date) {
			MainActivity.session.setTimeFrameSynced(true);
			MainActivity.session.setTimeFrameSyncedDate(date);
		}
	}
}
