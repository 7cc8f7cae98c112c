/*
 * Logs in through the school login screen against the service's school rows. logIn fills both
 * fields and taps login without waiting, so each test waits or idles the looper itself before
 * reading the result. A matching pair fills the session and opens the welcome screen. A wrong pair
 * gives a dialog and stores nothing, and an empty field gives a dialog that hands focus to that
 * field.
 */
package in.nic.rte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SchoolLoginActivityTest extends PortalTest {

	SchoolLoginActivity logIn(String loginId, String password) {
		SchoolLoginActivity activity = Robolectric.buildActivity(SchoolLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.school_login_txt_login_id)).setText(loginId);
		((EditText) activity.findViewById(R.id.school_login_txt_password)).setText(password);
		activity.findViewById(R.id.school_login_btn_login).performClick();
		return activity;
	}

	@Test
	public void goodCredentialsStoreTheSchoolAndOpenItsWelcome() throws Exception {
		SchoolLoginActivity activity = logIn("08010100101", "adarsh@123");
		// isLoggedIn turns true only once the service has answered, so the session fields below
		// are read after it.
		waitFor(() -> MainActivity.session.isLoggedIn());
		assertEquals("Adarsh Vidya Mandir", MainActivity.session.getSchName());
		assertEquals("08010100101", MainActivity.session.getDiseCode());
		assertEquals("08010100101", MainActivity.session.getLoginId());
		assertEquals("501", MainActivity.session.getUserId());
		assertEquals("Rupangarh", MainActivity.session.getSchVillage());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SchoolWelcomeActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordIsRefusedAndNothingStored() throws Exception {
		// The service matches LoginId and Password ignoring case; "wrong" matches no school row,
		// so it answers No Data.
		SchoolLoginActivity activity = logIn("08010100101", "wrong");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Invalid Login Id or Password.", dialogMessage());
		assertFalse(MainActivity.session.isLoggedIn());
		assertNull(MainActivity.session.getSchName());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void anEmptyFieldGetsTheFocusFromItsDialog() {
		SchoolLoginActivity activity = logIn("08010100101", "");
		// No waitFor is used here: the dialog is already shown once the main looper idles.
		assertEquals("Please enter the Password.", dialogMessage());
		// Dismissing the dialog with its neutral button moves focus to the empty field.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.findViewById(R.id.school_login_txt_password).isFocused());
	}
}
