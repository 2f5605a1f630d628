/*
 * Maps the faqs table, with its question and answer columns, to three content URIs under the
 * ThriftyContentProvider authority: the table itself, the table with a numeric id appended, and
 * the table with a comma list after /ids/.
 */
package za.co.garrovik.android.phone.db.contracts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class FAQContract {
    public static Uri getContentURI(){
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ FAQEntry.TABLE_NAME);
    }

    public static Uri getContentURIById(int Id){
        return ContentUris.withAppendedId(getContentURI(),Id);

    }

    /**
     * Whitespace-only input becomes the id-0 URI, and null input throws NullPointerException.
     */
    public static Uri getContentURIByIds(String commaIDS){

        if(commaIDS.trim().equals("")){
            return getContentURIById(0);
        }
        return Uri.parse("content://za.co.garrovik.android.phone.db.ThriftyContentProvider/"+ FAQEntry.TABLE_NAME+"/ids/"+commaIDS);
    }

    public static abstract class FAQEntry implements BaseColumns {
        public static final String COLUMN_NAME_QUESTION = "question";
        public static final String COLUMN_NAME_ANSWER = "answer";
        public static final String TABLE_NAME = "faqs";
    }
}
