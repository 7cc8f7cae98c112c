/*
 * Checks the login form, then LoginTask posts the id and password to the RTE service's SchoolLogin
 * method. On a JSON answer, its first element is stored in MainActivity.session through
 * storeSchool, together with the user id, the login id and the logged-in flag. The school's
 * welcome screen then replaces the whole task.
 */
package in.nic.rte;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A school's login: the RTE service checks the login id and password and answers the school,
 * which is kept in RtePrefs before the school's welcome screen opens.
 */
public class SchoolLoginActivity extends AppCompatActivity implements View.OnClickListener {

	EditText loginIdInput, passwordInput;
	Button loginButton;

	/**
	 * Keeps the school's details, as the RTE service answers them, in MainActivity.session.
	 */
	static void storeSchool(JSONObject school) throws JSONException {
		// Also used by the school profile sync. Each getString throws if its key is absent, and
		// the setters run in order, so every field before a missing one stays updated.
		RtePrefs session = MainActivity.session;
		session.setSchName(school.getString("schname"));
		session.setSchBlock(school.getString("block"));
		session.setSchMedium(school.getString("medium"));
		session.setSchEmail(school.getString("email"));
		session.setSchMobile(school.getString("mobile"));
		session.setSchPanchayat(school.getString("panchayat"));
		session.setSchVillage(school.getString("village"));
		session.setSchDist(school.getString("district"));
		session.setSchClasses(school.getString("classes"));
		session.setDiseCode(school.getString("schcd"));
	}

	@Override
	public void onClick(View view) {
		// The id is trimmed but the password is not, so spaces in a password are kept and sent.
		String loginId = loginIdInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (loginId.isEmpty()) {
			MainActivity.session.showErrorDialog(this, "Please enter the Login Id.", loginIdInput);
		} else if (password.isEmpty()) {
			MainActivity.session.showErrorDialog(this, "Please enter the Password.", passwordInput);
		} else if (MainActivity.session.isNetworkConnected()) {
			new LoginTask().execute(loginId, password);
		} else {
			MainActivity.session.showMessageDialog(this, "Network Error", "No Internet Connection");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_login);
		loginIdInput = findViewById(R.id.school_login_txt_login_id);
		passwordInput = findViewById(R.id.school_login_txt_password);
		loginButton = findViewById(R.id.school_login_btn_login);
		loginButton.setOnClickListener(this);
	}

	private class LoginTask extends AsyncTask<String, Integer, String> {

		private String loginId;

		@Override
		protected String doInBackground(String... params) {
			// Kept so that onPostExecute can store it after a successful login.
			loginId = params[0];
			return RteService.post(RteService.rteUrl("SchoolLogin"), "LoginId", params[0], "Password", params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				MainActivity.session.showErrorDialog(SchoolLoginActivity.this, "An error occurred.\nPlease try again.", null);
			} else if (result.equalsIgnoreCase("No Data")) {
				MainActivity.session.showErrorDialog(SchoolLoginActivity.this, "Invalid Login Id or Password.", passwordInput);
			} else {
				try {
					JSONObject school = new JSONArray(result).getJSONObject(0);
					storeSchool(school);
					// These are set only after storeSchool succeeds and the logged-in flag comes
					// last, so a JSON error in storeSchool or a missing user_id leaves the flag
					// unchanged and is only logged.
					MainActivity.session.setUserId(school.getString("user_id"));
					MainActivity.session.setLoginId(loginId);
					MainActivity.session.setLoggedIn(true);

					Intent intent = new Intent(SchoolLoginActivity.this, SchoolWelcomeActivity.class);
					// Clearing the task leaves the welcome screen alone on the back stack, so Back
					// does not return to the login.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} catch (JSONException e) {
					Log.e("My Application", e.getMessage(), e);
				}
			}
		}
	}
}
