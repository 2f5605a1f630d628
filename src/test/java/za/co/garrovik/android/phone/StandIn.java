package za.co.garrovik.android.phone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import za.co.garrovik.android.phone.db.DatabaseHelper;

/**
 * Test support: the stand-in server (stubs/standin), once per JVM, and the host's part of running
 * the app. Call start() before anything loads Constants (e.g. in @BeforeClass): Constants reads
 * the system property rental.server when it loads, and each Robolectric sandbox loads it anew.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the server once per JVM (whatever the class loader) and returns its address. */
    public static String start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("rental.server") == null) {
                try {
                    System.setProperty("rental.server", new StandInServer(0).url());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return System.getProperty("rental.server");
    }

    /**
     * Drops the state the stand-in gathered from requests (e.g. registered users), and the app's
     * database singleton, which an earlier test of the same sandbox left open. Call it in @Before.
     */
    public static void reset() {
        HttpRequest.post(start() + "/standin/reset").code();
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
    }

    /** Makes the next request to this endpoint path (e.g. "/api/Vehicle/Get") answer 503. */
    public static void failNext(String path) {
        HttpRequest.get(start() + "/standin/fail", true, "path", path).code();
    }

    /** Grants the permissions MainActivity asks for, as a user would. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /** Connects (or disconnects) the app's active network. */
    public static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs every service the app started, as the host would, idling the main looper after each. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                // Other services (Google Analytics' dispatch) are not the app's to run.
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
