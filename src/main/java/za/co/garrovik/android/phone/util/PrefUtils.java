/*
 * Stores and reads three string values, a hash number, a session number and a vehicle category, in
 * the app's default SharedPreferences, each under its own key. Each setter writes with apply(),
 * which updates the in-memory preferences at once and saves to disk in the background, so a getter
 * called straight afterwards already sees the new value. Each getter returns null when nothing has
 * been stored under its key.
 */
package za.co.garrovik.android.phone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    /**
     * The keys carry the package name as a prefix so they do not clash with other entries in the
     * shared default preferences file.
     */
    public static final String PREF_HASH_NUMBER = "za.co.garrovik.android.phone.util.HASH";
    public static final String PREF_SESSION_NUBER = "za.co.garrovik.android.phone.util.SESSION";
    public static final String PREF_VEHICLE_CAT = "za.co.garrovik.android.phone.util.VEHICLE_CAT";


    public static void setPrefHashNumber(Context context, String code) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        // Passing null as the code is the same as removing the key, after which the getter returns
        // null again.
        editor.putString(PREF_HASH_NUMBER, code);
        editor.apply();
    }

    public static String getPrefHashNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_HASH_NUMBER, null);
    }

    public static void setPrefSessionNumber(Context context, String code) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_SESSION_NUBER, code);
        editor.apply();
    }

    public static String getPrefSessionNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_SESSION_NUBER, null);
    }


    public static void setPrefVehicleCat(Context context, String vehCat) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_VEHICLE_CAT, vehCat);
        editor.apply();
    }
    public static String getPrefVehicleCat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                PREF_VEHICLE_CAT, null);
    }






}
