/*
 * Holds a vehicle class, pickup and drop-off locations, and pickup and drop-off times as joda
 * DateTime values, each read and written through a plain getter and setter with no checks or
 * conversion.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;

import org.joda.time.DateTime;

/**
 * Unlike the other classes in this package, it has no Cursor constructor, so an instance is filled
 * only through its setters, and all five fields start as null.
 */
public class Details {
    private String vehicleclass;
    private String pickuplocation;
    private DateTime pickupdatetime;
    private DateTime dropoffdatetime;
    private String dropOffLocation;

    public String getVehicleclass() {
        return vehicleclass;
    }

    public void setVehicleclass(String vehicleclass) {
        this.vehicleclass = vehicleclass;
    }

    public String getPickuplocation() {
        return pickuplocation;
    }

    public void setPickuplocation(String pickuplocation) {
        this.pickuplocation = pickuplocation;
    }

    public DateTime getPickupdatetime() {
        return pickupdatetime;
    }

    public void setPickupdatetime(DateTime pickupdatetime) {
        this.pickupdatetime = pickupdatetime;
    }

    public DateTime getDropoffdatetime() {
        return dropoffdatetime;
    }

    public void setDropoffdatetime(DateTime dropoffdatetime) {
        this.dropoffdatetime = dropoffdatetime;
    }

    public String getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(String dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }

    public ContentValues getContentValues()
    {
        ContentValues contentValues = new ContentValues();

        return contentValues;
    }
}
