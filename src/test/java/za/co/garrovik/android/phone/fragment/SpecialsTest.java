/*
 * Robolectric tests that launch the app through SplashActivity, run the queued services, start
 * MainActivity from the intent the splash started, and open the Specials tab. StandIn is started
 * once for the class, and reset with its network on before each test. The first test follows a
 * special from its list row to the Book Now page, then to BookingActivity and its first step, with
 * the group carried along. The others check the error view when the specials request fails, and a
 * recreate while AsyncTask work is held back.
 */
package za.co.garrovik.android.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.StandIn;
import za.co.garrovik.android.phone.activity.BookingActivity;
import za.co.garrovik.android.phone.activity.MainActivity;
import za.co.garrovik.android.phone.activity.SplashActivity;

/** Job 18: the Specials tab, and booking a special with its group preset. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        // Clears what earlier tests queued with failNext, so each test starts from the same
        // answers.
        StandIn.reset();
        StandIn.network(true);
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Skips fragments that are not added, so a page left over from a recreate is not matched; a
     * missing page fails with its class name.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Launches the app as the launcher does and taps the Specials tab. */
    private static ActivityController<MainActivity> specialsTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the syncs the splash queued, so the catalogue tables are filled before MainActivity
        // reads them.
        StandIn.runServices();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        ((ViewGroup) ((ViewGroup) main.get().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        // Returns the controller rather than the activity, so a test can recreate it.
        return main;
    }

    @Test
    public void aSpecialIsListedWithItsVehicleAndBooksWithItsGroup() throws Exception {
        MainActivity main = specialsTab().get();
        final ListView list = main.findViewById(R.id.fragment_specials_listview);
        // The rows arrive asynchronously, so this polls until the list has children.
        AccountTest.idleUntil(() -> list.getChildCount() > 0);
        assertEquals(3, list.getCount());

        // Child index equals position here because the list is scrolled to the top; row 1 is the
        // IDAR special.
        final View row = list.getChildAt(1);
        assertEquals("Group IDAR", text(row, R.id.fragment_specials_vehicle_group));
        assertEquals("Automatic sedan for business travel", text(row, R.id.fragment_specials_vehicle_description));
        assertEquals("R349", text(row, R.id.fragment_specials_day_price).trim());
        // The vehicle's picture comes from the stand-in's image address: its 160 x 90 PNG fitted
        // into the 120 x 80 view (the car_small placeholder is 64 wide).
        final ImageView image = row.findViewById(R.id.special_item);
        // Picasso hands its results to the main looper in timed batches, so its clock moves on too.
        AccountTest.idleUntil(() -> {
            // Each poll moves the main clock on 50 ms. The expected 120 x 68 comes from scaling
            // 160 x 90 by 120/160 = 0.75, which gives 120 x 67.5, rounded to 68.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 68;
        });

        // Position 1 matches the row above; the id argument is not used by the test.
        list.performItemClick(row, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 of the pager is the Book Now page.
        assertEquals(1, main.mViewPager.getCurrentItem());
        final View bookNow = page(main, BookNowFragment.class).getView();
        // Waits for the pickup spinner to fill before pressing Next.
        AccountTest.idleUntil(() -> ((Spinner) bookNow.findViewById(R.id.fragment_booknow_spinner_pickup)).getCount() > 0);
        bookNow.findViewById(R.id.book_now_next).performClick();

        Intent booking = shadowOf(main).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("IDAR", booking.getStringExtra("special_group"));
        BookingActivity wizard = Robolectric.buildActivity(BookingActivity.class, booking).setup().get();
        Fragment step = wizard.getSupportFragmentManager().findFragmentById(R.id.container);
        // The group reaches the first wizard step's arguments under the same key as the intent
        // extra.
        assertEquals("IDAR", step.getArguments().getString("special_group"));
    }

    @Test
    public void withoutSpecialsTheTabSaysSo() throws Exception {
        // Only the next Specials request fails, which is enough for the tab's single load.
        StandIn.failNext("/api/Specials/Get");
        final MainActivity main = specialsTab().get();
        AccountTest.idleUntil(() -> main.findViewById(R.id.fragment_specials_error).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_specials_listview).getVisibility());
    }

    /** The device turns while the vehicles are read: the old screen's task must not crash. */
    @Test
    public void turningWhileTheVehiclesAreReadStillListsTheSpecials() throws Exception {
        final List<Runnable> background = new ArrayList<>();
        // Background work is collected in the list instead of run, so the task stays pending
        // across the recreate.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<MainActivity> main = specialsTab();
        AccountTest.idleUntil(() -> !background.isEmpty());
        // Recreating destroys the first screen while its task is still queued.
        final ListView list = main.recreate().get().findViewById(R.id.fragment_specials_listview);
        AccountTest.idleUntil(() -> {
            // Runs queued work in order on each poll, including work queued by the new screen or
            // by earlier tasks, until the new list shows all three rows.
            while (!background.isEmpty()) {
                background.remove(0).run();
            }
            return list.getCount() == 3;
        });
    }
}
