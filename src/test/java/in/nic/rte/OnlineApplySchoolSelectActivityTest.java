/*
 * Tests the school choice screen of an online application against the service's rows. open stores
 * an application's ids and location codes in the session, then waits until the block, panchayat
 * and village spinners have loaded in turn and the village is selected; each test starts from
 * there. A search fills the school spinner from the service. Choosing a school with a catchment
 * answer posts a choice row that the test finds in portal.rows, and deleting it from the chosen
 * list removes that row again. Missing choices stop the search or selection with a dialog.
 */
package in.nic.rte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import in.nic.rte.n.LocationItem;
import in.nic.rte.n.SchoolInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineApplySchoolSelectActivityTest extends PortalTest {

	/** Stores a rural application for class 2 in village 0801010101 and opens the screen on it. */
	OnlineApplySchoolSelectActivity open() throws Exception {
		MainActivity.session.setOnlineApplyStudentId("1001");
		MainActivity.session.setOnlineApplyFormNo("RTE00001");
		MainActivity.session.setOnlineApplyBlkcd("08010101");
		MainActivity.session.setOnlineApplyVilcd("0801010101");
		MainActivity.session.setOnlineApplyIsRural(true);
		MainActivity.session.setOnlineApplyClassId("2");
		OnlineApplySchoolSelectActivity activity = Robolectric.buildActivity(OnlineApplySchoolSelectActivity.class).setup().get();
		// Position 0 of the village spinner is not a village (selecting it gives the
		// select-a-village dialog), so a selection above 0 means the cascade has finished.
		waitFor(() -> activity.villageSpinner.getSelectedItemPosition() > 0);
		return activity;
	}

	/**
	 * The selected item must be a LocationItem; its value holds the code compared below.
	 */
	static String code(Spinner spinner) {
		return ((LocationItem) spinner.getSelectedItem()).value;
	}

	@Test
	public void theCascadePreselectsTheStoredCodes() throws Exception {
		OnlineApplySchoolSelectActivity activity = open();
		assertEquals("080101", code(activity.blockSpinner));
		assertEquals("08010101", code(activity.panchayatSpinner));
		assertEquals("0801010101", code(activity.villageSpinner));
		// With stored codes, block and panchayat come disabled, locked to those codes.
		assertFalse(activity.blockSpinner.isEnabled());
		assertFalse(activity.panchayatSpinner.isEnabled());
		// The catchment choice stays hidden until a search has filled the school spinner.
		assertEquals(View.GONE, activity.catchmentLayout.getVisibility());
	}

	@Test
	public void searchSaveAndDeleteAChosenSchool() throws Exception {
		OnlineApplySchoolSelectActivity activity = open();
		activity.searchButton.performClick();
		waitFor(() -> activity.schoolSpinner.getCount() > 0);
		// Three entries: position 0 counts as no school (see missingChoicesGiveTheirDialogs), so
		// two schools match class 2 in this village.
		assertEquals(3, activity.schoolSpinner.getCount());
		assertEquals(View.VISIBLE, activity.catchmentLayout.getVisibility());

		activity.schoolSpinner.setSelection(2);
		((RadioGroup) activity.findViewById(R.id.activity_school_select_rg_catchment_area)).check(R.id.activity_school_select_radio_outside_area);
		// The outside-area radio checked just above is what makes the posted StudentCatchment "3"
		// asserted below.
		activity.selectButton.performClick();
		ListView chosen = activity.findViewById(R.id.activity_school_select_lv_chosen_schools);
		waitFor(() -> chosen.getAdapter().getCount() == 1);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		SchoolInfo school = (SchoolInfo) activity.schoolSpinner.getSelectedItem();
		assertEquals("Little Flower Public School", school.schoolName);
		// The service stores the posted form as the choice row unchanged, so these are the fields
		// the app sent: the chosen school's SCHCD, catchment 3 and Keyvar "E".
		assertTrue(portal.rows.stream().anyMatch(row -> row.get("table").equals("choice")
				&& row.get("SCHCD").equals("08010100102") && row.get("StudentCatchment").equals("3") && row.get("Keyvar").equals("E")));

		View row = chosen.getAdapter().getView(0, null, chosen);
		// The delete button lives in the row view the adapter builds, so the row is built here
		// with getView and its button clicked.
		row.findViewById(R.id.lv_schools_btnDelete).performClick();
		waitFor(() -> chosen.getAdapter().getCount() == 0);
		// The service removes the choices matching Stu_ID, FormNo and SCHCD, so none is left for
		// this application.
		assertFalse(portal.rows.stream().anyMatch(r -> r.get("table").equals("choice")));
	}

	@Test
	public void searchByNameFindsTheNamedSchool() throws Exception {
		OnlineApplySchoolSelectActivity activity = open();
		activity.searchByGroup.check(R.id.activity_school_select_radio_sch_name);
		// The service lowercases both the typed name and each school's name and keeps the schools
		// whose name contains it, so "little" leaves one school, at position 1.
		activity.schoolNameInput.setText("little");
		activity.searchButton.performClick();
		waitFor(() -> activity.schoolSpinner.getCount() > 0);
		assertEquals(2, activity.schoolSpinner.getCount());
		assertEquals("Little Flower Public School", ((SchoolInfo) activity.schoolSpinner.getItemAtPosition(1)).schoolName);
	}

	@Test
	public void missingChoicesGiveTheirDialogs() throws Exception {
		OnlineApplySchoolSelectActivity activity = open();
		// Selecting position 0 by hand undoes the village that open chose.
		activity.villageSpinner.setSelection(0);
		activity.searchButton.performClick();
		assertEquals("Please Select a Village first.", dialogMessage());

		activity.villageSpinner.setSelection(1);
		activity.searchButton.performClick();
		waitFor(() -> activity.schoolSpinner.getCount() > 0);
		activity.selectButton.performClick();
		assertEquals("Please Select a school first.", dialogMessage());
		activity.schoolSpinner.setSelection(1);
		activity.selectButton.performClick();
		// A school is now chosen but no catchment radio is checked, which gives the third dialog.
		assertEquals("कृप्या बालक की निवास स्थिति का चयन करें|", dialogMessage());
	}

	@Test
	public void offlineShowsTheNetworkError() {
		goOffline();
		// Only the block code is stored; the dialog appears during setup, before any tap.
		MainActivity.session.setOnlineApplyBlkcd("08010101");
		Robolectric.buildActivity(OnlineApplySchoolSelectActivity.class).setup();
		assertEquals("No Internet Connection", dialogMessage());
	}
}
