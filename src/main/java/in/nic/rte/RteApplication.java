package in.nic.rte;

import android.app.Application;

/**
 * Gives MainActivity.session its preferences when the app's process starts, so that a screen the
 * process is recreated into has them before MainActivity has run.
 */
public class RteApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity of the process is created, replacing any earlier session.
		MainActivity.session = new RtePrefs(this);
	}
}
