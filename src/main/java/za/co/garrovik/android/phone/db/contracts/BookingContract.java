/*
 * Builds the content URIs that reach the booking table through the ThriftyContentProvider
 * authority, and names that table's columns. The id and id-list URIs both start from the base
 * table URI, so the authority or table name only has to change in one place. BookingEntry supplies
 * the table segment used by every builder, its own column names, and the standard _id column from
 * BaseColumns.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class BookingContract {

    /**
     * A new Uri is parsed on every call from the provider authority plus the table segment, so the
     * result ends in /booking.
     */
    public static Uri getContentURI() {
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+BookingEntry.TABLE_NAME);
    }

    /**
     * ContentUris appends the id as one more path segment, so id 12 gives a URI ending in
     * /booking/12.
     */
    public static Uri getContentURIById(int Id) {
        return ContentUris.withAppendedId(getContentURI(),Id);

    }

    /**
     * Null input throws NullPointerException at trim(). A blank or whitespace-only string falls
     * back to the id form with 0, giving /booking/0. Any other string goes after /ids/ exactly as
     * passed, untrimmed and unchecked, so "3,7,9" gives /booking/ids/3,7,9 as a single path
     * segment.
     */
    public static Uri getContentURIByIds(String commaIDS) {

        if(commaIDS.trim().equals("")){
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+BookingEntry.TABLE_NAME+"/ids/"+commaIDS);
    }

    /**
     * Only COLUMN_NAME_SESSION and COLUMN_NAME_HASH are final. Every other constant here can be
     * reassigned at runtime, which would change the name that all later readers see. Those
     * non-final constants are also not inlined as compile-time constants.
     */
    public static abstract class BookingEntry implements BaseColumns {
        public static String TABLE_NAME = "booking";
        public static String COLUMN_NAME_POINTS_TO_USE = "points_to_use";
        public static String COLUMN_NAME_NAME = "name";
        public static String COLUMN_NAME_USERNAME = "username";
        public static String COLUMN_NAME_SURNAME = "surname";
        public static String COLUMN_NAME_MOBILE = "mobile";
        public static final String COLUMN_NAME_SESSION = "session";
        public static String COLUMN_NAME_ID_NUMBER = "id_number";
        public static String COLUMN_NAME_ADDRESS = "address";
        public static String COLUMN_NAME_CITY = "city";
        public static String COLUMN_NAME_REGION = "region";
        public static String COLUMN_NAME_ZIP = "zip";
        public static String COLUMN_NAME_COMPANY_CODE = "company_code";
        public static String COLUMN_NAME_EMAIL = "email";
        public static String COLUMN_NAME_DOB = "dob";
        public static String COLUMN_NAME_FLIGHT_NUMBER = "flight_number";
        public static String COLUMN_NAME_FLIGHT_TIME = "flight_time";
        public static String COLUMN_NAME_NOTES = "notes";
        public static String COLUMN_NAME_CCTYPE = "cctype";
        /**
         * The stored column string differs from this constant's name. Code that reads cursors or
         * builds SQL must go through the constant rather than a name guessed from it.
         */
        public static String COLUMN_NAME_CCEXPIRYYEAR = "ccexpirytype";
        public static String COLUMN_NAME_CCEXPIRYMONTH = "ccexpirymonth";
        public static String COLUMN_NAME_CCNAME = "ccname";
        public static String COLUMN_NAME_ONLY_PAY_DEPOSIT = "only_pay_deposit";
        public static String COLUMN_NAME_EXTRAS = "extras";
        public static String COLUMN_NAME_DETAIL_ID = "detail_id";
        /**
         * This constant holds vehicle_type, not a "vehicle_class" string, so match vehicle_type
         * when columns are looked up by name.
         */
        public static String COLUMN_NAME_VEHICLE_CLASS = "vehicle_type";
        public static String COLUMN_NAME_PICKUP_LOCATION = "pickup_location";
        public static String COLUMN_NAME_PICKUP_DATETIME = "pickup_datetime";
        public static String COLUMN_NAME_DROPOFF_LOCATION = "dropoff_location";
        public static String COLUMN_NAME_DROPOFF_DATETIME = "dropoff_datetime";
        public static String COLUMN_NAME_RATE_ID = "rate_id";
        public static String COLUMN_NAME_RATE_DESCRIPTION = "rate_desc";
        public static String COLUMN_NAME_RATE_TITLE = "rate_title";
        public static String COLUMN_NAME_SPONSORED = "sponsor";
        public static String COLUMN_NAME_POINTS_TO_GAIN = "points_gain";
        public static String COLUMN_NAME_TOTAL_POINTS = "total_points";
        public static String COLUMN_NAME_VEHICLE_DESCRIPTION = "vehicle_description";
        public static String COLUMN_NAME_NUMBER_OF_DAYS = "number_of_days";
        public static String COLUMN_NAME_PRICE = "rental_price";
        public static String COLUMN_NAME_VPP = "vehicle_protection";
        public static String COLUMN_NAME_AIRPORT_SURCHARGE = "airport_surcharge";
        public static String COLUMN_NAME_CONTRACT_FEE = "contract_fee";
        public static String COLUMN_NAME_COVER_DESCRIPTION = "cover_descrtiption";
        public static String COLUMN_NAME_COVER_PRICE = "cover_price";
        public static String COLUMN_NAME_VEHICLE_PRICE = "vehicle_price";
        public static String COLUMN_NAME_BASE_VEHICLE_PRICE = "base_vehicle_price";
        public static String COLUMN_NAME_RESPONSE_CODE = "response_code";
        public static String COLUMN_NAME_ACS_URL = "acs_url";
        public static String COLUMN_NAME_PA_REQ_MSG = "pa_req_msg";
        public static final String COLUMN_NAME_HASH = "hash";
        public static String COLUMN_NAME_ACS_CALLBACK_URL = "acs_callback_url";
        public static String COLUMN_NAME_TRANSACTION_INDEX = "transaction_index";
    }
}
