/*
 * Checks two list screens, latest news and time frame, in the same way. Rows saved to storage
 * beforehand show at start, and a tap on the fab syncs with the service that PortalTest starts.
 * waitFor then runs the main looper until the session marks that list synced, and only then are
 * the rows read again. The two screens format a row differently: news puts the date first, time
 * frame puts it last.
 */
package in.nic.rte;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;

import in.nic.rte.o.NewsRecord;
import in.nic.rte.o.TimeFrameRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivitiesTest extends PortalTest {

	/**
	 * Reads the adapter's item at position; on these screens the items compare equal to the
	 * formatted strings below, so they are strings.
	 */
	static Object row(Activity activity, int position) {
		return ((ListView) activity.findViewById(R.id.synced_rows)).getAdapter().getItem(position);
	}

	static int rowCount(Activity activity) {
		return ((ListView) activity.findViewById(R.id.synced_rows)).getAdapter().getCount();
	}

	@Test
	public void latestNewsShowsStoredRowsAndItsFabBringsTheServices() throws Exception {
		NewsRecord.saveAll(context, Arrays.asList(new NewsRecord("Stored news", "01/01/2017")));
		LatestNewsActivity activity = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
		assertEquals("01/01/2017\nStored news", row(activity, 0));
		activity.findViewById(R.id.fab).performClick();
		// The sync ends some time after the click, so the rows are checked only once the session
		// flag is set.
		waitFor(() -> MainActivity.session.isLatestNewsSynced());
		assertEquals(2, rowCount(activity));
		assertEquals("01/03/2017\nOnline applications for session 2017-18 are open", row(activity, 0));
	}

	@Test
	public void timeFrameShowsStoredRowsAndItsFabBringsTheServices() throws Exception {
		TimeFrameRecord.saveAll(context, Arrays.asList(new TimeFrameRecord("Stored step", "01/01/2017")));
		TimeFrameActivity activity = Robolectric.buildActivity(TimeFrameActivity.class).setup().get();
		assertEquals("Stored step\n01/01/2017", row(activity, 0));
		activity.findViewById(R.id.fab).performClick();
		waitFor(() -> MainActivity.session.isTimeFrameSynced());
		assertEquals(2, rowCount(activity));
		assertEquals("Lottery for admission\n28/03/2017", row(activity, 1));
		// The synced rows reach storage as well as the list: loading the records now gives two.
		assertEquals(2, TimeFrameRecord.loadAll(context).size());
	}
}
