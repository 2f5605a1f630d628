/*
 * Downloads the vehicle list and the list of vehicle category names from two JSON endpoints and
 * replaces the matching local tables through a content provider. The single action sent by
 * startActionSyncVehicles makes onHandleIntent run the vehicle sync and then the category sync,
 * one after the other on the IntentService worker thread. Each fetch method parses the reply with
 * Jackson and hands the result to a write method. That method builds one batch: a delete of every
 * row, followed by one insert per item. Failures are logged or printed and then dropped, so
 * callers learn nothing of the outcome.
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

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.db.contracts.VehicleCategoryContract;
import za.co.garrovik.android.phone.db.contracts.VehicleContract;
import za.co.garrovik.android.phone.db.dao.Vehicle;
import za.co.garrovik.android.phone.pojo.VehicleCategoryPOJO;
import za.co.garrovik.android.phone.pojo.VehiclePOJO;

public class VehicleSyncService extends IntentService {

    private static final String TAG = "VehicleSyncService";
    private static final String ACTION_SYNC_VEHICLES = "za.co.garrovik.android.phone.service.action.SYNC_VEHICLES";

    public static void startActionSyncVehicles(Context context){
        Intent mIntent = new Intent(context, VehicleSyncService.class);
        mIntent.setAction(ACTION_SYNC_VEHICLES);
        context.startService(mIntent);
    }

    public VehicleSyncService() {
        super("VehicleSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null){
            String currentAction = intent.getAction();
            // The category sync runs even when the vehicle sync failed with a network or parse
            // error, because those errors are caught inside handleActionSyncVehicles; each table
            // is replaced on its own.
            if (ACTION_SYNC_VEHICLES.equals(currentAction)){
                handleActionSyncVehicles();
                handleActionSyncVehicleCategories();
            }
        }
    }

    private void handleActionSyncVehicles(){
        try {
            Log.i(TAG, "Start Sync Vehicles");
            HttpRequest mHttpRequest = HttpRequest.get(Constants.API_GET_VEHICLES);
            ObjectMapper mObjectMapper = new ObjectMapper();
            // readValue consumes the whole streamed reply; the "completed" log line below is
            // written before the database write, when only the download has succeeded.
            VehiclePOJO mVehiclePOJO = mObjectMapper.readValue(mHttpRequest.bufferedReader(), VehiclePOJO.class);
            if (mVehiclePOJO != null) {
                Log.i(TAG, "Start Sync Vehicles - completed");
                writeVehiclesToDatabase(mVehiclePOJO);
            }
        } catch (EOFException eof) {
            eof.printStackTrace();
            Log.i(TAG, "End file reached unexpectedly - Failed " + eof.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "Start Sync Vehicles - Failed " + e.getMessage());
        } catch (HttpRequest.HttpRequestException httpE) {
            httpE.printStackTrace();
        }
    }

    private void handleActionSyncVehicleCategories(){
        try {
            HttpRequest mHttpRequest = HttpRequest.get(Constants.API_GET_VEHICLE_CLASS);
            ObjectMapper mMapper = new ObjectMapper();
            VehicleCategoryPOJO mSyncPojo = mMapper.readValue(mHttpRequest.bufferedReader(), VehicleCategoryPOJO.class);
            if (mSyncPojo != null) {
                writeVehicleCategoriesToDatabase(mSyncPojo);
            }
        } catch (HttpRequest.HttpRequestException httpE) {
            httpE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeVehicleCategoriesToDatabase(VehicleCategoryPOJO mSyncPojo) {
        if (mSyncPojo != null){
            ArrayList<ContentProviderOperation> mBatch = new ArrayList<>();
            // The old rows are deleted as mBatch's first operation, so they stay when the batch
            // fails. With an empty list the table is left empty.
            mBatch.add(ContentProviderOperation.newDelete(VehicleCategoryContract.getContentURI()).build()); // cleanup collection
            // Each category string becomes its own row with only the name column set: for
            // ["Economy", "SUV"] the batch is delete, insert name=Economy, insert name=SUV.
            ArrayList<String> mCategoryList = mSyncPojo.getResult();
            for (String category : mCategoryList){
                mBatch.add(ContentProviderOperation.newInsert(VehicleCategoryContract.getContentURI())
                .withValue("name",category).build());
            }
            if (mBatch.size() > 0){
                try {
                    getContentResolver().applyBatch("za.co.garrovik.android.phone.db.ThriftyContentProvider",mBatch);
                } catch (RemoteException | OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeVehiclesToDatabase(VehiclePOJO vehiclePOJO) {
        Log.i(TAG, "Start write Vehicles");
        // A null result leaves the table untouched. An empty vehicle list is different: there the
        // delete still runs.
        if (vehiclePOJO != null && vehiclePOJO.getResult() != null) {
            ArrayList<ContentProviderOperation> operation;
            operation = new ArrayList<>();
            // The old rows are deleted as the batch's first operation, so they stay when the batch
            // fails. An empty vehicle list leaves the table empty.
            operation.add(ContentProviderOperation.newDelete(VehicleContract.getContentURI()).build()); // clear existing vehicles

            ArrayList<VehiclePOJO.Result.VehicleItemPOJO> mVehicleList = vehiclePOJO.getResult().getVehicleItemPOJOs();
            for (VehiclePOJO.Result.VehicleItemPOJO item : mVehicleList) {
                // Each item becomes a fresh Vehicle whose fields are copied one by one from the
                // reply, and getContentValues turns it into the inserted row, so N items give a
                // batch of N + 1 operations.
                Vehicle vehicle = new Vehicle();
                vehicle.setAb(item.isAb());
                vehicle.setAbs(item.isAbs());
                vehicle.setAircon(item.isAircon());
                vehicle.setCentrallocking(item.isCentrallocking());
                vehicle.setCode(item.getCode());
                vehicle.setDoors(item.getDoors());
                vehicle.setElectricwindows(item.isElectricwindows());
                vehicle.setFuel(item.getFuel());
                vehicle.setImage(item.getImage());
                vehicle.setLuggage(item.getLuggage());
                vehicle.setName(item.getName());
                vehicle.setPowersteering(item.isPowersteering());
                vehicle.setRadiocd(item.isRadiocd());
                vehicle.setSeats(item.getSeats());
                vehicle.setTransmission(item.getTransmission());
                vehicle.setVehiclegroup(item.getVehiclegroup());

                operation.add(ContentProviderOperation.newInsert(VehicleContract.getContentURI())
                        .withValues(vehicle.getContentValues()).build());
            }
            // Success and failure are only logged under TAG, and a failed batch is not retried.
            if (operation.size() > 0) {
                try {
                    getContentResolver().applyBatch("za.co.garrovik.android.phone.db.ThriftyContentProvider", operation);
                    Log.i(TAG, "Start write Vehicles - completed");
                } catch (RemoteException | OperationApplicationException e) {
                    e.printStackTrace();
                    Log.i(TAG, "Start write Vehicles - failed " + e.getMessage());
                }
            }
        }
    }
}
