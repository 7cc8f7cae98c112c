package in.nic.rte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PortalTest {

	static final int[] PORTAL_BUTTONS = {R.id.btn_parent_student_login, R.id.btn_time_frame, R.id.btn_online_apply,
			R.id.btn_online_result, R.id.btn_about_psp, R.id.btn_school_search};
	static final String[] PORTAL_PAGES = {"PSP1/home/Parent_Student_Mobile.aspx", "PSP1/Home/timeframe.aspx",
			"PSP2/Auth/RTE/StudentApplyOnline.aspx", "PSP2/Auth/RTE/StudentResult.aspx", "PSP1/home/AboutPSP.aspx",
			"PSP2/Auth/RTE/Rpt_SchoolListbyEntryClass.aspx"};

	/** Starts the app the way the launcher does. */
	static MainActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static Intent press(MainActivity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void portalButtonsOpenTheirPagesInTheWebView() {
		MainActivity activity = launch();
		for (int i = 0; i < PORTAL_BUTTONS.length; i++) {
			Intent intent = press(activity, PORTAL_BUTTONS[i]);
			assertEquals(OnlineApplyWebViewActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("https://schoolportal.example/" + PORTAL_PAGES[i], intent.getStringExtra("url"));
		}
	}

	@Test
	public void offlinePortalButtonsShowTheNetworkError() {
		goOffline();
		MainActivity activity = launch();
		for (int i = 0; i < PORTAL_BUTTONS.length; i++) {
			Intent intent = press(activity, PORTAL_BUTTONS[i]);
			if (PORTAL_BUTTONS[i] == R.id.btn_time_frame) {
				assertEquals("https://schoolportal.example/" + PORTAL_PAGES[i], intent.getStringExtra("url"));
			} else {
				assertNull(intent);
				assertEquals("No Internet Connection", dialogMessage());
			}
		}
	}

	@Test
	public void otherButtonsOpenTheirScreens() {
		MainActivity activity = launch();
		assertNull(press(activity, R.id.btn_office_login));
		assertEquals("Under Construction", ShadowToast.getTextOfLatestToast());
		assertEquals(LatestNewsActivity.class.getName(), press(activity, R.id.btn_latest_news).getComponent().getClassName());
		assertEquals(SchoolLoginActivity.class.getName(), press(activity, R.id.btn_school_login).getComponent().getClassName());
	}

	@Test
	public void aStoredLoginGoesStraightToTheSchool() {
		MainActivity.session.setLoggedIn(true);
		Intent intent = shadowOf(launch()).getNextStartedActivity();
		assertEquals(SchoolWelcomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
	}

	@Test
	public void webViewLoadsItsPageAndBackLeavesIt() {
		Intent intent = new Intent(context, OnlineApplyWebViewActivity.class).putExtra("url", "https://schoolportal.example/a.aspx");
		OnlineApplyWebViewActivity activity = Robolectric.buildActivity(OnlineApplyWebViewActivity.class, intent).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		assertEquals("https://schoolportal.example/a.aspx", shadowOf(webView).getLastLoadedUrl());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
