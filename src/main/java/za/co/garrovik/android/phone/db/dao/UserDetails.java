/*
 * Carries one user's login and profile between the database and the screens. The Cursor
 * constructor loads a row, the setters change fields, and getContentValues produces the values to
 * write back. Both directions use the same fourteen column keys, with two renamings: passportId
 * lives in id_number and totalPoints in points_to_use. The object holds no reference to the
 * cursor, so it stays usable after the cursor is closed.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import za.co.garrovik.android.phone.util.CursorUtils;

/**
 * The stored login: one row of user_details. The column keys in the Cursor constructor and in
 * getContentValues must stay identical, so a row written out reads back the same.
 */
public class UserDetails {
    private String session;
    private String userName;
    private String name;
    private String surname;
    private String email;
    private String mobile;
    private String address;
    private String city;
    private String region;
    private String zip;
    /**
     * Read from and written to the id_number column, not a column named after the field.
     */
    private String passportId;
    /**
     * Kept as the plain string it was stored with; no date parsing happens in this class.
     */
    private String dob;
    private String companyCode;
    /**
     * A primitive, so an unset value is 0 and getContentValues then writes 0, never null.
     */
    private int totalPoints;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    /**
     * The MyBucks points; kept in the points_to_use column.
     */
    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * Empty object for building a row field by field before getContentValues; every String field
     * starts null and totalPoints starts at 0.
     */
    public UserDetails() {

    }

    /**
     * Reads the cursor's current row without moving it, so the caller positions the cursor first.
     */
    public UserDetails(Cursor cursor) {
        // Columns are looked up by name rather than position, so the order of columns in the query
        // does not matter.
        setSession(CursorUtils.getString(cursor, "session"));
        setUserName(CursorUtils.getString(cursor, "username"));
        setName(CursorUtils.getString(cursor, "name"));
        setSurname(CursorUtils.getString(cursor, "surname"));
        setEmail(CursorUtils.getString(cursor, "email"));
        setMobile(CursorUtils.getString(cursor, "mobile"));
        setAddress(CursorUtils.getString(cursor, "address"));
        setCity(CursorUtils.getString(cursor, "city"));
        setRegion(CursorUtils.getString(cursor, "region"));
        setZip(CursorUtils.getString(cursor, "zip"));
        setPassportId(CursorUtils.getString(cursor, "id_number"));
        setDob(CursorUtils.getString(cursor, "dob"));
        setCompanyCode(CursorUtils.getString(cursor, "company_code"));
        // points_to_use is read as an integer; a stored 250, for example, comes back as
        // totalPoints 250.
        setTotalPoints(CursorUtils.getInteger(cursor, "points_to_use"));
    }

    /**
     * Puts all fourteen columns every time, so an update with these values overwrites each one,
     * writing null where a String field was never set.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("session", getSession());
        contentValues.put("username", getUserName());
        contentValues.put("name", getName());
        contentValues.put("surname", getSurname());
        contentValues.put("email", getEmail());
        contentValues.put("mobile", getMobile());
        contentValues.put("address", getAddress());
        contentValues.put("city", getCity());
        contentValues.put("region", getRegion());
        contentValues.put("zip", getZip());
        contentValues.put("id_number", getPassportId());
        contentValues.put("dob", getDob());
        contentValues.put("company_code", getCompanyCode());
        // The int goes in as an Integer, matching the getInteger read in the Cursor constructor.
        contentValues.put("points_to_use", getTotalPoints());
        return contentValues;
    }
}
