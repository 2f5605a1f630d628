/*
 * Builds the content URIs for the rental table under the ThriftyContentProvider authority and
 * lists its columns. The base URI feeds both the single-id form and the id-list form, and
 * RentalEntry.TABLE_NAME is the table segment in each.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class RentalContract {
    public static Uri getContentURI() {
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ RentalEntry.TABLE_NAME);
    }

    /**
     * For id 9 the result ends in /rental/9, because ContentUris appends the number as a path
     * segment.
     */
    public static Uri getContentURIById(int Id) {
        return ContentUris.withAppendedId(getContentURI(),Id);
    }
    /**
     * Whitespace-only input yields the id-0 URI, and null throws NullPointerException. Other
     * input, for example "2,5", yields /rental/ids/2,5 as given.
     */
    public static Uri getContentURIByIds(String commaIDs){
        if(commaIDs.trim().equals("")){
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ RentalEntry.TABLE_NAME+"/ids/"+commaIDs);
    }

    /**
     * This is an abstract inner class used only as a holder for constants. Its fields are
     * compile-time constants reachable without an instance.
     */
    public abstract class RentalEntry implements BaseColumns {

        public final static String TABLE_NAME = "rental";
        public final static String COLUMN_NAME_RENTAL_ID = "rental_id";
        public final static String COLUMN_NAME_CONTRACT_NUMBER = "contract_number";
        public final static String COLUMN_NAME_PICKUP_LOCATION = "pickup_location";
        public final static String COLUMN_NAME_PICKUP_DATE_TIME = "pickup_date_time";
        public final static String COLUMN_NAME_DROPOFF_LOCATION = "dropoff_location";
        public final static String COLUMN_NAME_DROPOFF_DATE_TIME = "dropoff_date_time";
        public final static String COLUMN_NAME_TOTAL = "total";
        public final static String COLUMN_NAME_VEHICLE_TYPE = "vehicle_type";
        public final static String COLUMN_NAME_VEHICLE_IMAGE = "vehicle_image";
    }
}
