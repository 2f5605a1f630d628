/*
 * Configures a CursorLoader on the specials content URI with null selection and sort order, so
 * every special is requested; the projection and selection arguments are never set.
 */
package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.db.contracts.SpecialsContract;

/**
 * SpecialLoader loads data from SpecialsContract from the database
 */
public class SpecialLoader extends CursorLoader{
    public SpecialLoader(Context context){
        super(context);
        final Uri uri = SpecialsContract.getContentURI();
        final String selection = null;
        final String sortOrder = null;

        setUri(uri);
        setSelection(selection);
        setSortOrder(sortOrder);
    }
}
