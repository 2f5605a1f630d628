/*
 * Configures a CursorLoader on the user detail content URI that returns all columns of the rows
 * whose session column equals the given session string.
 */
package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.db.contracts.UserDetailContract;

/**
 * UserDetailLoader loads data from UserDetailContract from the database
 */
public class UserDetailLoader extends CursorLoader {
    public UserDetailLoader(Context context, String session) {
        super(context);
        Uri uri = UserDetailContract.getContentURI();
        String[] projection = null;
        final String selection = "session =?";
        // The session is bound to the ? placeholder, so the match is exact equality with the
        // stored value.
        final String[] selectionArgs = {session};
        final String sortOrder = null;

        setUri(uri);
        setProjection(projection);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(sortOrder);
    }
}
