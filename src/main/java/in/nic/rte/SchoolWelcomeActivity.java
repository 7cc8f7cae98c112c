/*
 * Runs the school's main screen: a toolbar, a navigation drawer whose items each put a different
 * SyncedListFragment into the content area, and a floating button that starts a server sync for
 * the section on screen. onNavigationItemSelected creates the fragment, stores it in the field
 * typed by that section's sync interface, commits it at once and sets the activity title. The
 * button handler then picks a field by comparing that title with fixed strings. onCreate opens
 * What's New first, and the id of the shown section is kept in currentFragId across recreation.
 */
package in.nic.rte;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

public class SchoolWelcomeActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, SyncActivity {

    /**
     * Holds -1 until a section is shown; after that it holds the menu id of the shown section,
     * which is saved under "frag_id".
     */
    int currentFragId = -1;
    NavigationView navView;
    /**
     * Each sync field holds the fragment last created for its section and stays null until that
     * section is first opened; selecting the same item again replaces it with a new fragment.
     */
    CurrentStudentsSync currentStudentsSync;
    RteStudentsSync rteStudentsSync;
    PhysicalVerificationSync physicalVerificationSync;
    SchoolProfileSync schoolProfileSync;
    WhatsNewSync whatsNewSync;
    ClaimBillSync claimBillSync;
    ManyataStatusSync manyataStatusSync;
    CurrentYearVerificationSync currentYearVerificationSync;

    /**
     * MainActivity.session must be non-null before this runs, since both labels read the school
     * name from it.
     */
    public void updateNavHeader(NavigationView navView) {
        View headerView = navView.getHeaderView(0);
        // When the layout has no header view, the drawer label is skipped but the toolbar's
        // school_name_bar is still set.
        if (headerView != null) {
            TextView nav_school_title = headerView.findViewById(R.id.nav_school_title2);
            nav_school_title.setText(MainActivity.session.getSchName());
        }
        TextView tv= findViewById(R.id.school_name_bar);
        tv.setText(MainActivity.session.getSchName());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is shut does it leave the
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_welcome);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(getResources().getDrawable(R.mipmap.toolbar_logo_school));
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Syncing data from server", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // The title set by onNavigationItemSelected decides which section syncs. A title
                // matching none of these strings starts no sync, although the snackbar still
                // shows. The field for each title is assigned in the same call that sets that
                // title, so it is already set when its title is showing.
                if (getTitle().equals("» School Profile"))
                    schoolProfileSync.syncFromServer();
                else if (getTitle().equals("» What's New"))
                    whatsNewSync.syncFromServer();
                else if (getTitle().equals("» Current Year Students"))
                    currentStudentsSync.syncFromServer();
                else if (getTitle().equals("» Students Under RTE"))
                    rteStudentsSync.syncFromServer();
                else if (getTitle().equals("» Physical Verification Status"))
                    physicalVerificationSync.syncFromServer();
                else if (getTitle().equals("» Claim Bill Status"))
                    claimBillSync.syncFromServer();
                else if (getTitle().equals("» Manyata Status"))
                    manyataStatusSync.syncFromServer();
                else if (getTitle().equals("» Current Year Verification"))
                    currentYearVerificationSync.syncFromServer();


            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle keeps the toolbar's drawer icon in step as the drawer opens and
        // closes.
        drawer.setDrawerListener(toggle);
        // Matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();
        navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        updateNavHeader(navView);
        // Calling the selection handler directly runs the same path as a tap, so the title, the
        // fragment and whatsNewSync are all set before the button can be pressed.
        onNavigationItemSelected(navView.getMenu().findItem(R.id.nav_school_whats_new));
        navView.setCheckedItem(R.id.nav_school_whats_new);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.school_welcome, menu);
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_sync_now) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ids with no matching branch return false at once, leaving the drawer, title and checked
        // item as they were.
        int id = item.getItemId();
        SyncedListFragment section;
        // Each section is kept in the field that the floating button's dispatch calls.
        if (id == R.id.nav_school_profile)
            schoolProfileSync = (SchoolProfileSync) (section = new SyncedListFragment.SchoolProfile());
        else if (id == R.id.nav_school_whats_new)
            whatsNewSync = (WhatsNewSync) (section = new SyncedListFragment.WhatsNew());
        else if (id == R.id.nav_current_students)
            currentStudentsSync = (CurrentStudentsSync) (section = new SyncedListFragment.CurrentStudents());
        else if (id == R.id.nav_rte_students)
            rteStudentsSync = (RteStudentsSync) (section = new SyncedListFragment.RteStudents());
        else if (id == R.id.nav_physical_verification)
            physicalVerificationSync = (PhysicalVerificationSync) (section = new SyncedListFragment.PhysicalVerification());
        else if (id == R.id.nav_claim_bill)
            claimBillSync = (ClaimBillSync) (section = new SyncedListFragment.ClaimBill());
        else if (id == R.id.nav_manyata_status)
            manyataStatusSync = (ManyataStatusSync) (section = new SyncedListFragment.ManyataStatus());
        else if (id == R.id.nav_current_year_verification)
            currentYearVerificationSync = (CurrentYearVerificationSync) (section = new SyncedListFragment.CurrentYearVerification());
        else
            return false;
        // commitNow runs the replacement synchronously, so the new fragment is attached before the
        // title changes. Nothing is added to the back stack, so Back does not return to the
        // previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, section).commitNow();
        // The title is what the floating button's dispatch matches.
        setTitle("» " + item.getTitle());
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        item.setChecked(true);
        // Recorded last, only after a section has actually been shown.
        currentFragId = id;
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("hi2", "" + savedInstanceState.getInt("frag_id"));
        // This runs after onCreate, which has already shown What's New; the restored id is only
        // stored in the field.
        currentFragId = savedInstanceState.getInt("frag_id");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the id of the section on screen so that onRestoreInstanceState can read it back.
        savedInstanceState.putInt("frag_id", currentFragId);
        Log.e("hi1", "" + currentFragId);
    }

}
