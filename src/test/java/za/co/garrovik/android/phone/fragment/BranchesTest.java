/*
 * Tests the Branches tab. setUp grants the permissions the app asks for and simulates a fixed GPS
 * location, so the list can show distances. branchesTab launches the app from the splash screen,
 * taps the fourth tab and waits for the list. It then cycles MainActivity through pause, stop,
 * restart, start and resume, to check that the tab and its list come back. Tests then open a
 * branch: on a phone as BranchDetailActivity or MapActivity, and on a tablet in MainActivity's
 * side pane. They check its contact fields, the intents it sends and its single map marker.
 */
package za.co.garrovik.android.phone.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.StandIn;
import za.co.garrovik.android.phone.activity.BranchDetailActivity;
import za.co.garrovik.android.phone.activity.MainActivity;
import za.co.garrovik.android.phone.activity.MapActivity;
import za.co.garrovik.android.phone.activity.SplashActivity;

/** Job 19: the Branches tab, a branch's details and its map. */
@RunWith(RobolectricTestRunner.class)
public class BranchesTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.reset();
        StandIn.network(true);
        // The user allows what the app asks for (location among it), and stands at Cape Town Airport.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // The location is set on the LocationManager shadow before any activity is built, so the
        // first distance calculation can use it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.9715);
        here.setLongitude(18.6021);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The text of the view, once the loader (which loads off the main looper) has filled it. */
    private static String await(final Activity activity, final int id) throws Exception {
        // Waits until the view exists and has text. findViewById on a view returns the view itself
        // when the id matches, so text can take it as the root.
        AccountTest.idleUntil(() -> activity.findViewById(id) != null && ((TextView) activity.findViewById(id)).length() > 0);
        return text(activity.findViewById(id), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Launches the app as the launcher does, taps the Branches tab, leaves the app and comes back. */
    private static ListView branchesTab() throws Exception {
        // The splash screen and services run first, as in a real launch, and MainActivity is built
        // from the intent the splash screen started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.runServices();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3).performClick();
        final ListView list = main.findViewById(R.id.fragment_branch_locator_list);
        AccountTest.idleUntil(() -> list.getChildCount() > 0);
        // The activity is left and reopened: the list must fill again, and the pager must stay on
        // page 3.
        controller.pause().stop().restart().start().resume();
        AccountTest.idleUntil(() -> list.getChildCount() > 0);
        assertEquals(3, main.mViewPager.getCurrentItem());
        return list;
    }

    private static Intent nextStarted(View view) {
        // The view's context is the activity showing it; its next started intent is returned and
        // removed from the queue.
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    @Test
    public void aBranchOpensItsDetailsWhichDialAndMail() throws Exception {
        ListView list = branchesTab();
        // Three branches: the first, at 0 kms, is at the simulated location, and the second is
        // 1259 kms away.
        assertEquals(3, list.getCount());
        assertEquals("Cape Town Airport", text(list.getChildAt(0), R.id.branch_item_name));
        assertEquals("0kms from you", text(list.getChildAt(0), R.id.branch_item_distance));
        View row = list.getChildAt(1);
        assertEquals("1259kms from you", text(row, R.id.branch_item_distance));
        // Position 1 selects the second branch, whose details open in a new activity.
        list.performItemClick(row, 1, 0);

        BranchDetailActivity detail = Robolectric.buildActivity(BranchDetailActivity.class, nextStarted(list))
                .setup().get();
        assertEquals("Durban Central", detail.getSupportActionBar().getTitle());
        // Only the telephone is awaited; the other fields are read right after it without waiting
        // again.
        assertEquals("031 555 0201", await(detail, R.id.branch_detail_tel));
        assertEquals("031 555 0204", text(detail.getWindow().getDecorView(), R.id.branch_detail_fax));
        assertEquals("dur@rental.example", text(detail.getWindow().getDecorView(), R.id.branch_detail_email));
        assertEquals("08:00 - 17:00", text(detail.getWindow().getDecorView(), R.id.branch_detail_mon_fri));
        assertEquals("Closed", text(detail.getWindow().getDecorView(), R.id.branch_detail_sun));
        assertEquals("Street parking in front of the branch",
                text(detail.getWindow().getDecorView(), R.id.branch_detail_parking));

        // The number goes into the tel: URI as shown, spaces included.
        detail.findViewById(R.id.branch_detail_tel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:031 555 0201", dial.getDataString());
        // Mail uses ACTION_SENDTO with the address in EXTRA_EMAIL.
        detail.findViewById(R.id.branch_detail_email).performClick();
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"dur@rental.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void theMapShowsTheBranchAsOneMarker() throws Exception {
        ListView list = branchesTab();
        list.getChildAt(1).findViewById(R.id.branch_item_location).performClick();

        // The user leaves and comes back before the map is up.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted(list)).setup().pause().resume().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Durban Central", map.getTitle());
        // The map fragment is looked up by its tag, MAP_FRAGMENT.
        assertMarker(((SupportMapFragment) map.getSupportFragmentManager().findFragmentByTag("MAP_FRAGMENT")).getMap());
    }

    @Test
    public void theAddressOfABranchNotLoadedShowsItsLocationUnavailable() {
        // Built directly with position 9, without launching the app first; tapping the address
        // must show the unavailable toast instead of opening a map.
        BranchDetailActivity detail = Robolectric.buildActivity(BranchDetailActivity.class,
                new Intent().putExtra("BRANCH_POSITION", 9)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.branch_detail_address).performClick();
        assertEquals("This location is currently unavailable, please try again later", ShadowToast.getTextOfLatestToast());
    }

    private static void assertMarker(GoogleMap map) {
        // Exactly one marker, with the branch's name, street address and coordinates; the camera
        // is centred on it at zoom 10.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Durban Central", marker.getTitle());
        assertEquals("12 Smith Street, Durban", marker.getSnippet());
        assertEquals(-29.8587, marker.getPosition().latitude, 1e-9);
        assertEquals(31.0218, marker.getPosition().longitude, 1e-9);
        assertEquals(marker.getPosition(), map.getCameraTarget());
        assertEquals(10f, map.getCameraZoom(), 0f);
    }

    /** On a tablet the details and the map open in the side pane beside the list. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletDetailsAndMapOpenBesideTheList() throws Exception {
        ListView list = branchesTab();
        MainActivity main = (MainActivity) list.getContext();
        // On sw600dp the item click starts no activity; the details appear inside MainActivity.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("Durban Central", await(main, R.id.branch_detail_name));
        assertEquals("031 555 0201", text(main.getWindow().getDecorView(), R.id.branch_detail_tel));
        // The cell button dials its own number, again as a tel: URI.
        main.findViewById(R.id.branch_detail_cell).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:083 555 0203", dial.getDataString());

        // The location button shows the map among the BranchLocatorFragment's child fragments,
        // found under MAP_FRAGMENT, instead of starting MapActivity.
        list.getChildAt(1).findViewById(R.id.branch_item_location).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        SupportMapFragment pane = null;
        for (android.support.v4.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BranchLocatorFragment) {
                pane = (SupportMapFragment) page.getChildFragmentManager().findFragmentByTag(BranchLocatorFragment.MAP_FRAGMENT);
            }
        }
        assertTrue(pane.isVisible());
        assertMarker(pane.getMap());
    }
}
