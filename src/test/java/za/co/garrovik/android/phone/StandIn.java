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
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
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
     * database and Picasso singletons, which an earlier test of the same sandbox left open, with
     * the provider a loader of that test may have made between the tests on its application's
     * database. Call it in @Before.
     */
    public static void reset() {
        unreachable(null);
        HttpRequest.post(start() + "/standin/reset").code();
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ShadowContentResolver.reset();
    }

    /** Makes the next request to this endpoint path (e.g. "/api/Vehicle/Get") answer 503. */
    public static void failNext(String path) {
        HttpRequest.get(start() + "/standin/fail", true, "path", path).code();
    }

    /**
     * Makes the app's requests to this endpoint path fail when they connect, as with the network
     * gone; null ends it.
     */
    public static void unreachable(final String path) {
        HttpRequest.setConnectionFactory(path == null ? null : new HttpRequest.ConnectionFactory() {
            public HttpURLConnection create(URL url) throws IOException {
                return create(url, Proxy.NO_PROXY);
            }

            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                return !url.getPath().startsWith(path) ? (HttpURLConnection) url.openConnection(proxy) : new HttpURLConnection(url) {
                    public void connect() throws IOException {
                        throw new ConnectException("Connection refused");
                    }

                    public OutputStream getOutputStream() throws IOException {
                        connect();
                        return null;
                    }

                    public InputStream getInputStream() throws IOException {
                        connect();
                        return null;
                    }

                    public void disconnect() {
                    }

                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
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
