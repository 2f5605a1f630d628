/*
 * Builds content URIs for the specials table under the ThriftyContentProvider authority and names
 * its columns. The three URI builders share one base URI, with SpecialsEntry.TABLE_NAME as the
 * table segment. The entry constants cover each special's text, dates, images and response code,
 * plus eight rate fields.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class SpecialsContract {

    public static Uri getContentURI(){
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ SpecialsEntry.TABLE_NAME);
    }

    public static Uri getContentURIById(int Id){
        return ContentUris.withAppendedId(getContentURI(),Id);

    }

    /**
     * Blank input maps to /specials/0, and null throws at trim(). A list such as "1,4" becomes
     * /specials/ids/1,4 without being trimmed.
     */
    public static Uri getContentURIByIds(String commaIDs){

        if(commaIDs.trim().equals("")){
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ SpecialsEntry.TABLE_NAME+"/ids/"+commaIDs);
    }

    /**
     * Unlike most other entries, these constants carry COLUMN_ or no prefix rather than
     * COLUMN_NAME_. The _ID column comes from BaseColumns.
     */
    public static abstract class SpecialsEntry implements BaseColumns{

        public static final String TABLE_NAME = "specials";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_CITY = "city";
        public static final String COLUMN_VEHICLE_GROUP = "vehicle_group";
        public static final String START_DATE = "start_date";
        public static final String END_DATE = "end_date";
        public static final String LANDSCAPE_IMAGE = "landscape_image";
        /**
         * The stored string is portait_image. Reads and writes must use this constant instead of a
         * hand-typed "portrait_image".
         */
        public static final String PORTRAIT_IMAGE = "portait_image";
        public static final String RESPONSE_CODE = "response_code";

        /**
         * These eight constants follow the same std_/sup_ naming pattern. Six of their strings end
         * in _free and the two excess ones do not, so copy them exactly.
         */
        public static final String STD_DAILY_RATE_100 = "std_daily_rate_100_free";
        public static final String STD_DAILY_RATE_200 = "std_daily_rate_200_free";
        public static final String STD_DAILY_RATE_400 = "std_daily_rate_400_free";
        public static final String STD_RATE_EXCESS = "std_rate_excess";
        public static final String SUP_DAILY_RATE_100 = "sup_daily_rate_100_free";
        public static final String SUP_DAILY_RATE_200 = "sup_daily_rate_200_free";
        public static final String SUP_DAILY_RATE_400 = "sup_daily_rate_400_free";
        public static final String SUP_RATE_EXCESS = "sup_rate_excess";
    }

}
