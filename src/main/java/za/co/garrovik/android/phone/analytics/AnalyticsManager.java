/*
 * Sends screen views, events, exceptions and timing hits to Google Analytics through a single
 * tracker held by a process-wide instance. getInstance creates that instance on its first call.
 * The constructor stores the context, then builds the app tracker from an XML configuration
 * resource and caches it in a map keyed by tracker name. After that, every public track method
 * sends through that one tracker. trackScreen sets the tracker's screen name, and the tracker
 * keeps that name for the hits sent after it.
 */
package za.co.garrovik.android.phone.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import za.co.garrovik.android.phone.R;

public class AnalyticsManager {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    /**
     * Cache of trackers by name. getTracker only ever fills the APP_TRACKER entry.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    private static AnalyticsManager mAnalyticsManager;

    protected Context mContext;
    protected Tracker mTracker;

    private AnalyticsManager(Context context) {
        mContext = context;
        mTracker = getTracker();
    }

    /**
     * The null check is not synchronized. Only the context from the first call is kept; later
     * calls ignore their argument and return the same instance.
     */
    public static AnalyticsManager getInstance(Context context) {
        if(mAnalyticsManager == null) {
            mAnalyticsManager = new AnalyticsManager(context);
        }

        return mAnalyticsManager;
    }

    public void trackScreen(String screen) {
        mTracker.setScreenName(screen);
        send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action) {
        send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    public void trackException(String message, boolean fatal) {
        send(new HitBuilders.ExceptionBuilder()
                .setDescription(message)
                .setFatal(fatal)
                .build());
    }

    /**
     * Goes straight to mTracker.send rather than through send(), which only passes the map on to
     * mTracker.send. The value is the elapsed time in milliseconds, as HitBuilders.TimingBuilder
     * expects.
     */
    public void trackTiming(String category, String variable, String label, long value) {
        mTracker.send(new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setLabel(label)
                .setVariable(variable)
                .setValue(value)
                .build());
    }

    private void send(Map<String, String> params) {
        mTracker.send(params);
    }

    /**
     * The constructor calls this after setting mContext, and that order matters because this
     * method reads mContext. The tracker is built only on the first call; later calls return the
     * cached one.
     */
    private Tracker getTracker() {
        if (!mTrackers.containsKey(TrackerName.APP_TRACKER)) {

            Tracker tracker = GoogleAnalytics.getInstance(mContext.getApplicationContext())
                    .newTracker(R.xml.thrifty_tracker);

            mTrackers.put(TrackerName.APP_TRACKER, tracker);

        }
        return mTrackers.get(TrackerName.APP_TRACKER);
    }
}
