/*
 * Maps one rental row between an Android Cursor and ContentValues. The Cursor constructor fills
 * each of the nine fields through CursorUtils, looking each one up by column name, and
 * getContentValues writes the same nine column keys back. The keys in the two methods must stay in
 * step: a key spelled differently on one side would leave that field unread or write it to another
 * column. On the write side, the two times are stored as epoch milliseconds rather than as
 * DateTime objects.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.util.CursorUtils;

/**
 * Serializable, so every field type must be serializable too; the primitives, String and joda
 * DateTime all are.
 */
public class Rental implements Serializable {
    private int rentalId;
    private double total;
    private int contractNumber;
    private String pickupLocation;
    private DateTime pickupDateTime;
    private String dropOffLocation;
    private DateTime dropOffDateTime;
    private String vehicleType;
    private String vehicleImage;

    public int getRentalId() {
        return rentalId;
    }

    public void setRentalId(int rentalId) {
        this.rentalId = rentalId;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(int contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public DateTime getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(DateTime pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(String dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }

    public DateTime getDropOffDateTime() {
        return dropOffDateTime;
    }

    public void setDropOffDateTime(DateTime dropOffDateTime) {
        this.dropOffDateTime = dropOffDateTime;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public void setVehicleImage(String vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    /**
     * Used to build a rental through its setters before calling getContentValues; the two DateTime
     * fields start as null.
     */
    public Rental() {

    }

    /**
     * Nothing here moves the cursor, so the caller must position it on a row first; the two times
     * are read back through CursorUtils.getDate from the millisecond columns.
     */
    public Rental(Cursor cursor)
    {
        setRentalId(CursorUtils.getInteger(cursor, "rental_id"));
        setContractNumber(CursorUtils.getInteger(cursor, "contract_number"));
        setTotal(CursorUtils.getDouble(cursor, "total"));
        setVehicleType(CursorUtils.getString(cursor, "vehicle_type"));
        setPickupLocation(CursorUtils.getString(cursor, "pickup_location"));
        setDropOffLocation(CursorUtils.getString(cursor, "dropoff_location"));
        setPickupDateTime(CursorUtils.getDate(cursor, "pickup_date_time"));
        setDropOffDateTime(CursorUtils.getDate(cursor, "dropoff_date_time"));
        setVehicleImage(CursorUtils.getString(cursor, "vehicle_image"));
    }

    /**
     * Both DateTime fields must be set before this is called, because getMillis is called on them
     * directly; the String fields may be null and are then put as null.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("rental_id", getRentalId());
        contentValues.put("contract_number", getContractNumber());
        contentValues.put("total", getTotal());
        contentValues.put("vehicle_type", getVehicleType());
        contentValues.put("pickup_location", getPickupLocation());
        contentValues.put("dropoff_location", getDropOffLocation());
        // Only the instant is kept, as milliseconds since the epoch, so one second after the epoch
        // is stored as 1000 and the DateTime's time zone is not stored.
        contentValues.put("pickup_date_time", getPickupDateTime().getMillis());
        contentValues.put("dropoff_date_time", getDropOffDateTime().getMillis());
        contentValues.put("vehicle_image", getVehicleImage());
        return contentValues;
    }
}
