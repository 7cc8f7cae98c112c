/*
 * Home screen whose buttons lead to other screens. Six open OnlineApplyWebViewActivity with a
 * fixed page address in the "url" extra, two start native activities, and one shows a toast.
 * onCreate builds the shared RtePrefs session before anything reads it. It then sends a logged-in
 * user to SchoolWelcomeActivity on a fresh task and routes every button click to the single
 * onClick. Network-dependent branches fall through to an error dialog when offline.
 */
package in.nic.rte;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * Assigned in onCreate and compared by reference in onClick, so each one must hold the exact
	 * view that was registered.
	 */
	Button schoolLoginButton, schoolSearchButton, aboutPspButton,
			onlineResultButton, parentStudentLoginButton, onlineApplyButton,
			timeFrameButton, latestNewsButton, officeLoginButton;

	/**
	 * Static: set by RteApplication when the process starts and replaced on every onCreate, so
	 * other screens such as OnlineApplyActivity read whichever RtePrefs was made last.
	 */
	public static RtePrefs session;

	/**
	 * Reports the login state, not network connectivity; onClick uses
	 * session.isNetworkConnected() for connectivity.
	 */
	private boolean isLoggedIn() {
		return session.isLoggedIn();
	}

	/**
	 * focusView may be null. Pressing Ok moves focus to it only when one was given, and the dialog
	 * closes either way. onClick passes null here, so Ok only dismisses the dialog.
	 */
	private void showErrorDialog(String msg, final View focusView) {
		AlertDialog errorBox = new AlertDialog.Builder(this).setTitle("Error")
				.setMessage(msg)
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (focusView != null) {
							focusView.requestFocus();
						}
					}
				}).create();
		errorBox.show();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		String url;
		if (view == parentStudentLoginButton) {
			if (session.isNetworkConnected()) {
				intent = new Intent(this, OnlineApplyWebViewActivity.class);
				url = "https://schoolportal.example/PSP1/home/Parent_Student_Mobile.aspx";
				intent.putExtra("url", url);
				startActivity(intent);
				return;
			}
		} else if (view == schoolLoginButton) {
			intent = new Intent(this, SchoolLoginActivity.class);
			startActivity(intent);
			return;
		} else if (view == officeLoginButton) {
			// The office login does nothing beyond this toast and never reaches the error dialog.
			Toast.makeText(this, "Under Construction", Toast.LENGTH_LONG)
				.show();
			return;
		} else if (view == latestNewsButton) {
			intent = new Intent(this, LatestNewsActivity.class);
			startActivity(intent);
			return;
		} else if (view == timeFrameButton) {
			// This branch does not check connectivity, so the page opens even when offline and the
			// error dialog never appears for this button.
			intent = new Intent(this, OnlineApplyWebViewActivity.class);
			url = "https://schoolportal.example/PSP1/Home/timeframe.aspx";
			intent.putExtra("url", url);
			startActivity(intent);
			return;
		} else if (view == onlineApplyButton) {
			if (session.isNetworkConnected()) {
				intent = new Intent(this, OnlineApplyWebViewActivity.class);
				url = "https://schoolportal.example/PSP2/Auth/RTE/StudentApplyOnline.aspx";
				intent.putExtra("url", url);
				startActivity(intent);
				return;
			}
		} else if (view == onlineResultButton) {
			if (session.isNetworkConnected()) {
				intent = new Intent(this, OnlineApplyWebViewActivity.class);
				url = "https://schoolportal.example/PSP2/Auth/RTE/StudentResult.aspx";
				intent.putExtra("url", url);
				startActivity(intent);
				return;
			}
		} else if (view == aboutPspButton) {
			if (session.isNetworkConnected()) {
				intent = new Intent(this, OnlineApplyWebViewActivity.class);
				url = "https://schoolportal.example/PSP1/home/AboutPSP.aspx";
				intent.putExtra("url", url);
				startActivity(intent);
				return;
			}
		} else if (view == schoolSearchButton) {
			if (session.isNetworkConnected()) {
				intent = new Intent(this, OnlineApplyWebViewActivity.class);
				url = "https://schoolportal.example/PSP2/Auth/RTE/Rpt_SchoolListbyEntryClass.aspx";
				intent.putExtra("url", url);
				startActivity(intent);
				return;
			}
		} else {
			return;
		}
		// Reached only when a network-dependent button was pressed and session.isNetworkConnected() returned
		// false; every successful branch returns before this point.
		showErrorDialog("No Internet Connection", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before isLoggedIn() below, which dereferences the static session. Without it, a
		// first launch would throw a NullPointerException.
		session = new RtePrefs(this);

		// A logged-in school goes straight to its welcome screen
		if (isLoggedIn()) {
			Intent intent = new Intent(this, SchoolWelcomeActivity.class);
			// NEW_TASK together with CLEAR_TASK removes the existing task, this screen included,
			// so Back from the welcome screen does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		// onCreate continues after startActivity, so the layout and listeners are still set up
		// whether or not the redirect happened.
		setContentView(R.layout.activity_main);
		parentStudentLoginButton = findViewById(R.id.btn_parent_student_login);
		officeLoginButton = findViewById(R.id.btn_office_login);
		schoolLoginButton = findViewById(R.id.btn_school_login);
		schoolSearchButton = findViewById(R.id.btn_school_search);
		latestNewsButton = findViewById(R.id.btn_latest_news);
		timeFrameButton = findViewById(R.id.btn_time_frame);
		onlineApplyButton = findViewById(R.id.btn_online_apply);
		onlineResultButton = findViewById(R.id.btn_online_result);
		aboutPspButton = findViewById(R.id.btn_about_psp);

		// Every button uses this activity as its listener, so all clicks arrive in onClick and are
		// told apart there by reference.
		parentStudentLoginButton.setOnClickListener(this);
		officeLoginButton.setOnClickListener(this);
		schoolLoginButton.setOnClickListener(this);
		schoolSearchButton.setOnClickListener(this);
		latestNewsButton.setOnClickListener(this);
		timeFrameButton.setOnClickListener(this);
		onlineApplyButton.setOnClickListener(this);
		onlineResultButton.setOnClickListener(this);
		aboutPspButton.setOnClickListener(this);
		setTitle(getResources().getString(R.string.app_name));

	}

}
