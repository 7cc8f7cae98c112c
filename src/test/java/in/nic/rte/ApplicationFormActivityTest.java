/*
 * Robolectric tests of the online application. One test fills and submits the form against the
 * portal that PortalTest provides. It then checks what lands in MainActivity.session, what the
 * portal received, and that the school selection screen starts with the chosen locations. Another
 * checks the dialog for the first empty field. The last two check that a stored form number sends
 * OnlineApplyActivity straight to the selection, including after the session is rebuilt as a new
 * process would rebuild it.
 */
package in.nic.rte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import in.nic.rte.n.LocationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationFormActivityTest extends PortalTest {

	/** Waits for the spinner's list from the service, then picks the entry with the code. */
	static void choose(Spinner spinner, String code) throws Exception {
		// Waits past the placeholder, because each list arrives from a background task. If no
		// entry has the code the selection is left as it was, and if several do the last one wins.
		waitFor(() -> spinner.getCount() > 1);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (((LocationItem) spinner.getItemAtPosition(i)).value.equals(code)) {
				spinner.setSelection(i);
			}
		}
	}

	@Test
	public void aSubmittedFormIsStoredAndOpensTheSchoolSelection() throws Exception {
		ApplicationFormActivity activity = Robolectric.buildActivity(ApplicationFormActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.application_form_txt_name)).setText("Meena Kumari");
		((EditText) activity.findViewById(R.id.application_form_txt_dob)).setText("12/04/2011");
		((EditText) activity.findViewById(R.id.application_form_txt_mobile)).setText("9000000001");
		// The form sends position 2 as Classid, which is checked below as "2".
		activity.classSpinner.setSelection(2);
		((RadioGroup) activity.findViewById(R.id.application_form_rg_area)).check(R.id.application_form_radio_rural);
		// Each choice triggers the load of the next list, which the following choose waits for.
		choose(activity.districtSpinner, "0801");
		choose(activity.blockSpinner, "080101");
		choose(activity.panchayatSpinner, "08010101");
		choose(activity.villageSpinner, "0801010102");
		activity.submitButton.performClick();
		// RegisterTask finishes in the background, so the assertions wait until the form number is
		// stored.
		waitFor(() -> MainActivity.session.getOnlineApplyFormNo() != null);

		assertEquals("RTE00001", MainActivity.session.getOnlineApplyFormNo());
		assertEquals("1001", MainActivity.session.getOnlineApplyStudentId());
		// OnlineApplyBlkcd holds the panchayat spinner's code, because RegisterTask stores that
		// code there.
		assertEquals("08010101", MainActivity.session.getOnlineApplyBlkcd());
		assertEquals("0801010102", MainActivity.session.getOnlineApplyVilcd());
		assertEquals("2", MainActivity.session.getOnlineApplyClassId());
		assertTrue(MainActivity.session.isOnlineApplyIsRural());
		assertEquals("9000000001", MainActivity.session.getOnlineApplyStudentMobile());
		assertTrue(portal.rows.stream().anyMatch(row -> "Meena Kumari".equals(row.get("StudentName"))));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		OnlineApplySchoolSelectActivity selection = Robolectric.buildActivity(OnlineApplySchoolSelectActivity.class, intent).setup().get();
		// The selection screen loads its own lists; once a village is chosen, every level above it
		// is set.
		waitFor(() -> selection.villageSpinner.getSelectedItemPosition() > 0);
		assertEquals("080101", ((LocationItem) selection.blockSpinner.getSelectedItem()).value);
	}

	@Test
	public void anEmptyFieldGivesItsDialog() throws Exception {
		ApplicationFormActivity activity = Robolectric.buildActivity(ApplicationFormActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.application_form_txt_name)).setText("Meena Kumari");
		activity.submitButton.performClick();
		// The name is filled, so the check chain stops at the date of birth and nothing is posted.
		assertEquals("Please enter the date of birth.", dialogMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aStoredFormNumberGoesStraightToTheSelection() {
		MainActivity.session.setOnlineApplyFormNo("RTE00001");
		OnlineApplyActivity activity = Robolectric.buildActivity(OnlineApplyActivity.class).setup().get();
		assertEquals(OnlineApplySchoolSelectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aProcessRecreatedIntoTheScreenHasItsSession() {
		MainActivity.session.setOnlineApplyFormNo("RTE00001");
		MainActivity.session = null; // a new process starts its application, not the main menu
		((Application) context).onCreate();
		OnlineApplyActivity activity = Robolectric.buildActivity(OnlineApplyActivity.class).setup().get();
		assertEquals(OnlineApplySchoolSelectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
