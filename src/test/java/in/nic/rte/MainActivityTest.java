/*
 * Drives the launcher screen and the page screen it opens. Each test launches MainActivity as the
 * launcher would, taps a button through press and inspects the intent it starts. Portal buttons
 * send OnlineApplyWebViewActivity a "url" extra, other buttons open screens or a toast, and a
 * stored login jumps to the school screen. The page screen is then checked alone: it loads the url
 * it was given, leaves on back, and hands a file picked in a chooser to the page's callback.
 */
package in.nic.rte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.WebViewEngine;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PortalTest {

	/**
	 * PORTAL_BUTTONS and PORTAL_PAGES are read by the same index, so entry i of one names the page
	 * that button i must open; both arrays need the same length and order.
	 */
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

	/**
	 * Idling the main looper runs whatever the click posted, so a start or dialog it queued has
	 * happened; the result is null when nothing was started, which tests use to tell a dialog or
	 * toast from a new screen.
	 */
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
			// Offline, the time frame button still opens its page; each other button starts
			// nothing and shows the network dialog instead.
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
		// Office login starts no screen and only shows a toast.
		assertNull(press(activity, R.id.btn_office_login));
		assertEquals("Under Construction", ShadowToast.getTextOfLatestToast());
		assertEquals(LatestNewsActivity.class.getName(), press(activity, R.id.btn_latest_news).getComponent().getClassName());
		assertEquals(SchoolLoginActivity.class.getName(), press(activity, R.id.btn_school_login).getComponent().getClassName());
	}

	@Test
	public void aStoredLoginGoesStraightToTheSchool() {
		// The flag must be set before launch, since the jump happens while MainActivity is set up;
		// the intent is taken from the launched activity without pressing anything.
		MainActivity.session.setLoggedIn(true);
		Intent intent = shadowOf(launch()).getNextStartedActivity();
		assertEquals(SchoolWelcomeActivity.class.getName(), intent.getComponent().getClassName());
		// Comparing the whole flag value means the intent carries exactly these two flags, which
		// start the school screen in a new task with the old one cleared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
	}

	@Test
	public void webViewLoadsItsPageAndBackLeavesIt() {
		Intent intent = new Intent(context, OnlineApplyWebViewActivity.class).putExtra("url", "https://schoolportal.example/a.aspx");
		OnlineApplyWebViewActivity activity = Robolectric.buildActivity(OnlineApplyWebViewActivity.class, intent).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		assertEquals("https://schoolportal.example/a.aspx", shadowOf(webView).getLastLoadedUrl());
		// Back on a freshly opened page finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFileChosenForThePageIsHandedToIt() {
		// The intent comes from the online apply button, so the page screen starts with the extras
		// the app gives it.
		Intent intent = press(launch(), R.id.btn_online_apply);
		OnlineApplyWebViewActivity activity = Robolectric.buildActivity(OnlineApplyWebViewActivity.class, intent).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[] {"*/*"}; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
		};
		List<Uri[]> received = new ArrayList<>();
		Uri file = Uri.parse("content://files/marksheet.pdf");
		ShadowActivity shadow = shadowOf(activity);
		// install puts into WebViewFactory an engine that answers parseFileChooserResult with the
		// chosen uri for RESULT_OK with data and null for any other result; it must be in place
		// before the results below are delivered.
		WebViewEngine.install();

		assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, received::add, params));
		ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
		// Request code 2 is the one the chooser is started with, and the result delivered with its
		// intent is matched to it.
		assertEquals(2, chooser.requestCode);
		shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(1, received.size());
		assertEquals(file, received.get(0)[0]);

		// A second chooser still works after the first result came back; cancelling it with no
		// data hands the callback null, so received grows to two entries, the second null.
		shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, received::add, params);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, received.size());
		assertNull(received.get(1));
	}
}
