package za.co.garrovik.android.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.StandIn;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;

/** Jobs 20 to 22: the Information (FAQ) screen, the network-change toast, analytics. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.reset();
        StandIn.network(true);
    }

    private InformationActivity openInformation() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        StandIn.runServices();
        // The launcher started MainActivity; building from that same intent keeps its extras, such
        // as SYNC_STARTED.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_information);
        Intent information = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), information.getComponent().getClassName());
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, information).setup().get();
        // Runs what setup posted to the main looper, such as results delivered to the list, before
        // the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void informationMenuListsTheSyncedQuestionsAndAnswers() {
        ListView list = openInformation().findViewById(R.id.information_list_view);
        assertEquals(3, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(2, null, list);
        assertEquals("What if I return the car late?",
                ((TextView) row.findViewById(R.id.information_item_question)).getText().toString());
        assertEquals("Up to one hour is free; after that an extra day is charged.",
                ((TextView) row.findViewById(R.id.information_item_answer)).getText().toString());
    }

    @Test
    public void losingTheConnectionShowsAToastAndRegainingItShowsNone() {
        // A resumed screen enables the manifest's receiver.
        Robolectric.buildActivity(InformationActivity.class).setup();
        // With the shadow network gone, the broadcast tells the receiver to check again; idling
        // the looper delivers it before the toast is read.
        StandIn.network(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check Internet connection. Try to connect again.", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts first means a null latest toast proves that regaining the network
        // showed none, instead of finding the earlier one.
        ShadowToast.reset();
        StandIn.network(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    /** The tracker's dry run logs each hit it would have sent. */
    @Test
    public void screensEventsAndTimingsReachTheTracker() throws Exception {
        // Dry run is set before the activity is built, so even its screen view is logged and not
        // sent.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        Robolectric.buildActivity(InformationActivity.class).setup();
        AnalyticsManager analytics = AnalyticsManager.getInstance(RuntimeEnvironment.getApplication());
        analytics.trackEvent("EVENT", "FAQ Opened");
        // 1234 is the timing value in ms; hitSent expects it back as utt=1234, with the category
        // "faq" as utv.
        analytics.trackTiming("Load", "faq", "list", 1234);

        assertTrue(hitSent("t=screenview", "cd=Information Screen"));
        assertTrue(hitSent("t=event", "ea=FAQ Opened", "ec=EVENT"));
        assertTrue(hitSent("t=timing", "utt=1234", "utv=faq"));
    }

    /**
     * Hits are logged after the calls return, so the log is polled up to 400 times, 50 ms apart,
     * 20 seconds in all. A line counts only if it starts with "Dry run" and contains every part;
     * with no parts, any dry-run line would match.
     */
    private static boolean hitSent(String... parts) throws InterruptedException {
        for (int wait = 0; wait < 400; wait++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                boolean all = item.msg.startsWith("Dry run");
                for (String part : parts) {
                    all &= item.msg.contains(part);
                }
                if (all) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}
