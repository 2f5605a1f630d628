/*
 * Tests the account screens of MainActivity and RegistrationActivity under Robolectric against
 * StandIn. StandIn is started once per class, and each setUp resets it and switches its network
 * on. Each test builds a fresh MainActivity whose tab 0 holds the login page. It acts through its
 * buttons, dialogs and menu, then polls with idleUntil until the server round trip, run off the
 * main looper, shows in the UI, a toast, the session preference or the user-detail provider. The
 * static helpers idleUntil and registration are also called by the other test classes.
 */
package za.co.garrovik.android.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.StandIn;
import za.co.garrovik.android.phone.activity.MainActivity;
import za.co.garrovik.android.phone.activity.RegistrationActivity;
import za.co.garrovik.android.phone.db.contracts.UserDetailContract;
import za.co.garrovik.android.phone.db.dao.UserDetails;
import za.co.garrovik.android.phone.util.PrefUtils;

/** Jobs 2 to 6: log in, register, edit account, log out, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Built anew in setUp for each test; most assertions read its toolbar menu and tab 0.
     */
    private MainActivity mMain;

    @BeforeClass
    public static void server() {
        // Runs once for the whole class; setUp only resets it before each test, so tests do not
        // depend on their order.
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.reset();
        StandIn.network(true);
        // setup() takes the activity through create, start and resume, so its views and menu exist
        // before the test touches them.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the main looper until the condition holds (AsyncTasks talk to the server off it). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls at most 3000 times, idling the main looper and then sleeping 10 ms so background
        // threads can progress, which caps the wait at roughly 30 seconds plus idling time. The
        // check runs once more afterwards, so a condition that never held fails the test instead
        // of passing silently.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Reads a TextView's current text by id; a missing view, or one that is not a TextView,
     * throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Dashboard's greeting, or null while tab 0 is no Dashboard. */
    static String welcome(MainActivity main) {
        // The view is checked first, so callers can poll this while the login page is still shown
        // without a NullPointerException.
        return main.findViewById(R.id.fragment_dashboard_welcome) == null ? null
                : text(main, R.id.fragment_dashboard_welcome);
    }

    /** Opens the login dialog from tab 0 and submits the two fields. */
    static AlertDialog logIn(MainActivity main, String username, String password) {
        // The click only posts the dialog; idling the main looper lets it show, so getLatestDialog
        // returns it.
        main.findViewById(R.id.fragment_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return submit((AlertDialog) ShadowDialog.getLatestDialog(), username, password);
    }

    /**
     * Fills both fields and presses the positive button. It returns the same dialog so a test can
     * submit it again with other values.
     */
    private static AlertDialog submit(AlertDialog dialog, String username, String password) {
        ((TextView) dialog.findViewById(R.id.dialog_login_username)).setText(username);
        ((TextView) dialog.findViewById(R.id.dialog_login_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /**
     * Tests read from this menu whether the account items are visible.
     */
    private Menu menu() {
        return ((Toolbar) mMain.findViewById(R.id.activity_main_toolbar)).getMenu();
    }

    /**
     * Fields are matched to ids by position: 0 email, 1 user name, 2 new password, 3 old password,
     * and so on up to the ID number at 11. A null entry leaves that field as the screen filled it,
     * and ids past the array's end are left alone. For example (intent, null, null, a, b) touches
     * only the two password fields. Register is pressed straight after filling.
     */
    static RegistrationActivity registration(Intent intent, String... fields) throws Exception {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        int[] ids = {R.id.activity_registration_email, R.id.activity_registration_username,
                R.id.activity_registration_password, R.id.activity_registration_old_password,
                R.id.activity_registration_name, R.id.activity_registration_surname, R.id.activity_registration_phone,
                R.id.activity_registration_address, R.id.activity_registration_city,
                R.id.activity_registration_province, R.id.activity_registration_postal_code,
                R.id.activity_registration_id_number};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) {
                ((TextView) screen.findViewById(ids[i])).setText(fields[i]);
            }
        }
        screen.findViewById(R.id.activity_registration_register).performClick();
        return screen;
    }

    /**
     * Waits for the most recent toast to carry exactly this text; a previous toast with the same
     * text would already satisfy it.
     */
    private static void awaitToast(final String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInReachesTheDashboardAndShowsTheAccountMenu() throws Exception {
        // Before login the log-out action is hidden.
        assertFalse(menu().findItem(R.id.action_log_out).isVisible());
        logIn(mMain, "jdoe", "secret1");
        // The greeting only exists once tab 0 has become the Dashboard after the login request
        // returned.
        idleUntil(() -> "Welcome Jane".equals(welcome(mMain)));

        assertTrue(menu().findItem(R.id.action_log_out).isVisible());
        assertTrue(menu().findItem(R.id.action_edit_account).isVisible());
        // A successful login leaves a session number in the preferences.
        assertNotNull(PrefUtils.getPrefSessionNumber(mMain));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsItsMessage() throws Exception {
        final AlertDialog dialog = logIn(mMain, "jdoe", "wrong");
        final TextView username = (TextView) dialog.findViewById(R.id.dialog_login_username);
        // The server's refusal arrives asynchronously, as an error on the user name field.
        idleUntil(() -> username.getError() != null);
        assertEquals("Invalid user name or password", username.getError().toString());

        // An empty password is caught locally: the error is set at once without polling, no login
        // happens, and the greeting stays absent.
        submit(dialog, "jdoe", "");
        assertEquals("The field must not be empty",
                ((TextView) dialog.findViewById(R.id.dialog_login_password)).getError().toString());
        assertNull(welcome(mMain));

        // With the server out of reach the form comes back.
        StandIn.unreachable("/api/Users/Login");
        submit(dialog, "jdoe", "secret1");
        // The method reference is evaluated on each poll, so the wait ends when the dialog's form
        // is shown again after the failed request.
        idleUntil(dialog.findViewById(R.id.dialog_login_layout)::isShown);
    }

    @Test
    public void aNewAccountCanLogInAndATakenOrIncompleteOneIsRefused() throws Exception {
        // The register link starts RegistrationActivity with NEW_USER true; the test builds that
        // screen itself from the captured intent.
        mMain.findViewById(R.id.fragment_login_register).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("NEW_USER", false));

        // Only email, user name, password, a skipped old password and the first name are given, so
        // the empty surname gets the error.
        RegistrationActivity incomplete = registration(intent, "ann@mail.example", "alee", "pw1", null, "Ann");
        assertEquals("The field must not be empty", ((TextView) incomplete.findViewById(
                R.id.activity_registration_surname)).getError().toString());

        // Complete form for a new account; index 3, the old password, stays null because a new
        // account has none.
        String[] ann = {"ann@mail.example", "alee", "pw1", null, "Ann", "Lee", "0821110000", "1 Main Rd",
                "Durban", "KZN", "4001", "9001015009087"};
        registration(intent, ann);
        awaitToast("Your account has been created");
        // Reusing the user name of the account used in the login tests gives the taken message.
        ann[1] = "jdoe";
        registration(intent, ann);
        awaitToast("That user name is already taken");
        // The register path is unreachable for one attempt, then restored with null so the later
        // login can go through.
        StandIn.unreachable("/api/Users/Register");
        registration(intent, ann);
        awaitToast("Failed to create user account. Try again later");
        StandIn.unreachable(null);

        // The new account logs in, which shows the server kept it.
        logIn(mMain, "alee", "pw1");
        idleUntil(() -> "Welcome Ann".equals(welcome(mMain)));
    }

    @Test
    public void editAccountChangesItOnTheServerAndNeedsTheOldPassword() throws Exception {
        logIn(mMain, "jdoe", "secret1");
        idleUntil(() -> "Welcome Jane".equals(welcome(mMain)));
        // Edit account starts the same registration screen, but with NEW_USER false.
        shadowOf(mMain).clickMenuItem(R.id.action_edit_account);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("NEW_USER", true));

        // Sets a new password and a wrong old one, then waits until the screen has filled in the
        // account's name and date of birth.
        final RegistrationActivity edit = registration(intent, null, null, "secret9", "wrong");
        idleUntil(() -> "Jane".equals(text(edit, R.id.activity_registration_name)));
        assertEquals("01-01-1980", text(edit, R.id.activity_registration_dob));
        // With the old password wrong, the update is refused.
        edit.findViewById(R.id.activity_registration_register).performClick();
        awaitToast("The old password is not correct");
        StandIn.unreachable("/api/Users/Update");
        edit.findViewById(R.id.activity_registration_register).performClick();
        // With the update path unreachable, the wait ends when the progress overlay is hidden
        // again, so a failed request still releases the screen.
        idleUntil(() -> edit.findViewById(R.id.activity_registration_progressbar_holder).getVisibility() == View.GONE);
        StandIn.unreachable(null);

        ((TextView) edit.findViewById(R.id.activity_registration_old_password)).setText("secret1");
        ((TextView) edit.findViewById(R.id.activity_registration_city)).setText("Paarl");
        edit.findViewById(R.id.activity_registration_register).performClick();
        awaitToast("Your account has been updated");

        // Logs in directly over HTTP with the new password: success shows the password changed,
        // and the reply carries the new city and the unchanged date of birth.
        String answer = HttpRequest.post(Constants.API_LOGIN).form("username", "jdoe").form("password", "secret9").body();
        assertTrue(answer, answer.contains("\"city\":\"Paarl\"") && answer.contains("\"dob\":\"01-01-1980\""));
        // The local user-detail provider is checked too: 1250 is the points total the test expects
        // to find stored after the update.
        Cursor stored = edit.getContentResolver().query(UserDetailContract.getContentURI(), null, null, null, null);
        assertTrue(stored.moveToFirst());
        UserDetails user = new UserDetails(stored);
        assertEquals("01-01-1980", user.getDob());
        assertEquals(1250, user.getTotalPoints());
    }

    @Test
    public void logOutShowsTheLoginPageAgain() throws Exception {
        logIn(mMain, "jdoe", "secret1");
        idleUntil(() -> "Welcome Jane".equals(welcome(mMain)));

        shadowOf(mMain).clickMenuItem(R.id.action_log_out);
        // Idling lets the swap back to the login page run before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(mMain.findViewById(R.id.fragment_login_button));
        assertFalse(menu().findItem(R.id.action_log_out).isVisible());
        // Logging out leaves no user-detail rows and no session number.
        assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver()
                .query(UserDetailContract.getContentURI(), null, null, null, null).getCount());
        assertNull(PrefUtils.getPrefSessionNumber(mMain));
    }

    @Test
    public void forgotPasswordOpensTheResetPage() {
        // The link is not shown in the app; it is started as an ACTION_VIEW intent carrying the
        // link as its data.
        mMain.findViewById(R.id.fragment_login_forgot_password).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Constants.FORGOT_PASSWORD_LINK, intent.getDataString());
    }
}
