/*
 * Shows the latest news list by placing a SyncedListFragment.LatestNews fragment in the content
 * container. That fragment is also kept as the NewsSyncer, and the floating button calls it to
 * resync from the server.
 */
package in.nic.rte;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class LatestNewsActivity extends AppCompatActivity implements
	SyncActivity {

	NewsSyncer syncer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_latest_news);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Snackbar.make(view,
					"Syncing data from server", Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();
				// The listener is registered before syncer is assigned further down, so this check
				// covers any call made while syncer is still null.
				if (syncer != null) {
					syncer.syncNews();
				}
			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		SyncedListFragment.LatestNews news = new SyncedListFragment.LatestNews();
		// commitNow runs the transaction synchronously, so the fragment is attached before it is
		// stored as the syncer.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, news).commitNow();
		syncer = news;
	}

}
