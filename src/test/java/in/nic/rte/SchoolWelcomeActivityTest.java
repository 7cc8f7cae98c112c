/*
 * Tests the school's welcome screen, a drawer of sections that each fill one list and show a last
 * sync date. open stores a school name and code in the session before building the screen. select
 * acts as a tap on a drawer item, and rows and syncedDate read what the open section shows. Tests
 * cover the section shown at start, switching sections, a fab sync that replaces the rows and
 * records the date, the offline error, and back with the drawer open.
 */
package in.nic.rte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.nic.rte.o.ManyataStatusRecord;
import in.nic.rte.o.NewsRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolWelcomeActivityTest extends PortalTest {

	SchoolWelcomeActivity open() {
		MainActivity.session.setSchName("Adarsh Vidya Mandir");
		MainActivity.session.setDiseCode("08010100101");
		return Robolectric.buildActivity(SchoolWelcomeActivity.class).setup().get();
	}

	/**
	 * performIdentifierAction runs the menu item as a tap would, with flags 0.
	 */
	static void select(SchoolWelcomeActivity activity, int itemId) {
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
	}

	static List<String> rows(SchoolWelcomeActivity activity) {
		ListView list = activity.findViewById(R.id.synced_rows);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is cast to String, so a list holding other items fails here.
			rows.add((String) list.getAdapter().getItem(i));
		}
		return rows;
	}

	static String syncedDate(SchoolWelcomeActivity activity) {
		return ((TextView) activity.findViewById(R.id.synced_date)).getText().toString();
	}

	@Test
	public void opensOnWhatsNewWithTheSchoolsNameAndStoredRows() {
		NewsRecord.saveAll(context, Arrays.asList(new NewsRecord("Lottery on Monday", "01/03/2017")));
		SchoolWelcomeActivity activity = open();
		NavigationView navView = activity.findViewById(R.id.nav_view);
		assertEquals("Adarsh Vidya Mandir", ((TextView) navView.getHeaderView(0).findViewById(R.id.nav_school_title2)).getText().toString());
		assertEquals("Adarsh Vidya Mandir", ((TextView) activity.findViewById(R.id.school_name_bar)).getText().toString());
		// The title is the section name after "» "; What's New is the section shown at start, and
		// its drawer item is checked.
		assertEquals("» What's New", activity.getTitle().toString());
		assertTrue(navView.getMenu().findItem(R.id.nav_school_whats_new).isChecked());
		// What's New lists the stored news records, each as date, newline, title.
		assertEquals(Arrays.asList("01/03/2017\nLottery on Monday"), rows(activity));
		// The fresh session that PortalTest gives has synced nothing, so the date line reads this.
		assertEquals("Not synced yet", syncedDate(activity));
	}

	@Test
	public void aDrawerItemOpensItsSectionAndTheFabSyncsIt() throws Exception {
		// The two lists are read pairwise under the record's name, giving the one line "Old:
		// Stored".
		ManyataStatusRecord.saveAll(context, Arrays.asList(new ManyataStatusRecord("Renewal",
				new ArrayList<String>(Arrays.asList("Old")), new ArrayList<String>(Arrays.asList("Stored")))));
		SchoolWelcomeActivity activity = open();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		drawer.openDrawer(GravityCompat.START);
		select(activity, R.id.nav_manyata_status);
		assertEquals("» Manyata Status", activity.getTitle().toString());
		// currentFragId follows the chosen drawer item.
		assertEquals(R.id.nav_manyata_status, activity.currentFragId);
		assertEquals(Arrays.asList("Renewal\nOld: Stored"), rows(activity));

		activity.findViewById(R.id.fab).performClick();
		waitFor(() -> MainActivity.session.isManyataStatusSynced());
		// The synced records replace the stored one: Recognition with two status lines and
		// Upgradation with one.
		assertEquals(Arrays.asList("Recognition\nNew: Approved\nRenewal: Pending", "Upgradation\nClass 9: Rejected"), rows(activity));
		assertEquals("Last synced on " + MainActivity.session.getManyataStatusSyncedDate(), syncedDate(activity));
		// The two stored records hold three app types between them, matching the three status
		// lines above.
		assertEquals(3, ManyataStatusRecord.loadAll(context).get(0).appTypes.size() + ManyataStatusRecord.loadAll(context).get(1).appTypes.size());
	}

	@Test
	public void theProfileSyncStoresTheSchoolsDetails() throws Exception {
		SchoolWelcomeActivity activity = open();
		select(activity, R.id.nav_school_profile);
		assertEquals("» School Profile", activity.getTitle().toString());
		activity.findViewById(R.id.fab).performClick();
		// Syncing the profile stores the school's details in the session as well as listing them.
		waitFor(() -> MainActivity.session.isAboutInfoSynced());
		assertEquals("Kishangarh", MainActivity.session.getSchBlock());
		assertTrue(rows(activity).contains("Email: adarsh@school.example"));
	}

	@Test
	public void offlineSyncShowsTheNetworkError() {
		SchoolWelcomeActivity activity = open();
		// The network goes away after the screen opened, so only the fab's sync meets it; What's
		// New is still the open section, and its flag stays unset.
		goOffline();
		activity.findViewById(R.id.fab).performClick();
		assertEquals("No Internet Connection", dialogMessage());
		assertFalse(MainActivity.session.isWhatsnewSynced());
	}

	@Test
	public void backClosesAnOpenDrawerFirst() throws Exception {
		SchoolWelcomeActivity activity = open();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// false skips the opening animation, so the drawer is open at once.
		drawer.openDrawer(GravityCompat.START, false);
		activity.onBackPressed();
		waitFor(() -> {
			drawer.computeScroll(); // Robolectric draws nothing: this moves the drawer's slide on
			return !drawer.isDrawerOpen(GravityCompat.START);
		});
		// The first back only closed the drawer; the second, with the drawer closed, finishes the
		// activity.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
