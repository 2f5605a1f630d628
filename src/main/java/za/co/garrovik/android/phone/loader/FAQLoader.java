/*
 * Configures a CursorLoader on the FAQ content URI with selection, arguments and sort order all
 * null, which requests every FAQ row in the provider's default order.
 */
package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.db.contracts.FAQContract;

/**
 * FAQLoader loads data from FAQContract from the database
 */
public class FAQLoader extends CursorLoader {
    public FAQLoader(Context context){
        super(context);
        final Uri uri = FAQContract.getContentURI();
        final String selection = null;
        final String[] selectionArgs = null;
        final String sortOrder = null;

        setUri(uri);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(sortOrder);
    }
}
