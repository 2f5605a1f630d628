/*
 * Configures a CursorLoader on the branch content URI with no selection and no sort order, so all
 * branch rows are requested; the projection is never set.
 */
package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.db.contracts.BranchContract;

/**
 * BranchLoader loads data from BranchContract from the database
 */
public class BranchLoader extends CursorLoader {
    public BranchLoader(Context context){
        super(context);
        final Uri uri = BranchContract.getContentURI();
        final String selection = null;
        final String sortOrder = null;

        setUri(uri);
        setSelection(selection);
        setSortOrder(sortOrder);
    }
}
