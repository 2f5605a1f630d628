/*
 * Configures a CursorLoader on the optional extras content URI with every query part null. With no
 * projection, filter or sort order, all columns of all rows are requested in the provider's
 * default order.
 */
package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.db.contracts.OptionalExtrasContract;

/**
 * OptionalExtrasLoader loads data from OptionalExtrasContract from the database
 */
public class OptionalExtrasLoader extends CursorLoader {
    public OptionalExtrasLoader(Context context){
        super(context);
        final Uri uri = OptionalExtrasContract.getContentURI();
        final String[] projection = null;
        final String selection = null;
        final String[] selectionArgs = null;
        final String sortOrder = null;

        setUri(uri);
        setProjection(projection);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(sortOrder);
    }
}
