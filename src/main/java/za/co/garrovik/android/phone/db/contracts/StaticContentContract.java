/*
 * Supplies the static_content table's content URIs under the ThriftyContentProvider authority,
 * together with its information, disclaimer and terms_and_conditions columns. The id and id-list
 * URIs are both derived from the base table URI.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class StaticContentContract {

    public static Uri getContentURI(){
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ StaticContentEntry.TABLE_NAME);
    }

    public static Uri getContentURIById(int Id){
        return ContentUris.withAppendedId(getContentURI(),Id);

    }

    /**
     * Blank input gives the id-0 URI, ending /static_content/0, and null throws. Any other text
     * follows /ids/ unchanged.
     */
    public static Uri getContentURIByIds(String commaIDS){

        if(commaIDS.trim().equals("")){
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ StaticContentEntry.TABLE_NAME+"/ids/"+commaIDS);
    }

    /**
     * The _ID column comes from BaseColumns, next to the three text columns.
     */
    public static abstract class StaticContentEntry implements BaseColumns{
        public static final String TABLE_NAME = "static_content";
        public static final String COLUMN_NAME_INFORMATION = "information";
        public static final String COLUMN_NAME_DISCLAIMER = "disclaimer";
        public static final String COLUMN_NAME_TERMS_CONDITIONS = "terms_and_conditions";
    }
}
