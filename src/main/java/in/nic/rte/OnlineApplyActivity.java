/*
 * Entry screen for online applications. The new-applicant button opens ApplicationFormActivity. On
 * creation, the screen jumps ahead to OnlineApplySchoolSelectActivity when the shared session
 * already holds a form number.
 */
package in.nic.rte;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class OnlineApplyActivity extends AppCompatActivity implements
	View.OnClickListener {

	Button newApplicantButton, verifyOtpButton;

	/**
	 * Reads the static MainActivity.session, which must already be set. With a null form number
	 * nothing is started and this screen stays in front.
	 */
	private void openSchoolSelection() {
		if (MainActivity.session.getOnlineApplyFormNo() != null) {
			Intent intent = new Intent(this,
				OnlineApplySchoolSelectActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == newApplicantButton) {
			Intent intent = new Intent(this, ApplicationFormActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_apply);
		newApplicantButton = findViewById(R.id.online_apply_btn_newApplicant);
		newApplicantButton.setOnClickListener(this);
		verifyOtpButton = findViewById(R.id.online_apply_btn_verify_using_otp);
		verifyOtpButton.setOnClickListener(this);

		openSchoolSelection();
	}
}
