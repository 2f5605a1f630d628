/*
 * Addresses the branches table under the shared ThriftyContentProvider authority and names its
 * columns. The id and id-list URIs are built from the base URI, and BranchEntry.TABLE_NAME
 * supplies the path segment for all three builders.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class BranchContract {

    public static Uri getContentURI(){
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+BranchEntry.TABLE_NAME);
    }

    /**
     * ContentUris adds the id as a trailing segment, so id 4 gives a URI ending in /branches/4.
     */
    public static Uri getContentURIById(int Id){
        return ContentUris.withAppendedId(getContentURI(),Id);

    }

    /**
     * Blank input is treated as id 0, giving /branches/0, and null throws at trim(). Otherwise the
     * raw comma-separated text follows /ids/ unchanged.
     */
    public static Uri getContentURIByIds(String commaIDS){

        if(commaIDS.trim().equals("")){
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+BranchEntry.TABLE_NAME+"/ids/"+commaIDS);
    }

    /**
     * This is a non-static inner class, but its String constants are compile-time constants. They
     * can therefore be read as BranchContract.BranchEntry.TABLE_NAME without any instance, and _ID
     * comes from BaseColumns.
     */
    public abstract class BranchEntry implements BaseColumns {
        public static final String TABLE_NAME = "branches";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_BRANCH_ID = "branch_id";
        public static final String COLUMN_NAME_PARKING = "parking";
        public static final String COLUMN_NAME_MAXAGE = "maxage";
        public static final String COLUMN_NAME_MINAGE = "minage";
        public static final String COLUMN_NAME_TIME_SATURDAY = "times_saturday";
        public static final String COLUMN_NAME_TIME_SUNDAY = "times_sunday";
        public static final String COLUMN_NAME_TIME_MONDAY = "times_monday";
        public static final String COLUMN_NAME_TELEPHONE_ALT = "telephone_alt";
        public static final String COLUMN_NAME_TELEPHONE_FAX = "telephone_fax";
        public static final String COLUMN_NAME_TELEPHONE_MOBILE = "telephone_mobile";
        public static final String COLUMN_NAME_TELEPHONE_NUMBER = "telephone_number";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_PROVINCE = "province";
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_CODE = "code";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
        public static final String COLUMN_NAME_LATITUDE= "latitude";
    }
}
