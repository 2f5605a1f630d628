/*
 * Configures a CursorLoader on the vehicle content URI that matches desc against one of two
 * table-qualified columns, chosen by filterCategory.
 */
package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.db.contracts.VehicleContract;

/**
 * VehicleLoader class to load data from VehicleContract from the database
 */
public class VehicleLoader extends CursorLoader{
    public VehicleLoader(Context context, String desc , boolean filterCategory){
        super(context);
        Uri uri = VehicleContract.getContentURI();
        String selection;
        String[] selectionArgs;
        // True matches desc against vehicles.vehiclegroup, returning every vehicle in that group;
        // false matches vehicles.code instead. In both cases desc is the only bound argument.
        if(filterCategory) {
            selection = "vehicles.vehiclegroup =?";
            selectionArgs = new String[]{desc};
        }
        else {

            selection = "vehicles.code =?";
            selectionArgs = new String[]{desc};
        }

        setUri(uri);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(null);
    }
}
