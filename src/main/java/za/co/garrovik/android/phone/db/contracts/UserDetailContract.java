/*
 * Builds content URIs for the user_details table under the ThriftyContentProvider authority and
 * names its columns. All fourteen column strings here also appear, spelled identically, in
 * BookingContract.BookingEntry. The id and id-list URIs extend the base URI, and
 * UserDetailEntry.TABLE_NAME is the table segment.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class UserDetailContract {
    public static Uri getContentURI(){
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+UserDetailEntry.TABLE_NAME);
        }

        /**
         * ContentUris appends the id, so id 1 ends in /user_details/1.
         */
        public static Uri getContentURIById(int Id){
        return ContentUris.withAppendedId(getContentURI(),Id);
        }

        /**
         * Whitespace-only input falls back to id 0, and null throws at trim(). Other input, such
         * as "1,2", is placed after /ids/ unchanged.
         */
        public static Uri getContentURIByIds(String commaIDS){

        if(commaIDS.trim().equals("")){
        return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+UserDetailEntry.TABLE_NAME+"/ids/"+commaIDS);
        }

        /**
         * Unlike the abstract entry classes in the other contracts, this one is a concrete static
         * nested class, so it can be instantiated. All its fields are final, and _ID comes from
         * BaseColumns.
         */
        public static class UserDetailEntry implements BaseColumns {

            public static final String TABLE_NAME = "user_details";
            public static final String COLUMN_NAME_USERNAME = "username";
            public static final String COLUMN_NAME_NAME = "name";
            public static final String COLUMN_NAME_SURNAME = "surname";
            public static final String COLUMN_NAME_MOBILE = "mobile";
            public static final String COLUMN_NAME_POINTS_TO_USE = "points_to_use";
            public static final String COLUMN_NAME_SESSION = "session";
            public static final String COLUMN_NAME_EMAIL = "email";
            public static final String COLUMN_NAME_DOB = "dob";
            public static final String COLUMN_NAME_ADDRESS = "address";
            public static final String COLUMN_NAME_CITY = "city";
            public static final String COLUMN_NAME_REGION = "region";
            public static final String COLUMN_NAME_ZIP = "zip";
            public static final String COLUMN_NAME_COMPANY_CODE = "company_code";
            public static final String COLUMN_NAME_ID_NUMBER = "id_number";

            }
}
