package za.co.garrovik.android.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.StandIn;

/** Job 1: the launcher opens MainActivity on Book Now, online with the syncs, offline with Retry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Compared as an ordered list, so both the order and the second StaticContentSyncService entry
     * matter: one start more or fewer fails the test.
     */
    private static final List<String> SYNCS = Arrays.asList("BranchSyncService", "VehicleSyncService",
            "StaticContentSyncService", "StaticContentSyncService", "SpecialsSyncService");

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.reset();
        StandIn.grantPermissions();
    }

    /** Launches the launcher and then the MainActivity it opened. */
    private MainActivity launch(boolean syncStarted) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails either way:
        // with syncStarted true, an absent extra reads false.
        assertEquals(syncStarted, next.getBooleanExtra("SYNC_STARTED", !syncStarted));
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static List<String> startedServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            // getShortClassName gives ".service.BranchSyncService" for a class in the app's
            // package, and removing ".service." leaves "BranchSyncService". Reading the queue
            // empties it.
            names.add(intent.getComponent().getShortClassName().replace(".service.", ""));
        }
        return names;
    }

    @Test
    public void onlineLaunchStartsTheSyncsAndOpensBookNowWithFourTabs() {
        StandIn.network(true);
        MainActivity main = launch(true);

        assertEquals(SYNCS, startedServices());
        // Item 1 is Book Now, the second of the four tabs.
        assertEquals(1, main.mViewPager.getCurrentItem());
        // Child 0 of the tabs view is the strip that holds one TextView per tab title.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("My Thrifty", "Book Now", "Specials", "Branches"), titles);
        assertEquals(View.GONE, main.findViewById(R.id.activty_main_no_internet_connection).getVisibility());
    }

    @Test
    public void offlineLaunchShowsTheNoConnectionPanelUntilRetryFindsANetwork() {
        StandIn.network(false);
        MainActivity main = launch(false);
        View panel = main.findViewById(R.id.activty_main_no_internet_connection);
        assertTrue(startedServices().isEmpty());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, main.mViewPager.getVisibility());

        // Retry with the network still down must keep the panel up and start no syncs.
        main.findViewById(R.id.activity_main_button_retry).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(startedServices().isEmpty());

        StandIn.network(true);
        main.findViewById(R.id.activity_main_button_retry).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, main.mViewPager.getVisibility());
        // The earlier drains leave only what this click started: the same five syncs, in the same
        // order, as an online launch.
        assertEquals(SYNCS, startedServices());
        // Retry recovers inside the same MainActivity, with no relaunch.
        assertFalse(main.isFinishing());
    }
}
