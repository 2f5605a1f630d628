/*
 * Maps one specials row between a Cursor and ContentValues: text fields, eight standard and super
 * rates, start and end dates, and a response code. The Cursor constructor and getContentValues use
 * the same seventeen column keys in the same order. A field survives a round trip only when its
 * key matches on both sides. Rates stay boxed Double values and dates stay strings, so neither is
 * converted on the way to or from the database.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import za.co.garrovik.android.phone.util.CursorUtils;

public class Specials {
    private String Description;
    private String city;
    private String VehicleGroup;
    /**
     * Index has no column in the Cursor constructor or in getContentValues, so an object read back
     * from a row has it at 0. responseCode is kept in response_code.
     */
    private int Index;
    private String PortaitImageName;
    private String LandscapeImageName;
    private String Status;
    /**
     * The eight rate fields are boxed Double, so each can be null; ContentValues.put accepts a
     * null Double and stores it as a null value.
     */
    private Double StdDailyRate100Free;
    private Double StdDailyRate200Free;
    private Double StdDailyrate400Free;
    private Double StdRateExcess;
    private Double SuperDailyRate100Free;
    private Double SuperDailyRate200Free;
    private Double SuperDailyRate400Free;
    private Double SuperRateExcess;
    private int responseCode;
    /**
     * StartDate and EndDate stay as the strings given. Unlike Rental's times, they are never
     * turned into milliseconds, so treating them as dates needs parsing elsewhere.
     */
    private String StartDate;
    private String EndDate;

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getVehicleGroup() {
        return VehicleGroup;
    }

    public void setVehicleGroup(String vehicleGroup) {
        VehicleGroup = vehicleGroup;
    }

    public String getPortaitImageName() {
        return PortaitImageName;
    }

    public void setPortaitImageName(String portaitImageName) {
        PortaitImageName = portaitImageName;
    }

    public String getLandscapeImageName() {
        return LandscapeImageName;
    }

    public void setLandscapeImageName(String landscapeImageName) {
        LandscapeImageName = landscapeImageName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Double getStdDailyRate200Free() {
        return StdDailyRate200Free;
    }

    public void setStdDailyRate200Free(Double stdDailyRate200Free) {
        StdDailyRate200Free = stdDailyRate200Free;
    }

    /**
     * Spelled with a lowercase "rate", unlike its 100 and 200 siblings, so callers must use this
     * exact name.
     */
    public Double getStdDailyrate400Free() {
        return StdDailyrate400Free;
    }

    public void setStdDailyrate400Free(Double stdDailyrate400Free) {
        StdDailyrate400Free = stdDailyrate400Free;
    }

    public Double getStdDailyRate100Free() {
        return StdDailyRate100Free;
    }

    public void setStdDailyRate100Free(Double stdDailyRate100Free) {
        StdDailyRate100Free = stdDailyRate100Free;
    }

    public Double getStdRateExcess() {
        return StdRateExcess;
    }

    public void setStdRateExcess(Double stdRateExcess) {
        StdRateExcess = stdRateExcess;
    }

    public Double getSuperDailyRate100Free() {
        return SuperDailyRate100Free;
    }

    public void setSuperDailyRate100Free(Double superDailyRate100Free) {
        SuperDailyRate100Free = superDailyRate100Free;
    }

    public Double getSuperDailyRate200Free() {
        return SuperDailyRate200Free;
    }

    public void setSuperDailyRate200Free(Double superDailyRate200Free) {
        SuperDailyRate200Free = superDailyRate200Free;
    }

    public Double getSuperDailyRate400Free() {
        return SuperDailyRate400Free;
    }

    public void setSuperDailyRate400Free(Double superDailyRate400Free) {
        SuperDailyRate400Free = superDailyRate400Free;
    }

    public Double getSuperRateExcess() {
        return SuperRateExcess;
    }

    public void setSuperRateExcess(Double superRateExcess) {
        SuperRateExcess = superRateExcess;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * Leaves the rates null and responseCode at 0 until the setters are called.
     */
    public Specials() {

    }

    /**
     * The caller must place the cursor on a row before this runs, since nothing here moves it.
     */
    public Specials(Cursor cursor)
    {
        setDescription(CursorUtils.getString(cursor, "description"));
        setCity(CursorUtils.getString(cursor, "city"));
        setVehicleGroup(CursorUtils.getString(cursor, "vehicle_group"));
        // The column key is "portait_image", spelled as it stands; a query or table using another
        // spelling would not line up with this key.
        setPortaitImageName(CursorUtils.getString(cursor, "portait_image"));
        setLandscapeImageName(CursorUtils.getString(cursor, "landscape_image"));
        setStatus(CursorUtils.getString(cursor, "status"));
        setStdDailyRate100Free(CursorUtils.getDouble(cursor, "std_daily_rate_100_free"));
        setStdDailyRate200Free(CursorUtils.getDouble(cursor, "std_daily_rate_200_free"));
        setStdDailyrate400Free(CursorUtils.getDouble(cursor, "std_daily_rate_400_free"));
        setStdRateExcess(CursorUtils.getDouble(cursor, "std_rate_excess"));
        // The super rates use the "sup_" prefix in their column keys, while the accessors spell
        // out Super.
        setSuperDailyRate100Free(CursorUtils.getDouble(cursor, "sup_daily_rate_100_free"));
        setSuperDailyRate200Free(CursorUtils.getDouble(cursor, "sup_daily_rate_200_free"));
        setSuperDailyRate400Free(CursorUtils.getDouble(cursor, "sup_daily_rate_400_free"));
        setSuperRateExcess(CursorUtils.getDouble(cursor, "sup_rate_excess"));
        setStartDate(CursorUtils.getString(cursor, "start_date"));
        setEndDate(CursorUtils.getString(cursor, "end_date"));
        setResponseCode(CursorUtils.getInteger(cursor, "response_code"));
    }

    /**
     * Every key is put even when its value is null. An insert or update with these values
     * therefore sets all seventeen columns, and on update any field left unset overwrites the
     * stored value with null.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("description", getDescription());
        contentValues.put("city", getCity());
        contentValues.put("vehicle_group", getVehicleGroup());
        contentValues.put("portait_image", getPortaitImageName());
        contentValues.put("landscape_image", getLandscapeImageName());
        contentValues.put("status", getStatus());
        contentValues.put("std_daily_rate_100_free", getStdDailyRate100Free());
        contentValues.put("std_daily_rate_200_free", getStdDailyRate200Free());
        contentValues.put("std_daily_rate_400_free", getStdDailyrate400Free());
        contentValues.put("std_rate_excess", getStdRateExcess());
        contentValues.put("sup_daily_rate_100_free", getSuperDailyRate100Free());
        contentValues.put("sup_daily_rate_200_free", getSuperDailyRate200Free());
        contentValues.put("sup_daily_rate_400_free", getSuperDailyRate400Free());
        contentValues.put("sup_rate_excess", getSuperRateExcess());
        contentValues.put("start_date", getStartDate());
        contentValues.put("end_date", getEndDate());
        // responseCode is a primitive int, so an object that never had it set writes 0 here rather
        // than null.
        contentValues.put("response_code", getResponseCode());

        return contentValues;
    }
}
