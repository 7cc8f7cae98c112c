/*
 * Collects a new applicant's details and the child's location, which is picked from four spinners
 * that fill one another in turn. Picking a district loads its blocks, a block loads its panchayats
 * and a panchayat loads its villages, each through a LocationListTask that posts to the portal
 * service. On submit the fields are checked in screen order. RegisterTask then posts the form to
 * the RTE service and, from its answer and the current selections, fills the online-apply values
 * of MainActivity.session before opening OnlineApplySchoolSelectActivity.
 */
package in.nic.rte;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.nic.rte.n.LocationItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online application form of a new applicant. The location lists come from the portal service;
 * submitting registers the application with the RTE service, keeps what the school selection needs
 * in RtePrefs, and opens the school selection.
 */
public class ApplicationFormActivity extends AppCompatActivity implements
	AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Package-private; the test reads the spinners and the submit button straight from these
	 * fields.
	 */
	EditText nameInput, dobInput, mobileInput;
	Spinner classSpinner, districtSpinner, blockSpinner, panchayatSpinner, villageSpinner;
	RadioGroup areaGroup;
	Button submitButton;

	/**
	 * The text is trimmed, so a field holding only spaces counts as empty in the submit checks.
	 */
	private static String text(EditText input) {
		return input.getText().toString().trim();
	}

	/**
	 * Expects the spinner to hold LocationItem entries and to have a selection; the "Please
	 * Select" placeholder yields "-1".
	 */
	private static String code(Spinner spinner) {
		return ((LocationItem) spinner.getSelectedItem()).value;
	}

	/**
	 * Shows the error dialog for a missing field and tells whether it is missing.
	 */
	private boolean missing(View field, boolean isMissing, String message) {
		if (isMissing) {
			MainActivity.session.showErrorDialog(this, message, field);
		}
		// Returns the flag so that onClick can chain the checks with ||.
		return isMissing;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the three parent spinners carry this listener. Each selection reloads the next
		// level with every code chosen above it; for example, district 0801 and then block 080101
		// post distcd=0801 and blkcd=080101 to GetPanchayat. Choosing a placeholder sends -1 as
		// its code.
		if (parent == districtSpinner) {
			new LocationListTask(blockSpinner).execute("GetBlocks", "distcd", code(districtSpinner));
		} else if (parent == blockSpinner) {
			new LocationListTask(panchayatSpinner).execute("GetPanchayat", "distcd", code(districtSpinner),
				"blkcd", code(blockSpinner));
		} else if (parent == panchayatSpinner) {
			new LocationListTask(villageSpinner).execute("GetVillage", "distcd", code(districtSpinner),
				"blkcd", code(blockSpinner), "gpid", code(panchayatSpinner));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View view) {
		// The || chain short-circuits, so only the first missing field in screen order gets its
		// dialog. For the class spinner, position 0 means nothing is chosen. The location spinners
		// use <= 0 because a spinner whose list never loaded has no selection and reports -1.
		if (missing(nameInput, text(nameInput).isEmpty(), "Please enter the child's name.")
			|| missing(dobInput, text(dobInput).isEmpty(), "Please enter the date of birth.")
			|| missing(mobileInput, text(mobileInput).isEmpty(), "Please enter the mobile number.")
			|| missing(classSpinner, classSpinner.getSelectedItemPosition() == 0, "Please Select a Class.")
			|| missing(areaGroup, areaGroup.getCheckedRadioButtonId() == -1, "Please Select Rural or Urban.")
			|| missing(districtSpinner, districtSpinner.getSelectedItemPosition() <= 0, "Please Select a District.")
			|| missing(blockSpinner, blockSpinner.getSelectedItemPosition() <= 0, "Please Select a Block.")
			|| missing(panchayatSpinner, panchayatSpinner.getSelectedItemPosition() <= 0, "Please Select a Panchayat.")
			|| missing(villageSpinner, villageSpinner.getSelectedItemPosition() <= 0, "Please Select a Village.")) {
			return;
		}
		// With no connection no task starts, and the form keeps what was entered.
		if (MainActivity.session.isNetworkConnected()) {
			new RegisterTask().execute();
		} else {
			MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_form);
		nameInput = findViewById(R.id.application_form_txt_name);
		dobInput = findViewById(R.id.application_form_txt_dob);
		mobileInput = findViewById(R.id.application_form_txt_mobile);
		classSpinner = findViewById(R.id.application_form_spinner_class);
		areaGroup = findViewById(R.id.application_form_rg_area);
		districtSpinner = findViewById(R.id.application_form_spinner_district);
		districtSpinner.setOnItemSelectedListener(this);
		blockSpinner = findViewById(R.id.application_form_spinner_block);
		blockSpinner.setOnItemSelectedListener(this);
		panchayatSpinner = findViewById(R.id.application_form_spinner_gp);
		panchayatSpinner.setOnItemSelectedListener(this);
		// The village spinner gets no listener because no further list depends on it.
		villageSpinner = findViewById(R.id.application_form_spinner_village);
		submitButton = findViewById(R.id.application_form_btn_submit);
		submitButton.setOnClickListener(this);

		// Only the district list loads here; each lower list waits for a selection above it.
		// Without a connection the district spinner stays empty, so a submit stops at the district
		// check.
		if (MainActivity.session.isNetworkConnected()) {
			new LocationListTask(districtSpinner).execute("GetDistricts");
		} else {
			MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
		}
	}

	/**
	 * Loads one location list from the portal service, as the school selection does, into its
	 * spinner, after a "Please Select" entry; a list the service has no data for keeps only that.
	 */
	private class LocationListTask extends AsyncTask<String, Integer, String> {

		private Spinner spinner;

		LocationListTask(Spinner spinner) {
			this.spinner = spinner;
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] names the service method, and the rest are name/value pairs in turn. For
			// example, ("GetBlocks", "distcd", "0801") posts distcd=0801 to GetBlocks.
			return RteService.post(RteService.portalUrl(params[0]), Arrays.copyOfRange(params, 1, params.length));
		}

		@Override
		protected void onPostExecute(String result) {
			List<LocationItem> locationList = new ArrayList<LocationItem>();
			// The placeholder sits at position 0, which the submit checks treat as no choice.
			locationList.add(new LocationItem("Please Select", "-1"));
			try {
				// A failed request (null) or "No Data" leaves only the placeholder. Each entry
				// needs "data" for its shown text and "value" for its code. A malformed answer is
				// only logged, and any entries read before the error are kept.
				if (result != null && !result.equalsIgnoreCase("No Data")) {
					JSONArray locationJSONArray = new JSONArray(result);
					for (int index = 0; index < locationJSONArray.length(); index++) {
						JSONObject location = locationJSONArray.getJSONObject(index);
						locationList.add(new LocationItem(location.getString("data"), location.getString("value")));
					}
				}
			} catch (JSONException e) {
				Log.e("My Application", e.getMessage(), e);
			}
			// The adapter is replaced even when the load fails, so the list from an earlier parent
			// selection is dropped.
			spinner.setAdapter(new ArrayAdapter<LocationItem>(ApplicationFormActivity.this, R.layout.item, locationList));
		}
	}

	private class RegisterTask extends AsyncTask<String, Integer, String> {

		// Read from the form on the main thread, when the task is made
		private String classId = "" + classSpinner.getSelectedItemPosition();
		/**
		 * Sent as "true" or "false"; any checked button other than the rural one counts as urban.
		 */
		private boolean isRural = areaGroup.getCheckedRadioButtonId() == R.id.application_form_radio_rural;
		/**
		 * Name/value pairs in turn, as RteService.post expects. Classid is the class spinner's
		 * position, so the third entry sends "2".
		 */
		private String[] form = {"StudentName", text(nameInput), "DOB", text(dobInput), "Mobile", text(mobileInput),
			"Classid", classId, "IsRural", "" + isRural, "distcd", code(districtSpinner),
			"blkcd", code(blockSpinner), "gpid", code(panchayatSpinner), "vilcd", code(villageSpinner)};

		@Override
		protected String doInBackground(String... params) {
			return RteService.post(RteService.rteUrl("Student_OnlineApply_Register"), form);
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed request and "No Data" both give the same generic dialog, and nothing is
			// stored.
			if (result == null || result.equalsIgnoreCase("No Data")) {
				MainActivity.session.showErrorDialog(ApplicationFormActivity.this, "An error occurred.\nPlease try again.", null);
				return;
			}
			try {
				// Only the first element of the answer is read, and it must carry Stu_ID and
				// FormNo.
				JSONObject application = new JSONArray(result).getJSONObject(0);
				RtePrefs session = MainActivity.session;
				session.setOnlineApplyStudentId(application.getString("Stu_ID"));
				session.setOnlineApplyFormNo(application.getString("FormNo"));
				// These values are read from the views again when the answer arrives, not taken
				// from form. Blkcd takes the panchayat spinner's code.
				session.setOnlineApplyBlkcd(code(panchayatSpinner));
				session.setOnlineApplyVilcd(code(villageSpinner));
				session.setOnlineApplyIsRural(isRural);
				session.setOnlineApplyClassId(classId);
				session.setOnlineApplyDob(text(dobInput));
				session.setOnlineApplyStudentMobile(text(mobileInput));
				// The selection screen opens only after every value above has been stored. A JSON
				// error is only logged, and the form stays open with no dialog.
				startActivity(new Intent(ApplicationFormActivity.this, OnlineApplySchoolSelectActivity.class));
			} catch (JSONException e) {
				Log.e("My Application", e.getMessage(), e);
			}
		}
	}
}
