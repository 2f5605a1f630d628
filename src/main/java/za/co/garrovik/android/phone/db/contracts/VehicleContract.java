/*
 * Builds the content URIs for the vehicles table under the ThriftyContentProvider authority and
 * names its columns. These cover each vehicle's code, group, capacity, transmission, fuel and
 * image, along with a set of equipment columns. The single-id and id-list URIs both extend the
 * base table URI.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class VehicleContract {

    public static Uri getContentURI() {
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/" + VehicleEntry.TABLE_NAME);
    }

    public static Uri getContentURIById(int Id) {
        // ContentUris adds the id as a trailing segment, so id 7 gives a URI ending in
        // /vehicles/7.
        return ContentUris.withAppendedId(getContentURI(), Id);
    }

    /**
     * Null input throws NullPointerException at trim(), and blank input maps to /vehicles/0. Any
     * other text is appended after /ids/ without trimming, so "7,8" gives /vehicles/ids/7,8.
     */
    public static Uri getContentURIByIds(String commaIDS) {
        if (commaIDS.trim().equals("")) {
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/" + VehicleEntry.TABLE_NAME + "/ids/" + commaIDS);

    }

    /**
     * This is an abstract inner class that holds compile-time constants. They can be read without
     * an instance, and _ID is inherited from BaseColumns.
     */
    public abstract class VehicleEntry implements BaseColumns {
        public static final String TABLE_NAME = "vehicles";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_CODE = "code";
        /**
         * The stored string is vehiclegroup, with no underscore, unlike the vehicle_group column
         * in SpecialsEntry.
         */
        public static final String COLUMN_NAME_VEHICLEGROUP = "vehiclegroup";
        public static final String COLUMN_NAME_DOORS = "doors";
        public static final String COLUMN_NAME_SEATS = "seats";
        public static final String COLUMN_NAME_LUGGAGE = "luggage";
        public static final String COLUMN_NAME_TRANSMISSION = "transmission";
        public static final String COLUMN_NAME_FUEL = "fuel";
        public static final String COLUMN_NAME_IMAGE = "image";
        public static final String COLUMN_NAME_ABS = "abs";
        public static final String COLUMN_NAME_AB = "ab";
        public static final String COLUMN_NAME_ELECTRICWINDOWS = "electricwindows";
        public static final String COLUMN_NAME_CENTRALLOCKING = "centrallocking";
        public static final String COLUMN_NAME_POWERSTEERING = "powersteering";
        public static final String COLUMN_NAME_AIRCON = "aircon";
        public static final String COLUMN_NAME_RADIOCD = "radiocd";
    }
}
