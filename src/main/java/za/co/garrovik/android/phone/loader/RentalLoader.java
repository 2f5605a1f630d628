package za.co.garrovik.android.phone.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.db.contracts.RentalContract;

/**
 * RentalLoader loads the RentalModel from the database, with three different
 * configurations.
 */
public class RentalLoader extends CursorLoader {
    /**
     * For timeState 0, rows with a drop-off before date (finished rentals, as the dashboard counts
     * them) are returned, highest contract number first.
     * For 1, pickup equals date. For 2, pickup is after date, in ascending contract number order.
     * Any other value leaves selection null.
     */
    public RentalLoader(Context context, int timeState, long date) {
        super(context);

        final Uri uri = RentalContract.getContentURI();
        final String selection;
        String[] selectionArgs;
        String sortOrder = null;
        switch (timeState) {
            case Constants.PAST: {
                selection = "dropoff_date_time <?";
                sortOrder = "contract_number DESC";
                break;
            }
            case Constants.PRESENT: {
                selection = "pickup_date_time =?";
                break;
            }
            case Constants.UPCOMING: {
                selection = "pickup_date_time >?";
                sortOrder = "contract_number";
                break;
            }
            default: {
                selection = null;
                break;
            }
        }
        // The date is always bound as its decimal string.
        selectionArgs = new String[]{String.valueOf(date)};

        setUri(uri);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(sortOrder);
    }

    /**
     * Loads every rental row unfiltered.
     */
    public RentalLoader(Context context) {
        super(context);

        final Uri uri = RentalContract.getContentURI();
        final String selection = null;
        final String[] selectionArgs = null;

        setUri(uri);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(null);
    }

    /**
     * Loads the rental rows whose contract number equals contractNum, bound as a selection
     * argument.
     */
    public RentalLoader(Context context, String contractNum) {
        super(context);

        final Uri uri = RentalContract.getContentURI();
        final String selection = "contract_number =?";
        final String[] selectionArgs = new String[]{contractNum};
        final String sortOrder = null;

        setUri(uri);
        setSelection(selection);
        setSelectionArgs(selectionArgs);
        setSortOrder(sortOrder);
    }


}
