package in.nic.rte;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.PortalService;

/**
 * Starts the portal service stand-in for each test, points both service settings at it, and gives
 * MainActivity.session the test's preferences.
 */
abstract class PortalTest {

	PortalService portal;
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startPortal() throws Exception {
		// Port 0 takes a free port. Both service settings point at it, so no test reaches a real
		// network.
		portal = PortalService.start(0);
		String url = "http://127.0.0.1:" + portal.server.getAddress().getPort() + "/RTE/myservice.asmx";
		System.setProperty("rte.service.url", url);
		System.setProperty("rte.portal.url", url);
		// The session is static, so each test replaces it to read this test's preferences, and no
		// login or synced flag carries over.
		MainActivity.session = new RtePrefs(context);
	}

	@After
	public void stopPortal() {
		// A delay of 0 frees the port at once.
		portal.server.stop(0);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The limit is 10000 ms. Each round sleeps 5 ms for the service thread, then advances the
		// looper 20 ms so posted and delayed work runs.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	void goOffline() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The message of the dialog shown last, once the looper has run. */
	static String dialogMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The result is null when no dialog has been shown.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
