/*
 * Downloads the branch list from a fixed API endpoint and replaces the locally stored branches
 * with it. A caller starts the work through startActionSyncBranches, and onHandleIntent checks the
 * action and runs handleActionSynBranches. That method streams the response into Jackson as a
 * BranchPOJO and passes it to writeBranchesToDatabase. The writer saves the result hash in
 * preferences, maps each item to a Branch row and applies a delete followed by the inserts as one
 * content-provider batch. Network and parse failures are logged and end the sync before the
 * database is touched.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.db.contracts.BranchContract;
import za.co.garrovik.android.phone.db.dao.Branch;
import za.co.garrovik.android.phone.pojo.BranchPOJO;
import za.co.garrovik.android.phone.util.PrefUtils;

public class BranchSyncService extends IntentService {
    /**
     * The same string tags the start intent and is matched in onHandleIntent, so intents with any
     * other action do nothing.
     */
    private static final String ACTION_SYN_BRANCHES = "za.co.garrovik.android.phone.service.action.BRANCHSYNCSERVICE";
    private static final String TAG = "BranchSyncService";


    /**
     * Only queues the work; IntentService runs it later on its worker thread, handling queued
     * intents one at a time.
     */
    public static void startActionSyncBranches(Context context) {
        Intent intent = new Intent(context, BranchSyncService.class);
        intent.setAction(ACTION_SYN_BRANCHES);
        context.startService(intent);
    }

    public BranchSyncService() {
        super("BranchSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SYN_BRANCHES.equals(action)) {
                handleActionSynBranches();
            }
        }
    }

    private void handleActionSynBranches() {
        try {
            Log.i(TAG, "Start Sync Branches");

            // Connection and read errors from this library arrive as the unchecked
            // HttpRequestException caught below.
            HttpRequest request = HttpRequest.get(Constants.API_GET_BRANCHES);

            BufferedReader reader = request.bufferedReader();
            ObjectMapper mapper = new ObjectMapper();

            // A body that does not fit BranchPOJO makes Jackson throw a JsonProcessingException,
            // which is an IOException and lands in the second catch; a body of JSON null gives
            // null and is skipped.
            BranchPOJO branchesPojo = mapper.readValue(reader, BranchPOJO.class);
            if (branchesPojo != null) {
                Log.i(TAG, "Write Branches");
                writeBranchesToDatabase(branchesPojo);
            }
        } catch (HttpRequest.HttpRequestException exception) {
            Log.i(TAG, "Sync Branches - failed " + exception.getMessage());
            exception.printStackTrace();
        } catch (IOException e) {
            Log.i(TAG, "Sync Branches - failed " + e.getMessage());
            e.printStackTrace();
        }

    }

    private void writeBranchesToDatabase(BranchPOJO branchesPojo) {
        Log.i(TAG, "Start Write Branches");
        if (branchesPojo != null) {
            ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();
            // The delete is the batch's first operation, so the old branches stay when the response
            // has no results or the batch fails, and go when the new list is applied.
            batchOperations.add(ContentProviderOperation.newDelete(BranchContract.getContentURI()).build());
            if (branchesPojo.getResults() != null) {
                // The hash is stored before the batch runs, so it is kept even when applyBatch
                // later fails.
                String hashNumber = branchesPojo.getResults().getHash();
                PrefUtils.setPrefHashNumber(getApplicationContext(), hashNumber);

                ArrayList<BranchPOJO.BranchItemPojo> branchItemPojoArrayList = branchesPojo.getResults().getBranchItemPojos();
                // A branch without a telephones object or seven time entries is stored without them.
                for (BranchPOJO.BranchItemPojo branchItem : branchItemPojoArrayList) {
                    Branch branch = new Branch();
                    branch.setAddress(branchItem.getAddress());
                    branch.setCode(branchItem.getCode());
                    branch.setEmail(branchItem.getEmail());
                    branch.setLatitude(branchItem.getLatitude());
                    branch.setLongitude(branchItem.getLongitude());
                    branch.setMaxage(branchItem.getMaxage());
                    branch.setMinage(branchItem.getMinage());
                    branch.setName(branchItem.getName());
                    branch.setParking(branchItem.getParking());
                    branch.setProvince(branchItem.getProvince());
                    if (branchItem.getTelephones() != null) {
                        branch.setPhoneNumber(branchItem.getTelephones().getNumber());
                        branch.setPhoneAlt(branchItem.getTelephones().getAlternate());
                        branch.setPhoneMobile(branchItem.getTelephones().getMobile());
                        branch.setPhoneFax(branchItem.getTelephones().getFax());
                    }
                    // Times are read by position: entry 0 fills the weekday slot, 5 Saturday and 6
                    // Sunday, and entries 1 to 4 are not stored. The size test keeps get(6) in
                    // range, so a list of six entries sets none of the three.
                    if (branchItem.getTimes() != null && branchItem.getTimes().size() > 6) {
                        branch.setTimeWeek(branchItem.getTimes().get(0).getTimes());
                        branch.setTimeSat(branchItem.getTimes().get(5).getTimes());
                        branch.setTimeSun(branchItem.getTimes().get(6).getTimes());
                    }

                    // Each branch adds one insert after the delete, so a response with 20 branches
                    // gives a batch of 21 operations.
                    batchOperations.add(ContentProviderOperation
                            .newInsert(BranchContract.getContentURI())
                            .withValues(branch.getContentValues())
                            .build());

                }

                try {
                    // The batch always holds the delete, so an empty list clears the table.
                    if (batchOperations.size() > 0) {
                        // The string names the provider authority that applies the batch; its
                        // operations run in list order, so the delete comes before every insert.
                        getContentResolver().applyBatch("za.co.garrovik.android.phone.db.ThriftyContentProvider", batchOperations);
                        Log.i(TAG, "Write Branches - completed");
                    }
                } catch (RemoteException | OperationApplicationException e) {
                    // A failed batch is only logged and not retried.
                    e.printStackTrace();
                    Log.i(TAG, "Write Branches - failed " + e.getMessage());
                }


            }

        }

    }
}
