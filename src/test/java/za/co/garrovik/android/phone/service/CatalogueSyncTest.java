/*
 * Robolectric tests that launch SplashActivity, run the services it queues, and read the tables
 * back through the app's ContentResolver. The first test checks branches, vehicles, vehicle
 * categories, specials, static content and FAQs. The second makes three StandIn requests fail and
 * checks that those tables stay empty while the category and specials tables still fill. The last
 * inserts one Specials row and checks that its response code survives the round trip.
 */
package za.co.garrovik.android.phone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import za.co.garrovik.android.phone.StandIn;
import za.co.garrovik.android.phone.activity.SplashActivity;
import za.co.garrovik.android.phone.db.contracts.BranchContract;
import za.co.garrovik.android.phone.db.contracts.FAQContract;
import za.co.garrovik.android.phone.db.contracts.SpecialsContract;
import za.co.garrovik.android.phone.db.contracts.StaticContentContract;
import za.co.garrovik.android.phone.db.contracts.VehicleCategoryContract;
import za.co.garrovik.android.phone.db.contracts.VehicleContract;
import za.co.garrovik.android.phone.db.dao.Branch;
import za.co.garrovik.android.phone.db.dao.Specials;
import za.co.garrovik.android.phone.db.dao.Vehicle;

/** Job 1: the launcher's syncs fill the catalogue tables from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueSyncTest {

    private ContentResolver mResolver;

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.reset();
        StandIn.network(true);
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Asserts at least one row and leaves the cursor on it, so callers read it at once. A null
     * selection gives every row, and the varargs become the selection arguments.
     */
    private Cursor query(Uri uri, String selection, String... args) {
        Cursor cursor = mResolver.query(uri, null, selection, args, null);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private void launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        StandIn.runServices();
    }

    @Test
    public void launcherSyncsFillTheCatalogueTables() {
        launch();

        Cursor branches = query(BranchContract.getContentURI(), "code = ?", "DUR");
        // Branch reads the row the cursor is on, which is the first and only DUR row.
        Branch durban = new Branch(branches);
        assertEquals(1, branches.getCount());
        assertEquals("031 555 0204", durban.getPhoneFax());
        assertEquals("08:00 - 17:00", durban.getTimeWeek());
        assertEquals("08:00 - 12:00", durban.getTimeSat());
        assertEquals("Closed", durban.getTimeSun());
        assertEquals("-29.8587", durban.getLatitude());
        assertEquals(3, query(BranchContract.getContentURI(), null).getCount());

        Cursor vehicles = query(VehicleContract.getContentURI(), "code = ?", "FVMR");
        Vehicle van = new Vehicle(vehicles);
        assertEquals(7, van.getSeats());
        // start() also returns the base address the images are served from, so calling it again
        // here is how the expected URL is built.
        assertEquals(StandIn.start() + "/images/FVMR.png", van.getImage());
        assertEquals(4, query(VehicleContract.getContentURI(), null).getCount());
        // With one "Group D" row, 1 + 4 − 1 = 4, so this requires four category rows in all; query
        // also asserts that the Group D row exists.
        assertEquals(4, query(VehicleCategoryContract.getContentURI(), "name = ?", "Group D").getCount()
                + query(VehicleCategoryContract.getContentURI(), null).getCount() - 1);

        Specials special = new Specials(query(SpecialsContract.getContentURI(), "vehicle_group = ?", "IDAR"));
        // Both sides are boxed Doubles compared with equals; 349.0 is the R349 that the Specials
        // tab shows.
        assertEquals(Double.valueOf(349.0), special.getStdDailyRate100Free());
        assertEquals(3, query(SpecialsContract.getContentURI(), null).getCount());

        Cursor content = query(StaticContentContract.getContentURI(), null);
        assertTrue(content.getString(content.getColumnIndex("terms_and_conditions")).startsWith("The renter"));
        Cursor faqs = query(FAQContract.getContentURI(), null);
        assertEquals(3, faqs.getCount());
        assertEquals("What do I need to collect the car?", faqs.getString(faqs.getColumnIndex("question")));
    }

    @Test
    public void failedRequestsLeaveTheAppRunningAndTheOtherSyncsFill() {
        // Each failure applies to the next request to that path, so all three syncs fail during
        // this one launch.
        StandIn.failNext("/api/Vehicle/Get");
        StandIn.failNext("/api/Branches/GetBranches");
        StandIn.failNext("/cms/api/MobileFAQs");
        launch();

        // Calls the resolver directly, because query() would fail on an empty table.
        assertEquals(0, mResolver.query(VehicleContract.getContentURI(), null, null, null, null).getCount());
        assertEquals(0, mResolver.query(BranchContract.getContentURI(), null, null, null, null).getCount());
        assertEquals(0, mResolver.query(FAQContract.getContentURI(), null, null, null, null).getCount());
        assertEquals(4, query(VehicleCategoryContract.getContentURI(), null).getCount());
        assertEquals(3, query(SpecialsContract.getContentURI(), null).getCount());
    }

    @Test
    public void aSpecialsRowKeepsTheServersResponseCode() {
        // No launch happens in this test, so the row read back is the one inserted here.
        Specials refused = new Specials();
        refused.setResponseCode(3);
        mResolver.insert(SpecialsContract.getContentURI(), refused.getContentValues());
        assertEquals(3, new Specials(query(SpecialsContract.getContentURI(), null)).getResponseCode());
    }
}
