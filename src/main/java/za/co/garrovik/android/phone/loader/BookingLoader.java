/*
 * Configures a CursorLoader that queries the booking content URI for all columns of the rows whose
 * hash column equals the given value, in the provider's default order.
 */
package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.db.contracts.BookingContract;

/**
 * BookingLoader loads data from BookingContract from the database
 */
public class BookingLoader extends CursorLoader{
    public BookingLoader(Context context, String hash){
        super(context);
        final Uri uri = BookingContract.getContentURI();
        final String[] projection = null;
        final String selection = "hash =?";
        // The hash is bound to the ? placeholder rather than spliced into the selection text.
        final String[] selectionArgs = {hash};
        final String sortOrder = null;

        setUri(uri);
        setProjection(projection);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(sortOrder);
    }
}
