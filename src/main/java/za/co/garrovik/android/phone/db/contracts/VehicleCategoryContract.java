/*
 * Provides content URIs for the vehicle_category table under the ThriftyContentProvider authority
 * and names its single category column, plus _ID from BaseColumns. The id and id-list URIs build
 * on the base URI.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class VehicleCategoryContract {
    public static Uri getContentURI() {
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/" + VehicleCategoryEntry.TABLE_NAME);
    }

    public static Uri getContentURIById(int Id) {
        return ContentUris.withAppendedId(getContentURI(), Id);

    }

    /**
     * Blank text yields the id-0 URI, and null throws. Otherwise the text follows /ids/ verbatim.
     */
    public static Uri getContentURIByIds(String commaIDS) {

        if (commaIDS.trim().equals("")) {
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/" + VehicleCategoryEntry.TABLE_NAME + "/ids/" + commaIDS);
    }

    public abstract class VehicleCategoryEntry implements BaseColumns {

        public static final String TABLE_NAME = "vehicle_category";
        /**
         * The constant is named CATEGORY, but the stored column string is name.
         */
        public static final String COLUMN_NAME_CATEGORY = "name";

    }
}
