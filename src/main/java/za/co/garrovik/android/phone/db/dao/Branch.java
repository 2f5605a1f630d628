/*
 * Holds one branch row and converts it both ways: the Cursor constructor reads each column through
 * CursorUtils into a setter, and getContentValues puts each field back under the same literal key.
 * The two directions use the same 17 keys, field for field, so a row read and written again keeps
 * every column the class knows. The keys are plain strings here, so a renamed column must be
 * changed in both places.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import za.co.garrovik.android.phone.util.CursorUtils;

/**
 * One stored branch row. Keys are the columns of DatabaseHelper's branches table; the weekday
 * hours are kept in times_monday.
 */
public class Branch {
    private String code;
    private String name;
    private String address;
    private String email;
    private String province;
    /**
     * Coordinates are kept as text on both read and write; callers that need numbers parse them.
     */
    private String latitude;
    private String longitude;
    /**
     * Ages are read with getInteger and are 0 on a Branch built with the empty constructor.
     */
    private int minage;
    private int maxage;
    private String parking;
    /**
     * The four phone fields map to the telephone_alt, telephone_mobile, telephone_number and
     * telephone_fax columns.
     */
    private String phoneAlt;
    private String phoneMobile;
    private String phoneNumber;
    private String phoneFax;
    private String timeWeek;
    private String timeSat;
    private String timeSun;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getMinage() {
        return minage;
    }

    public void setMinage(int minage) {
        this.minage = minage;
    }

    public int getMaxage() {
        return maxage;
    }

    public void setMaxage(int maxage) {
        this.maxage = maxage;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getPhoneAlt() {
        return phoneAlt;
    }

    public void setPhoneAlt(String phoneAlt) {
        this.phoneAlt = phoneAlt;
    }

    public String getPhoneMobile() {
        return phoneMobile;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneFax() {
        return phoneFax;
    }

    public void setPhoneFax(String phoneFax) {
        this.phoneFax = phoneFax;
    }

    public String getTimeWeek() {
        return timeWeek;
    }

    public void setTimeWeek(String timeWeek) {
        this.timeWeek = timeWeek;
    }

    public String getTimeSat() {
        return timeSat;
    }

    public void setTimeSat(String timeSat) {
        this.timeSat = timeSat;
    }

    public String getTimeSun() {
        return timeSun;
    }

    public void setTimeSun(String timeSun) {
        this.timeSun = timeSun;
    }

    /**
     * Leaves every string null and both ages 0, for building a row before calling
     * getContentValues.
     */
    public Branch() {

    }

    /**
     * Reads the cursor's current row without moving it, so the caller positions the cursor first.
     */
    public Branch(Cursor cursor) {
        // Keys here are the column names, which differ from some field names: phoneAlt reads
        // telephone_alt and timeSat reads times_saturday.
        setCode(CursorUtils.getString(cursor, "code"));
        setName(CursorUtils.getString(cursor, "name"));
        setAddress(CursorUtils.getString(cursor, "address"));
        setEmail(CursorUtils.getString(cursor, "email"));
        setProvince(CursorUtils.getString(cursor, "province"));
        setLatitude(CursorUtils.getString(cursor, "latitude"));
        setLongitude(CursorUtils.getString(cursor, "longitude"));
        // minage and maxage are the only two columns read as integers; every other column is read
        // as a string.
        setMinage(CursorUtils.getInteger(cursor, "minage"));
        setMaxage(CursorUtils.getInteger(cursor, "maxage"));
        setParking(CursorUtils.getString(cursor, "parking"));
        setPhoneAlt(CursorUtils.getString(cursor, "telephone_alt"));
        setPhoneMobile(CursorUtils.getString(cursor, "telephone_mobile"));
        setPhoneNumber(CursorUtils.getString(cursor, "telephone_number"));
        setPhoneFax(CursorUtils.getString(cursor, "telephone_fax"));
        setTimeWeek(CursorUtils.getString(cursor, "times_monday"));
        setTimeSat(CursorUtils.getString(cursor, "times_saturday"));
        setTimeSun(CursorUtils.getString(cursor, "times_sunday"));
    }

    /**
     * Writes all 17 columns, null ones included, under the keys the Cursor constructor reads.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", getCode());
        contentValues.put("name", getName());
        contentValues.put("address", getAddress());
        contentValues.put("email", getEmail());
        contentValues.put("province", getProvince());
        contentValues.put("latitude", getLatitude());
        contentValues.put("longitude", getLongitude());
        contentValues.put("minage", getMinage());
        contentValues.put("maxage", getMaxage());
        contentValues.put("parking", getParking());
        contentValues.put("telephone_alt", getPhoneAlt());
        contentValues.put("telephone_mobile", getPhoneMobile());
        contentValues.put("telephone_number", getPhoneNumber());
        contentValues.put("telephone_fax", getPhoneFax());
        // timeWeek goes back under times_monday, the same key the constructor reads it from.
        contentValues.put("times_monday", getTimeWeek());
        contentValues.put("times_saturday", getTimeSat());
        contentValues.put("times_sunday", getTimeSun());

        return contentValues;
    }
}
