/*
 * Fetches the rentals for the session stored in the user-detail table and rebuilds the local
 * rental table from them. onHandleIntent hands the sync action to handleActionSynRentals. That
 * method reads the session, builds the rentals URL from it, streams the response into a RentalPOJO
 * and passes it to writeRentalsToDatabase. The writer first deletes every stored rental, then
 * builds one insert per result, adding the image of the vehicle whose code matches the rental's
 * vehicle type, and applies the inserts as one batch. Network and JSON failures are logged and
 * leave the table as it was.
 */
package za.co.garrovik.android.phone.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import za.co.garrovik.android.phone.db.contracts.RentalContract;
import za.co.garrovik.android.phone.db.contracts.UserDetailContract;
import za.co.garrovik.android.phone.db.contracts.VehicleContract;
import za.co.garrovik.android.phone.db.dao.Rental;
import za.co.garrovik.android.phone.helper.UrlBuilder;
import za.co.garrovik.android.phone.pojo.RentalPOJO;
import za.co.garrovik.android.phone.util.CursorUtils;

public class RentalSyncService extends IntentService {
    private static final String ACTION_SYN_RENTALS = "za.co.garrovik.android.phone.service.action.RENTALSYNCSERVICE";
    private static final String TAG = "RentalSyncService";


    /**
     * Only queues the intent; the sync runs later on the IntentService worker thread.
     */
    public static void startActionSyncRentals(Context context) {
        Intent intent = new Intent(context, RentalSyncService.class);
        intent.setAction(ACTION_SYN_RENTALS);
        context.startService(intent);
    }

    public RentalSyncService() {
        super("RentalSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SYN_RENTALS.equals(action)) {
                handleActionSynRentals();
            }
        }
    }

    private void handleActionSynRentals() {
        try {
            Log.i(TAG, "Start Sync Rentals");
            ContentResolver contentResolver = getContentResolver();
            // Only the session column is asked for; when there is no user row, session stays null
            // and is still passed to UrlBuilder.getRentals.
            Cursor userCursor = contentResolver.query(UserDetailContract.getContentURI(),
                    new String[]{"session"}, null, null, null);

            String session = null;

            if (userCursor != null && userCursor.moveToFirst()) {
                session = CursorUtils.getString(userCursor, "session");
            }
            // The cursor is closed before the request so it is not held open while the network
            // call waits.
            if (userCursor != null) {
                userCursor.close();
            }

            String url = UrlBuilder.getRentals(session);

            HttpRequest request = HttpRequest.get(url);

            BufferedReader reader = request.bufferedReader();
            ObjectMapper mapper = new ObjectMapper();

            // Mismatched JSON makes Jackson throw a JsonProcessingException, an IOException caught
            // by the second handler; a body of JSON null is skipped.
            RentalPOJO rentalPojo = mapper.readValue(reader, RentalPOJO.class);
            if (rentalPojo != null) {
                Log.i(TAG, "Write Rentals");
                writeRentalsToDatabase(rentalPojo);
            }
        } catch (HttpRequest.HttpRequestException exception) {
            Log.i(TAG, "Sync Rentals - failed " + exception.getMessage());
            exception.printStackTrace();
        } catch (IOException e) {
            Log.i(TAG, "Sync Rentals - failed " + e.getMessage());
            e.printStackTrace();
        }

    }

    private void writeRentalsToDatabase(RentalPOJO rentalPojo) {
        Log.i(TAG, "Start Write Rentals");
        if (rentalPojo != null) {
            ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();
            // Unlike the branch and specials syncs, this delete runs at once rather than inside
            // the batch, so stored rentals are gone even when the result list is null or
            // applyBatch later fails.
            getContentResolver().delete(RentalContract.getContentURI(), null, null);
            if (rentalPojo.getResult() != null) {

                ArrayList<RentalPOJO.Result> rentalResultPojoArrayList = rentalPojo.getResult();
                for (RentalPOJO.Result rentalItem : rentalResultPojoArrayList) {
                    Rental rental = new Rental();
                    rental.setRentalId(rentalItem.getId());
                    rental.setContractNumber(rentalItem.getContractnumber());
                    rental.setTotal(rentalItem.getTotal());
                    rental.setVehicleType(rentalItem.getDetails().getVehicletype());
                    rental.setPickupLocation(rentalItem.getDetails().getPickuplocation());
                    rental.setDropOffLocation(rentalItem.getDetails().getDropofflocation());
                    rental.setPickupDateTime(rentalItem.getDetails().getPickupdatetime());
                    rental.setDropOffDateTime(rentalItem.getDetails().getDropoffdatetime());

                    // Look up the image of the rented vehicle type
                    Cursor cursor = getContentResolver().query(VehicleContract.getContentURI(),
                            new String[]{"image"}, "code =?",
                            new String[]{rentalItem.getDetails().getVehicletype()}, null);

                    // Only the first matching vehicle row supplies the image; with no match,
                    // setVehicleImage is not called. Images are found only for vehicle codes
                    // already stored when this sync runs.
                    if (cursor != null && cursor.moveToFirst()) {
                        String image = CursorUtils.getString(cursor, "image");
                        rental.setVehicleImage(image);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Each result adds one insert, so the batch holds exactly as many operations
                    // as there are results.
                    batchOperations.add(ContentProviderOperation
                            .newInsert(RentalContract.getContentURI())
                            .withValues(rental.getContentValues())
                            .build());


                }

                try {
                    // With an empty result list nothing is applied, and the table stays empty
                    // after the earlier delete.
                    if (batchOperations.size() > 0) {
                        // The string names the provider authority that applies the batch.
                        getContentResolver().applyBatch("za.co.garrovik.android.phone.db.ThriftyContentProvider", batchOperations);
                        Log.i(TAG, "Write Rentals - completed");

                    }
                } catch (RemoteException | OperationApplicationException e) {
                    e.printStackTrace();
                    Log.i(TAG, "Write Rentals - failed " + e.getMessage());
                }


            }

        }

    }
}
