/*
 * Shows the time frame section alone. It places a SyncedListFragment.TimeFrame in the content area
 * and lets the floating button start that fragment's server sync. onCreate commits the fragment
 * synchronously, then keeps it as timeFrameSync, the handle the button calls.
 */
package in.nic.rte;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class TimeFrameActivity extends AppCompatActivity implements SyncActivity {

    TimeFrameSync timeFrameSync;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_frame);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The snackbar is always shown; the sync itself only starts once onCreate has set
                // timeFrameSync.
                Snackbar.make(view, "Syncing data from server", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                if (timeFrameSync != null)
                    timeFrameSync.syncFromServer();
            }
        });

        // Depends on setSupportActionBar having run above; without it getSupportActionBar would
        // return null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SyncedListFragment.TimeFrame timeFrame = new SyncedListFragment.TimeFrame();
        // commitNow attaches the fragment before the field below is set.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, timeFrame).commitNow();
        // This assignment needs the fragment type to implement TimeFrameSync.
        timeFrameSync = timeFrame;
    }

}
