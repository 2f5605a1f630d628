/*
 * Downloads the current specials from a fixed endpoint and replaces the stored specials with them.
 * onHandleIntent hands the specials action to handleActionSpecials. That method reads the whole
 * response as a string, maps it to SpecialsPOJO and passes it to writeSpecialsToDatabase. The
 * writer builds one batch of a delete followed by inserts, copying the response's message code
 * into each row, and applies it through the content provider. Network and parse failures are
 * logged and leave the table unchanged.
 */
package za.co.garrovik.android.phone.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.db.contracts.SpecialsContract;
import za.co.garrovik.android.phone.db.dao.Specials;
import za.co.garrovik.android.phone.pojo.SpecialsPOJO;

public class SpecialsSyncService extends IntentService {
    private static final String ACTION_SPECIALS = "za.co.garrovik.android.phone.service.action.ACTION_SPECIALS";
    private static final String TAG = "SpecialsSyncService";


    /**
     * Only queues the intent; the work runs later on the IntentService worker thread.
     */
    public static void startActionSyncSpecials(Context context) {
        Intent intent = new Intent(context, SpecialsSyncService.class);
        intent.setAction(ACTION_SPECIALS);
        context.startService(intent);
    }

    public SpecialsSyncService() {
        super("SpecialsSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SPECIALS.equals(action)) {
                handleActionSpecials();
            }
        }
    }

    private void handleActionSpecials() {
        try {
            Log.i(TAG, "Start Sync Specials");

            HttpRequest request = HttpRequest.get(Constants.API_SPECIALS);


            // body() reads the whole response into memory, where the branch and rental syncs
            // stream it into Jackson.
            String response = request.body();
            ObjectMapper mapper = new ObjectMapper();

            // Mismatched JSON throws a JsonProcessingException, an IOException caught below; a
            // body of JSON null is skipped.
            SpecialsPOJO specialPOJO = mapper.readValue(response, SpecialsPOJO.class);
            if (specialPOJO != null) {
                Log.i(TAG, "Write Specials");
                writeSpecialsToDatabase(specialPOJO);
            }
        } catch (HttpRequest.HttpRequestException exception) {
            Log.i(TAG, "Sync Specials - failed " + exception.getMessage());
            exception.printStackTrace();
        } catch (IOException e) {
            Log.i(TAG, "Sync Specials - failed " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Expects a non-null specialPOJO, which the caller checks; getMessage is read for every row
     * written.
     */
    private void writeSpecialsToDatabase(SpecialsPOJO specialPOJO) {

        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();
        // The delete is the batch's first operation in both branches, so existing specials are
        // replaced even when the result list is null, and stay when the batch fails.
        batchOperations.add(ContentProviderOperation.newDelete(SpecialsContract.getContentURI()).build());

        ArrayList<SpecialsPOJO.Result> resultArrayList = specialPOJO.getResult();
        Specials specialItem;
        if (resultArrayList != null) {

            // Each result becomes one insert after the delete, so three results give a batch of
            // four operations.
            for (int i = 0; i < resultArrayList.size(); i++) {
                SpecialsPOJO.Result special = resultArrayList.get(i);
                specialItem = new Specials();
                specialItem.setDescription(special.getDescription());
                specialItem.setCity(special.getCity());
                specialItem.setVehicleGroup(special.getVehicleGroup());
                specialItem.setPortaitImageName(special.getPortaitImageName());
                specialItem.setLandscapeImageName(special.getLandscapeImageName());
                specialItem.setStdDailyRate100Free(special.getStdDailyRate100Free());
                specialItem.setStdDailyRate200Free(special.getStdDailyRate200Free());
                specialItem.setStdDailyrate400Free(special.getStdDailyrate400Free());
                specialItem.setStdRateExcess(special.getStdRateExcess());
                specialItem.setSuperDailyRate100Free(special.getSuperDailyRate100Free());
                specialItem.setSuperDailyRate200Free(special.getSuperDailyRate200Free());
                specialItem.setSuperDailyRate400Free(special.getSuperDailyRate400Free());
                specialItem.setSuperRateExcess(special.getSuperRateExcess());
                specialItem.setStartDate(special.getStartDate());
                specialItem.setEndDate(special.getEndDate());
                // The top-level message code is copied onto every row, so any stored special
                // carries the response's code.
                specialItem.setResponseCode(specialPOJO.getMessage());

                batchOperations.add(ContentProviderOperation
                        .newInsert(SpecialsContract.getContentURI())
                        .withValues(specialItem.getContentValues())
                        .build());
            }
        } else {
            // With no result list a single row holding only the response code is inserted, so the
            // table still records the message; the batch is then the delete and that one insert.
            specialItem = new Specials();
            specialItem.setResponseCode(specialPOJO.getMessage());
            batchOperations.add(ContentProviderOperation
                    .newInsert(SpecialsContract.getContentURI())
                    .withValues(specialItem.getContentValues())
                    .build());

        }
        try {
            // The batch always holds the delete, so an empty list clears the table.
            if (batchOperations.size() > 0) {
                // The string names the provider authority; operations run in list order, so the
                // delete precedes the inserts.
                getContentResolver().applyBatch("za.co.garrovik.android.phone.db.ThriftyContentProvider", batchOperations);
                Log.i(TAG, "Write Specials - completed");
            }
        } catch (RemoteException | OperationApplicationException e) {
            // A failed batch is only logged and not retried.
            e.printStackTrace();
            Log.i(TAG, "Write Specials - failed " + e.getMessage());
        }
    }
}
