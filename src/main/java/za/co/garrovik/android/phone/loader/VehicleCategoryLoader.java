/*
 * Configures a CursorLoader on the vehicle category content URI with no filter, arguments or sort
 * order, so all category rows are requested in the provider's default order.
 */
package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.db.contracts.VehicleCategoryContract;

/**
 * VehicleCategoryLoader loads data from VehicleCategoryContract from the database
 */
public class VehicleCategoryLoader extends CursorLoader {
    public VehicleCategoryLoader(Context context){
        super(context);
        final Uri uri = VehicleCategoryContract.getContentURI();

        setUri(uri);
        setSelection(null);
        setSelectionArgs(null);
        setSortOrder(null);
    }
}
