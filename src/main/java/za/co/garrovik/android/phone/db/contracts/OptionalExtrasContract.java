/*
 * Gives the optional_extras table its content URIs under the ThriftyContentProvider authority: the
 * base URI, an id-suffixed URI and an /ids/ list URI. It also names the columns for each extra's
 * description, type, charge code, charge ref and total price.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class OptionalExtrasContract {

    public static Uri getContentURI(){
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ OptionalExtrasEntry.TABLE_NAME);
    }

    public static Uri getContentURIById(int Id){
        return ContentUris.withAppendedId(getContentURI(),Id);
    }

    /**
     * Blank text falls back to /optional_extras/0, and null throws at trim(). Any other text is
     * appended after /ids/ verbatim.
     */
    public static Uri getContentURIByIds(String commasIDS){

        if(commasIDS.trim().equals("")){
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ OptionalExtrasEntry.TABLE_NAME+"/ids/"+commasIDS);
    }

    /**
     * Besides these column names, the entry also carries _ID and _COUNT, inherited from
     * BaseColumns.
     */
    public static abstract class OptionalExtrasEntry implements BaseColumns{
        public static final String TABLE_NAME = "optional_extras";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_CHARGE_CODE = "charge_code";
        public static final String COLUMN_NAME_CHARGE_REF = "charge_ref";
        public static final String COLUMN_NAME_TOTAL_PRICE = "total_price";
    }

}
