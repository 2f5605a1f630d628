/*
 * Maps one vehicle row between a Cursor and ContentValues: seven strings (code, name,
 * transmission, luggage, image, vehiclegroup, fuel), door and seat counts, and seven boolean
 * flags. The Cursor constructor and getContentValues walk the same sixteen column keys in the same
 * alphabetical order, so comparing the two lists side by side shows any key that is missing or
 * spelled differently. Column keys match the lowercased field names.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import za.co.garrovik.android.phone.util.CursorUtils;

public class Vehicle {
    private String code;
    private String name;
    private String transmission;
    /**
     * doors and seats are primitive ints, so a Vehicle built with the no-arg constructor writes 0
     * for each until they are set.
     */
    private int doors;
    private int seats;
    private String luggage;
    private String image;
    private String vehiclegroup;
    private String fuel;
    /**
     * The seven flags default to false. getContentValues puts them as Boolean values, and the
     * Cursor constructor reads them back under the same keys through CursorUtils.getBoolean.
     */
    private boolean powersteering;
    private boolean aircon;
    private boolean centrallocking;
    private boolean electricwindows;
    private boolean radiocd;
    private boolean abs;
    private boolean ab;

    public boolean isAb() {
        return ab;
    }

    public void setAb(boolean ab) {
        this.ab = ab;
    }

    public boolean isAbs() {
        return abs;
    }

    public void setAbs(boolean abs) {
        this.abs = abs;
    }

    public boolean isAircon() {
        return aircon;
    }

    public void setAircon(boolean aircon) {
        this.aircon = aircon;
    }

    public boolean isCentrallocking() {
        return centrallocking;
    }

    public void setCentrallocking(boolean centrallocking) {
        this.centrallocking = centrallocking;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDoors() {
        return doors;
    }

    public void setDoors(int doors) {
        this.doors = doors;
    }

    public boolean isElectricwindows() {
        return electricwindows;
    }

    public void setElectricwindows(boolean electricwindows) {
        this.electricwindows = electricwindows;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLuggage() {
        return luggage;
    }

    public void setLuggage(String luggage) {
        this.luggage = luggage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPowersteering() {
        return powersteering;
    }

    public void setPowersteering(boolean powersteering) {
        this.powersteering = powersteering;
    }

    public boolean isRadiocd() {
        return radiocd;
    }

    public void setRadiocd(boolean radiocd) {
        this.radiocd = radiocd;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getVehiclegroup() {
        return vehiclegroup;
    }

    public void setVehiclegroup(String vehiclegroup) {
        this.vehiclegroup = vehiclegroup;
    }

    /**
     * Used to build a vehicle through its setters; strings start null, counts at 0 and flags
     * false.
     */
    public Vehicle() {

    }

    /**
     * The cursor must already sit on a row, since nothing here moves it; each of the sixteen keys
     * read here is the same key getContentValues writes.
     */
    public Vehicle(Cursor cursor)
    {
        setAb(CursorUtils.getBoolean(cursor, "ab"));
        setAbs(CursorUtils.getBoolean(cursor, "abs"));
        setAircon(CursorUtils.getBoolean(cursor, "aircon"));
        setCentrallocking(CursorUtils.getBoolean(cursor, "centrallocking"));
        setCode(CursorUtils.getString(cursor, "code"));
        setDoors(CursorUtils.getInteger(cursor, "doors"));
        setElectricwindows(CursorUtils.getBoolean(cursor, "electricwindows"));
        setFuel(CursorUtils.getString(cursor, "fuel"));
        setImage(CursorUtils.getString(cursor, "image"));
        setLuggage(CursorUtils.getString(cursor, "luggage"));
        setName(CursorUtils.getString(cursor, "name"));
        setPowersteering(CursorUtils.getBoolean(cursor, "powersteering"));
        setRadiocd(CursorUtils.getBoolean(cursor, "radiocd"));
        setSeats(CursorUtils.getInteger(cursor, "seats"));
        setTransmission(CursorUtils.getString(cursor, "transmission"));
        setVehiclegroup(CursorUtils.getString(cursor, "vehiclegroup"));
    }

    /**
     * Every key is put, including null strings. For example, a new Vehicle with only name set and
     * doors set to 4 gives sixteen entries: the name, doors 4, null for the other six strings,
     * seats 0, and false for all seven flags.
     */
    public ContentValues getContentValues()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ab", isAb());
        contentValues.put("abs", isAbs());
        contentValues.put("aircon", isAircon());
        contentValues.put("centrallocking", isCentrallocking());
        contentValues.put("code", getCode());
        contentValues.put("doors", getDoors());
        contentValues.put("electricwindows", isElectricwindows());
        contentValues.put("fuel", getFuel());
        contentValues.put("image", getImage());
        contentValues.put("luggage", getLuggage());
        contentValues.put("name", getName());
        contentValues.put("powersteering", isPowersteering());
        contentValues.put("radiocd", isRadiocd());
        contentValues.put("seats", getSeats());
        contentValues.put("transmission", getTransmission());
        contentValues.put("vehiclegroup", getVehiclegroup());

        return  contentValues;
    }
}
