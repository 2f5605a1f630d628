/*
 * Checks the dashboard MainActivity shows after a login, and RentalDetailActivity's pages of
 * finished rentals. setUp runs SplashActivity and the services it queues, opens MainActivity with
 * the intent the splash started, and logs in through AccountTest. After the greeting appears, it
 * runs services again so the rentals sync stores its rows. It then waits until the upcoming
 * rentals view has a click listener. The tests click views and check the started intents, the
 * pager position and the text of the detail pages, also after a restart and after a rebuild from
 * saved state.
 */
package za.co.garrovik.android.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.garrovik.android.phone.fragment.AccountTest.idleUntil;
import static za.co.garrovik.android.phone.fragment.AccountTest.text;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.StandIn;
import za.co.garrovik.android.phone.activity.MainActivity;
import za.co.garrovik.android.phone.activity.RentalDetailActivity;
import za.co.garrovik.android.phone.activity.SplashActivity;
import za.co.garrovik.android.phone.db.contracts.RentalContract;
import za.co.garrovik.android.phone.db.dao.Rental;
import za.co.garrovik.android.phone.helper.DateTimeFormatHelper;

/** Jobs 7 and 8: the Dashboard after a login, and the rental detail pages. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Built in setUp with the intent the splash started, then logged in.
     */
    private MainActivity mMain;

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /** Starts the app (catalogue syncs included), logs in jdoe and runs the rentals sync it starts. */
    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        StandIn.network(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        // Runs the services the splash started, including the catalogue syncs, before MainActivity
        // opens.
        StandIn.runServices();
        mMain = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        AccountTest.logIn(mMain, "jdoe", "secret1");
        // Waits for the greeting, then runs the rentals sync started by the login.
        idleUntil(() -> "Welcome Jane".equals(AccountTest.welcome(mMain)));
        StandIn.runServices();
        // The click listener is set only once rentals are loaded, so tests may start after this.
        idleUntil(() -> mMain.findViewById(R.id.upcoming_rentals).hasOnClickListeners());
    }

    @Test
    public void theDashboardGreetsShowsPointsRentalsAndTimeLeftDialsTheHelplineAndBooksNow() {
        // The rentals sync stored four rows.
        assertEquals(4, mMain.getContentResolver().query(RentalContract.getContentURI(), null, null, null, null).getCount());
        assertEquals("Welcome Jane", text(mMain, R.id.fragment_dashboard_welcome));
        assertEquals("MyBucks 1250", text(mMain, R.id.fragment_dashboard_my_bucks));
        assertTrue(mMain.findViewById(R.id.previous_rentals).hasOnClickListeners());

        // The current rental ends 54 hours after the sync.
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.fragment_dashboard_display).getVisibility());
        assertEquals(View.GONE, mMain.findViewById(R.id.fragment_dashboard_display_no_rental).getVisibility());
        // 54 hours is 2 days and 6 hours; minutes pass between the sync and this check, so the
        // next line accepts 5 or 6 hours.
        assertEquals("2 days", text(mMain, R.id.time_left_days));
        assertTrue(text(mMain, R.id.time_left_hrs_min).matches("[56]hrs & \\d+mins?"));

        mMain.findViewById(R.id.fragment_dashboard_helpline_button).performClick();
        Intent dial = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+27 11 555 0100", dial.getDataString());

        // From page 0, Book now moves the pager to page 1.
        mMain.mViewPager.setCurrentItem(0);
        mMain.findViewById(R.id.fragment_dashboard_book_now_button).performClick();
        assertEquals(1, mMain.mViewPager.getCurrentItem());
    }

    @Test
    public void previousRentalsOpenOnePagePerFinishedRental() {
        mMain.findViewById(R.id.previous_rentals).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        // time_state 0 selects finished rentals.
        assertEquals(0, intent.getIntExtra("time_state", -1));
        ActivityController<RentalDetailActivity> controller = Robolectric.buildActivity(RentalDetailActivity.class, intent);
        RentalDetailActivity detail = controller.setup().get();
        // Idles so the loaders fill the pages.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Previous rentals", detail.getTitle().toString());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.activity_rental_detail_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        Map<String, View> pages = new HashMap<>();
        // Pages are keyed by contract number, so no page order is assumed.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            pages.put(field(page, R.id.fragment_rental_contract_number), page);
        }
        View durban = pages.get("100212");
        assertEquals("Hatchback or similar", field(durban, R.id.fragment_rental_vehicle_name));
        assertEquals("R980.00", field(durban, R.id.fragment_rental_price));
        assertEquals("2 days", field(durban, R.id.fragment_rental_rent_period));
        assertEquals("Durban Central", field(durban, R.id.fragment_rental_dropoff_location));
        assertEquals(11, ((GridView) durban.findViewById(R.id.fragment_rental_vehicle_features)).getAdapter().getCount());

        View capeTown = pages.get("100211");
        assertEquals("Cape Town Airport", field(capeTown, R.id.fragment_rental_pickup_location));
        assertEquals("Johannesburg Airport", field(capeTown, R.id.fragment_rental_dropoff_location));
        Cursor row = detail.getContentResolver().query(RentalContract.getContentURI(), null,
                "contract_number = ?", new String[]{"100211"}, null);
        assertTrue(row.moveToFirst());
        DateTime pickup = new Rental(row).getPickupDateTime();
        // Pickup lies 1440 hours (60 days) before now, within 600000 ms, ten minutes.
        assertTrue(Math.abs(pickup.plusHours(1440).getMillis() - DateTime.now().getMillis()) < 600000);
        // Uses the same helper as the page, so the check does not depend on locale.
        assertEquals(DateTimeFormatHelper.dayMonthYear(pickup), field(capeTown, R.id.fragment_rental_pickup_date));
        assertEquals(DateTimeFormatHelper.time(pickup), field(capeTown, R.id.fragment_rental_pickup_time));

        // Home and back: the pages get their loaders' cursors again.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());

        // Rebuilt from its saved state (a turn, or a new process), each page shows its rental at
        // once, before the rentals are read again.
        Bundle saved = new Bundle();
        // Saves state and destroys; the new activity restores from that bundle.
        controller.pause().stop().saveInstanceState(saved).destroy();
        pager = (ViewPager) Robolectric.buildActivity(RentalDetailActivity.class, intent).create(saved).start()
                .restoreInstanceState(saved).resume().get().findViewById(R.id.activity_rental_detail_viewpager);
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each restored page shows one of the contract numbers seen before.
            assertTrue(pages.containsKey(field(pager.getChildAt(i), R.id.fragment_rental_contract_number)));
        }
    }

    private static String field(View page, int id) {
        // The cast throws ClassCastException if the id is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
