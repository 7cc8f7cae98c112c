/*
 * Lets an applicant find schools by location and keep a server-side list of chosen schools. On
 * creation it fetches blocks. While preselecting, each filled spinner selects the session's stored
 * code, and that selection reaches onItemSelected, which fetches the next level: blocks, then
 * panchayats, then villages. Search posts the chosen location and applicant details to get a
 * school list. Select saves the picked school with a catchment code and a tagged delete button
 * removes one, both through SaveSchoolTask, which updates chosenSchools and its list adapter on a
 * "Success" reply. Each request shows the shared progressDialog, which that task's onPostExecute
 * dismisses.
 */
package in.nic.rte;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import in.nic.rte.n.LocationItem;
import in.nic.rte.n.School;
import in.nic.rte.n.SchoolListAdapter;
import in.nic.rte.n.SchoolInfo;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for the search-mode radio group, every spinner and the buttons, so each
 * callback tells its source apart by comparing the view or parent with the fields below.
 */
public class OnlineApplySchoolSelectActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Holds the dialog of the latest request; each task's onPostExecute dismisses whatever this
	 * refers to when the task ends, whether or not the reply parsed.
	 */
	private ProgressDialog progressDialog;
	
	RadioGroup searchByGroup;
	LinearLayout locationLayout, nameLayout, catchmentLayout, catchmentOptionsLayout;
	Spinner blockSpinner, panchayatSpinner, villageSpinner, schoolSpinner;
	EditText schoolNameInput;
	Button searchButton, selectButton, resetButton;
	RadioGroup catchmentGroup;
	TextView catchmentLabel;
	ListView chosenSchoolsList;
	/**
	 * Schools saved on the server for this applicant; backs the SchoolListAdapter and is changed
	 * only after a "Success" reply, followed by notifyDataSetChanged.
	 */
	Vector<School> chosenSchools = new Vector<School>();
	
	/**
	 * True from onCreate until populateVillages runs once; while set, each populate method selects
	 * the entry matching the session's stored codes instead of leaving "Please Select".
	 */
	private boolean preselecting = false;
	
	/**
	 * Locks the location and name inputs once a school list is shown, so the shown schools keep
	 * matching the searched location until Reset calls enableLocationInputs.
	 */
	private void disableLocationInputs() {
		panchayatSpinner.setEnabled(false);
		villageSpinner.setEnabled(false);
		blockSpinner.setEnabled(false);
		schoolNameInput.setEnabled(false);
	}
	
	private void enableLocationInputs() {
		panchayatSpinner.setEnabled(true);
		villageSpinner.setEnabled(true);
		blockSpinner.setEnabled(true);
		schoolNameInput.setEnabled(true);
	}
	
	private void hideCatchmentViews() {
		catchmentLayout.setVisibility(View.GONE);
		catchmentLabel.setVisibility(View.GONE);
		catchmentGroup.setVisibility(View.GONE);
		catchmentOptionsLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shown once schools arrive, because Select needs a catchment choice from this group.
	 */
	private void showCatchmentViews() {
		catchmentLayout.setVisibility(View.VISIBLE);
		catchmentLabel.setVisibility(View.VISIBLE);
		catchmentGroup.setVisibility(View.VISIBLE);
		catchmentOptionsLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows a one-button error dialog; when focusView is non-null, pressing Ok moves focus to it,
	 * and every caller here passes null.
	 */
	private void showErrorDialog(String message, final View focusView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("Error")
			.setMessage(message)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(focusView != null) {
						focusView.requestFocus();
					}
				}
			});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Fills the block spinner, whose position 0 is the "Please Select" entry added by
	 * LocationListTask. While preselecting, the key is the first six characters of the stored
	 * block code (a stored "ABCDEFGHIJ" gives "ABCDEF"), compared case-insensitively with each
	 * value. The stored code must be at least six characters or substring throws.
	 */
	public void populateBlocks(List<LocationItem> locationList) {
		ArrayAdapter<LocationItem> adapter = new ArrayAdapter<LocationItem>(this, R.layout.item);
		adapter.addAll(locationList);
		blockSpinner.setAdapter(adapter);
		
		if(preselecting) {
			String blockCode, blockKey;
			
			blockCode = MainActivity.session.getOnlineApplyBlkcd();
			blockKey = blockCode.substring(0, 6);
			
			Toast.makeText(this, "Block " + blockKey, Toast.LENGTH_SHORT).show();
			
			for(int i = 0;i < locationList.size();i++) {
				if(locationList.get(i).value.equalsIgnoreCase(blockKey)) {
					// Changing the selection reaches onItemSelected, which calls loadPanchayats
					// and so continues the preselect chain.
					blockSpinner.setSelection(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Fills the panchayat spinner the same way; while preselecting it compares each value with the
	 * full stored block code from the session, and a match leads through onItemSelected to
	 * loadVillages.
	 */
	public void populatePanchayats(List<LocationItem> locationList) {
		ArrayAdapter<LocationItem> adapter = new ArrayAdapter<LocationItem>(this, R.layout.item);
		adapter.addAll(locationList);
		panchayatSpinner.setAdapter(adapter);
		
		if(preselecting) {
			String panchayatCode, panchayatKey;
			
			panchayatCode = MainActivity.session.getOnlineApplyBlkcd();
			panchayatKey = "Panchayat " + panchayatCode;
			
			Toast.makeText(this, panchayatKey, Toast.LENGTH_SHORT).show();
			
			for(int i = 0;i < locationList.size();i++) {
				if(locationList.get(i).value.equalsIgnoreCase(panchayatCode)) {
					panchayatSpinner.setSelection(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Builds the school spinner with a placeholder first entry whose only set field is schoolName,
	 * so position 0 means no school is chosen; Select rejects position 0 before reading fields
	 * such as medium from the item.
	 */
	public void populateSchools(List<SchoolInfo> schoolList) {
		ArrayAdapter<SchoolInfo> adapter = new ArrayAdapter<SchoolInfo>(this, R.layout.item);
		
		SchoolInfo nullObject = new SchoolInfo();
		nullObject.schoolName = "--- Please Select --";
		
		adapter.add(nullObject);
		
		for(int i = 0;i < schoolList.size();i++) {
			adapter.add(schoolList.get(i));
		}
		
		schoolSpinner.setAdapter(adapter);
		
		// Reveals the catchment choice needed by Select and locks the location inputs until Reset.
		showCatchmentViews();
		
		disableLocationInputs();
	}
	
	/**
	 * Fills the village spinner and ends preselection. It selects the stored village code,
	 * disables block and panchayat for a rural applicant, and clears preselecting so later user
	 * choices are not overridden by stored codes. Selecting a village starts no request, so the
	 * chain stops here.
	 */
	public void populateVillages(List<LocationItem> locationList) {
		ArrayAdapter<LocationItem> adapter = new ArrayAdapter<LocationItem>(this, R.layout.item);
		adapter.addAll(locationList);
		villageSpinner.setAdapter(adapter);
		
		if(preselecting) {
			String villageCode;
			
			villageCode = MainActivity.session.getOnlineApplyVilcd();
			
			Toast.makeText(this, "Village " + villageCode, Toast.LENGTH_SHORT).show();
			
			for(int i = 0;i < locationList.size();i++) {
				if(locationList.get(i).value.equalsIgnoreCase(villageCode)) {
					villageSpinner.setSelection(i);
					break;
				}
			}
			
			if(MainActivity.session.isOnlineApplyIsRural()) {
				blockSpinner.setEnabled(false);
				panchayatSpinner.setEnabled(false);
			}
			
			preselecting = false;
		}
	}
	
	/**
	 * Maps the checked catchment button to the code sent as StudentCatchment: 1, 2 or 3 for the
	 * three options, and -1 when none is checked, a case Select rejects before calling this.
	 */
	public int getCatchmentAreaCode() {
		if(catchmentGroup.getCheckedRadioButtonId() == R.id.activity_school_select_radio_same_village_gp) {
			return 1;
		}
		else if(catchmentGroup.getCheckedRadioButtonId() == R.id.activity_school_select_radio_same_village_diff_gp) {
			return 2;
		}
		else if(catchmentGroup.getCheckedRadioButtonId() == R.id.activity_school_select_radio_outside_area) {
			return 3;
		}
		else {
			return -1;
		}
	}
	/**
	 * Requests blocks for the district code, which is the first four characters of the stored
	 * block code ("ABCDEFGHIJ" gives "ABCD"). Without a connection it only shows a message, and
	 * neither a request nor a dialog starts.
	 */
	public void loadBlocks() {
		if(MainActivity.session.isNetworkConnected()) {
			String distCode = MainActivity.session.getOnlineApplyBlkcd().substring(0, 4);
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading Blocks From Server");
			progressDialog.setIndeterminate(true);
			// Non-cancelable, so the dialog stays up until the task's onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			new LocationListTask().execute("Block", distCode);
		}
		else {
			MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
		}
	}
	
	/**
	 * Sends the selected block's value, which is "-1" while the placeholder is selected; the reply
	 * fills the panchayat spinner.
	 */
	public void loadPanchayats() {
		if(MainActivity.session.isNetworkConnected()) {
			String distCode = MainActivity.session.getOnlineApplyBlkcd().substring(0, 4);
			String blockCode = ((LocationItem) blockSpinner.getSelectedItem()).value;
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading Panchayat From Server");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			new LocationListTask().execute("Panchayat", distCode, blockCode);
		}
		else {
			MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
		}
	}
	
	/**
	 * Both block and panchayat spinners must already hold items, since their selected items are
	 * cast and dereferenced; the reply fills the village spinner.
	 */
	public void loadVillages() {
		if(MainActivity.session.isNetworkConnected()) {
			String distCode = MainActivity.session.getOnlineApplyBlkcd().substring(0, 4);
			String blockCode = ((LocationItem) blockSpinner.getSelectedItem()).value;
			String panchayatCode = ((LocationItem) panchayatSpinner.getSelectedItem()).value;
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading Villages From Server");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			new LocationListTask().execute("Village", distCode, blockCode, panchayatCode);
		}
		else {
			MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android
	 * .widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches between the location inputs and the school-name input. The group and checkedId
		// arguments are not read; the state comes from searchByGroup, the only group given this
		// listener.
		if(searchByGroup.getCheckedRadioButtonId() == R.id.activity_school_select_radio_sch_location) {
			locationLayout.setVisibility(View.VISIBLE);
			nameLayout.setVisibility(View.GONE);
		}
		else if(searchByGroup.getCheckedRadioButtonId() == R.id.activity_school_select_radio_sch_name) {
			locationLayout.setVisibility(View.GONE);
			nameLayout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Search requires all three location spinners to be past their placeholder in both search
		// modes, since every search sends block, panchayat and village codes; the typed name is
		// sent as SchoolName, empty when left blank.
		if(view == searchButton) {
			if(searchByGroup.getCheckedRadioButtonId() == R.id.activity_school_select_radio_sch_location
					|| searchByGroup.getCheckedRadioButtonId() == R.id.activity_school_select_radio_sch_name) {
				if(blockSpinner.getSelectedItemPosition() == 0) {
					showErrorDialog("Please Select a Block first.", null);
				}
				else if(panchayatSpinner.getSelectedItemPosition() == 0) {
					showErrorDialog("Please Select a Panchayat first.", null);
				}
				else if(villageSpinner.getSelectedItemPosition() == 0) {
					showErrorDialog("Please Select a Village first.", null);
				}
				else {
					if(MainActivity.session.isNetworkConnected()) {
						String distCode, blockCode, panchayatCode, villageCode, classId, sessionString, schoolName, isRural;
						
						distCode = MainActivity.session.getOnlineApplyBlkcd().substring(0, 4);
						blockCode = ((LocationItem) blockSpinner.getSelectedItem()).value;
						panchayatCode = ((LocationItem) panchayatSpinner.getSelectedItem()).value;
						villageCode = ((LocationItem) villageSpinner.getSelectedItem()).value;
						
						classId = MainActivity.session.getOnlineApplyClassId();
						sessionString = "2017-18";
						schoolName = schoolNameInput.getText().toString();
						// The rural flag is sent as the text "true" or "false".
						isRural = "" + MainActivity.session.isOnlineApplyIsRural();
						
						progressDialog = new ProgressDialog(this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage("Loading Schools From Server");
						progressDialog.setIndeterminate(true);
						progressDialog.setCancelable(false);
						progressDialog.show();
						
						// Arguments are positional and must match the indices read in
						// SchoolListTask.doInBackground: action, block, panchayat, village, class,
						// session, name, rural flag, district.
						new SchoolListTask().execute("Schools", blockCode, panchayatCode, villageCode, classId, sessionString, schoolName, isRural, distCode);
					}
					else {
						MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
					}
				}
			}
		}
		else if(view == selectButton) {
			// Select requires a real school (position 0 is the placeholder) and a checked
			// catchment option; only then are medium and catchment read.
			if(schoolSpinner.getSelectedItemPosition() == 0) {
				showErrorDialog("Please Select a school first.", null);
			}
			else if(catchmentGroup.getCheckedRadioButtonId() == -1) {
				showErrorDialog("कृप्या बालक की निवास स्थिति का चयन करें|", null);
			}
			else {
				if(MainActivity.session.isNetworkConnected()) {
					String saveType;
					String studentId, formNo, sessionString, schoolCode, medium, catchment, isFormSubmit;
					
					studentId = MainActivity.session.getOnlineApplyStudentId();
					formNo = MainActivity.session.getOnlineApplyFormNo();
					
					sessionString = "2017-18";
					SchoolInfo schoolInfo = (SchoolInfo) schoolSpinner.getSelectedItem();
					schoolCode = schoolInfo.schoolCode;
					// Sends only the first character of the medium text, so a medium "Xyz" gives
					// "X"; an empty medium would throw here.
					medium = "" + schoolInfo.medium.charAt(0);
					catchment = "" + getCatchmentAreaCode();
					isFormSubmit = "0";
					saveType = "Save";
					
					progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("Processing School Save");
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					progressDialog.show();
					
					// The School kept in chosenSchools stores the label text of the checked
					// catchment button, while the request sends its numeric code.
					RadioButton catchmentButton = findViewById(catchmentGroup.getCheckedRadioButtonId());
					School school = new School(schoolCode, schoolInfo.schoolName, schoolInfo.schoolAddress, schoolInfo.medium, catchmentButton.getText().toString());
					// Indices 1 to 7 of these arguments are what the Save branch of SaveSchoolTask
					// reads, in this order.
					new SaveSchoolTask(school).execute("Save", studentId, formNo, sessionString, schoolCode, medium, catchment, isFormSubmit, saveType);
				}
				else {
					MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
				}
			}
		}
		else if(view == resetButton) {
			// Hides the catchment views and unlocks the location inputs, leaving the school
			// spinner's contents and any catchment choice as they were.
			hideCatchmentViews();
			enableLocationInputs();
		}
		else if(view.getTag() instanceof School) {
			// A delete button of the chosen-schools list, tagged with its school by SchoolListAdapter
			if(MainActivity.session.isNetworkConnected()) {
				School school = (School) view.getTag();
				
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Processing School Delete");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				// Delete sends only student, form, session and school code; on success this same
				// School is passed to chosenSchools.remove.
				new SaveSchoolTask(school).execute("Delete", MainActivity.session.getOnlineApplyStudentId(), MainActivity.session.getOnlineApplyFormNo(), "2017-18", school.code);
			}
			else {
				MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only block and panchayat changes start a request; village and school selections do
		// nothing here. This drives the preselect chain, and a user's change of block likewise
		// reloads panchayats.
		if(parent == blockSpinner) {
			loadPanchayats();
		}
		else if(parent == panchayatSpinner) {
			loadVillages();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(
	 * android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_apply_school_select);
		
		searchByGroup = findViewById(R.id.activity_school_select_rg_search_by);
		searchByGroup.setOnCheckedChangeListener(this);
		
		locationLayout = findViewById(R.id.activity_school_select_ll1);
		nameLayout = findViewById(R.id.activity_school_select_ll2);
		catchmentLayout = findViewById(R.id.activity_school_select_ll3);
		catchmentOptionsLayout = findViewById(R.id.activity_school_select_ll4);
		
		blockSpinner = findViewById(R.id.activity_school_select_spinner_block);
		blockSpinner.setOnItemSelectedListener(this);
		
		panchayatSpinner = findViewById(R.id.activity_school_select_spinner_gp);
		panchayatSpinner.setOnItemSelectedListener(this);
		
		villageSpinner = findViewById(R.id.activity_school_select_spinner_village);
		villageSpinner.setOnItemSelectedListener(this);
		
		schoolSpinner = findViewById(R.id.activity_school_select_spinner_schools);
		schoolSpinner.setOnItemSelectedListener(this);
		
		schoolNameInput = findViewById(R.id.activity_school_select_txt_sch_name);
		
		searchButton = findViewById(R.id.activity_school_select_btn_search_schools);
		searchButton.setOnClickListener(this);
		
		selectButton = findViewById(R.id.activity_school_select_btn_select);
		selectButton.setOnClickListener(this);
		
		resetButton = findViewById(R.id.activity_school_select_btn_reset);
		resetButton.setOnClickListener(this);
		
		catchmentGroup = findViewById(R.id.activity_school_select_rg_catchment_area);
		
		catchmentLabel = findViewById(R.id.activity_school_select_lbl_catchment_area);
		
		chosenSchoolsList = findViewById(R.id.activity_school_select_lv_chosen_schools);
		// The adapter is built over chosenSchools itself, so changes to the vector appear after
		// notifyDataSetChanged.
		chosenSchoolsList.setAdapter(new SchoolListAdapter(this, chosenSchools));
		
		// Must be set before loadBlocks so that populateBlocks applies the stored codes when the
		// reply arrives.
		preselecting = true;
		loadBlocks();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts a save or delete of one chosen school; the School given here is used to update
	 * chosenSchools once the reply is known.
	 */
	private class SaveSchoolTask extends AsyncTask<String, Integer, String> {
		
		/**
		 * Set from params[0] on the background thread and read in onPostExecute, which AsyncTask
		 * runs after doInBackground returns.
		 */
		private String action;
		private School school;
		
		SaveSchoolTask(School school) {
			this.school = school;
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = null;
			String result = null;

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			
			action = params[0];

			// Save sends seven form fields and Delete sends four; the indices follow the execute
			// calls in onClick.
			if(params[0].equalsIgnoreCase("Save")) {
				httpPost = new HttpPost(RteService.rteUrl("Student_OnlineApply_SchoolList_Save"));
				
				parameters.add(new BasicNameValuePair("Stu_ID", params[1]));
				parameters.add(new BasicNameValuePair("FormNo", params[2]));
				parameters.add(new BasicNameValuePair("Session", params[3]));
				parameters.add(new BasicNameValuePair("SCHCD", params[4]));
				parameters.add(new BasicNameValuePair("Keyvar", params[5]));
				parameters.add(new BasicNameValuePair("StudentCatchment", params[6]));
				parameters.add(new BasicNameValuePair("IsFormSubmit", params[7]));
			}
			else if(params[0].equalsIgnoreCase("Delete")) {
				httpPost = new HttpPost(RteService.rteUrl("Student_OnlineApply_SchoolList_Delete"));
				
				parameters.add(new BasicNameValuePair("Stu_ID", params[1]));
				parameters.add(new BasicNameValuePair("FormNo", params[2]));
				parameters.add(new BasicNameValuePair("Session", params[3]));
				parameters.add(new BasicNameValuePair("SCHCD", params[4]));
			}
			
			// A non-200 status or a protocol or I/O error leaves result null, which onPostExecute
			// reports as an error.
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parameters));
				
				HttpResponse response = client.execute(httpPost);
				
				if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					
					// The whole body is buffered, and toString decodes it with the platform
					// default charset.
					result = out.toString();
				}
			}
			catch (ClientProtocolException e) {
				Log.e("My Application", e.getMessage(), e);
			}
			catch (IOException e) {
				Log.e("My Application", e.getMessage(), e);
			}
			
			return result;
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			// Only a body equal to "Success", ignoring case, changes the list; null, "No Data" or
			// any other text shows the error toast.
			if(result != null && !result.equalsIgnoreCase("No Data")) {
				String toastMsg = "Success";
				
				if(result.equalsIgnoreCase("Success")) {
					Toast.makeText(getBaseContext(), toastMsg, Toast.LENGTH_SHORT).show();
					if(action.equalsIgnoreCase("Save")) {
						chosenSchools.add(school);
					}
					else {
						// Vector.remove drops the first element equal to this School by its equals
						// method.
						chosenSchools.remove(school);
					}
					((SchoolListAdapter) chosenSchoolsList.getAdapter()).notifyDataSetChanged();
				}
				else {
					toastMsg = "An error occurred.\nPlease try again.";
					Toast.makeText(getBaseContext(), toastMsg, Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(getBaseContext(), "An error occurred.\nPlease try again.", Toast.LENGTH_SHORT).show();
			}

			progressDialog.dismiss();
		}
	}
	
	/**
	 * Fetches schools matching the searched location and applicant; the reply fills the school
	 * spinner.
	 */
	private class SchoolListTask extends AsyncTask<String, Integer, String> {
		
		private String action;

		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = null;
			String result = null;

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			
			action = params[0];

			if(params[0].equalsIgnoreCase("Schools")) {
				httpPost = new HttpPost(RteService.rteUrl("GetSchoolsForOnlineApply"));
				
				parameters.add(new BasicNameValuePair("StdntBlockId", params[1]));
				parameters.add(new BasicNameValuePair("Form_GP", params[2]));
				parameters.add(new BasicNameValuePair("Form_Village", params[3]));
				parameters.add(new BasicNameValuePair("Classid", params[4]));
				parameters.add(new BasicNameValuePair("Session", params[5]));
				parameters.add(new BasicNameValuePair("SchoolName", params[6]));
				parameters.add(new BasicNameValuePair("IsRural", params[7]));
				parameters.add(new BasicNameValuePair("StdntDistId", params[8]));
			}
			
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parameters));
				
				HttpResponse response = client.execute(httpPost);
				
				if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					
					result = out.toString();
				}
			}
			catch (ClientProtocolException e) {
				Log.e("My Application", e.getMessage(), e);
			}
			catch (IOException e) {
				Log.e("My Application", e.getMessage(), e);
			}
			
			return result;
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			// Expects a JSON array of school objects. Bad JSON or a missing key throws, is logged
			// and leaves the school spinner unchanged; a null or "No Data" reply only dismisses
			// the dialog.
			if(result != null && !result.equalsIgnoreCase("No Data")) {
				try {
					Log.e("-------------", result);
					
					JSONArray schoolJSONArray = new JSONArray(result);
					
					List<SchoolInfo> schoolList = new ArrayList<SchoolInfo>();
					
					for(int index = 0;index < schoolJSONArray.length();index++) {
						JSONObject schoolJSONObject = schoolJSONArray.getJSONObject(index);
						
						SchoolInfo schoolInfo = new SchoolInfo();
						
						schoolInfo.schoolCode = schoolJSONObject.getString("schcd");
						schoolInfo.schoolName = schoolJSONObject.getString("schname");
						schoolInfo.schoolAddress = schoolJSONObject.getString("sch_address");
						schoolInfo.medium = schoolJSONObject.getString("medium");
						schoolInfo.classRunningFrom = schoolJSONObject.getString("class_running_from");
						schoolInfo.isSecondary = schoolJSONObject.getString("is_secondary");
						schoolInfo.blockCode = schoolJSONObject.getString("blkcd");
						schoolInfo.officeCode = schoolJSONObject.getString("offcd");
						schoolInfo.session = schoolJSONObject.getString("session");
						schoolInfo.lotteryDeclared = schoolJSONObject.getString("lottery_declared");
						schoolInfo.admissionStart = schoolJSONObject.getString("admission_start");
						
						schoolList.add(schoolInfo);
					}
					
					// This call also shows the catchment views and locks the location inputs.
					populateSchools(schoolList);
				}
				catch(Exception e) {
					Log.e("My Application", e.getMessage(), e);
				}
			}

			progressDialog.dismiss();
		}
	}

	/**
	 * Fetches one level of the location hierarchy; action picks the endpoint and tells
	 * onPostExecute which spinner to fill.
	 */
	private class LocationListTask extends AsyncTask<String, Integer, String> {
		
		private String action;

		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = null;
			String result = null;

			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			
			action = params[0];

			if(params[0].equalsIgnoreCase("District")) {
				httpPost = new HttpPost(RteService.portalUrl("GetDistricts"));
			}
			else if(params[0].equalsIgnoreCase("Block")) {
				httpPost = new HttpPost(RteService.portalUrl("GetBlocks"));
				parameters.add(new BasicNameValuePair("distcd", params[1]));
			}
			else if(params[0].equalsIgnoreCase("Panchayat")) {
				httpPost = new HttpPost(RteService.portalUrl("GetPanchayat"));
				parameters.add(new BasicNameValuePair("distcd", params[1]));
				parameters.add(new BasicNameValuePair("blkcd", params[2]));
			}
			else if(params[0].equalsIgnoreCase("Village")) {
				httpPost = new HttpPost(RteService.portalUrl("GetVillage"));
				parameters.add(new BasicNameValuePair("distcd", params[1]));
				parameters.add(new BasicNameValuePair("blkcd", params[2]));
				parameters.add(new BasicNameValuePair("gpid", params[3]));
			}
			
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parameters));
				
				HttpResponse response = client.execute(httpPost);
				
				if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					
					result = out.toString();
				}
			}
			catch (ClientProtocolException e) {
				Log.e("My Application", e.getMessage(), e);
			}
			catch (IOException e) {
				Log.e("My Application", e.getMessage(), e);
			}
			
			return result;
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			if(result != null && !result.equalsIgnoreCase("No Data")) {
				try {
					JSONArray locationJSONArray = new JSONArray(result);
					
					List<LocationItem> locationList = new ArrayList<LocationItem>();
					
					// Each list starts with "Please Select", value "-1", at position 0, which the
					// position checks in onClick rely on; server items give the shown text under
					// "data" and the code under "value".
					locationList.add(new LocationItem("Please Select", "-1"));
					
					for(int index = 0;index < locationJSONArray.length();index++) {
						JSONObject locationJSONObject = locationJSONArray.getJSONObject(index);
						
						String text = locationJSONObject.getString("data");
						String value = locationJSONObject.getString("value");
						
						LocationItem locationItem = new LocationItem(text, value);
						
						locationList.add(locationItem);
					}
					
					// The action chosen at execute time routes the list to its spinner; a parse
					// error leaves every spinner as it was.
					if(action.equalsIgnoreCase("Block")) {
						populateBlocks(locationList);
					}
					else if(action.equalsIgnoreCase("Village")) {
						populateVillages(locationList);
					}
					else if(action.equalsIgnoreCase("Panchayat")) {
						populatePanchayats(locationList);
					}
				}
				catch(Exception e) {
					Log.e("My Application", e.getMessage(), e);
				}
			}

			progressDialog.dismiss();
		}
	}
}
