/*
 * Holds every booking value as a plain field and moves it to and from one database row. The Cursor
 * constructor reads each column through CursorUtils into the matching setter, and getContentValues
 * puts each field back under the same column constant from BookingContract. The Details object and
 * the extras list are owned by the Booking and created with it, so both directions write into them
 * without null checks. Pick-up and drop-off times are written as epoch milliseconds and the extras
 * as one joined string. A new column needs matching edits in both methods or the round trip drops
 * it.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.util.CursorUtils;

import static za.co.garrovik.android.phone.db.contracts.BookingContract.BookingEntry.*;

/**
 * The single booking row the wizard builds up step by step. The pick-up and drop-off of
 * {@link Details} are written to this row's five detail columns, the chosen extra refs to the
 * extras column as a comma-separated list. The card number and CVV have no columns and are only
 * held for the payment request.
 */
public class Booking {
    /**
     * hash and session are stored like the other strings and are null until set or read from a
     * row.
     */
    private String hash;
    private String session;
    private int pointsToUse;
    private String username;
    private String name;
    private String surname;
    private String mobile;
    private String idnumber;
    private String address;
    private String city;
    private String region;
    private String zip;
    private String companycode;
    private String email;
    private String dob;
    private String flightnumber;
    private String flighttime;
    private String notes;
    /**
     * Card type, expiry month and year and card name have columns, unlike the number and CVV
     * below; all three ints are 0 until set.
     */
    private int cctype;
    private int ccexpiryyear;
    private int ccexpirymonth;
    private String ccname;
    /**
     * Written as a boolean value and read back with CursorUtils.getBoolean.
     */
    private boolean onlypaydeposit;
    private int rateid;
    private String ratedescription;
    private String rateTitle;
    private boolean sponsored;
    private int pointstogain;
    private int totalPoints;
    private String vehicledescription;
    private int numberofdays;
    /**
     * Stored under COLUMN_NAME_PRICE, not a column named after the field.
     */
    private double rentalprice;
    /**
     * Stored under COLUMN_NAME_VPP.
     */
    private double vehicleprotection;
    private double airportsurcharge;
    private double contractfee;
    private String coverdescription;
    private double coverprice;
    private double vehicleprice;
    private double baseVehiclePrice;
    /**
     * An int that stays 0 until set or read from a row.
     */
    private int responseCode;
    private String ACSUrl;
    private String PAReqMsg;
    private String ACSCallbackURL;
    private String transactionIndex;
    /**
     * Never written by getContentValues or read by the Cursor constructor, so a Booking built from
     * a row has ccnumber 0 and ccccv null until the payment step sets them.
     */
    private long ccnumber;
    private String ccccv;
    /**
     * Created with the Booking, so the Cursor constructor can fill it at once; field initialisers
     * run before the constructor body.
     */
    private Details details = new Details();
    /**
     * Kept non-null so the constructor's addAll and the join in getContentValues always have a
     * list to work on.
     */
    private ArrayList<String> extrarefs = new ArrayList<>();

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getPointsToUse() {
        return pointsToUse;
    }

    public void setPointsToUse(int pointsToUse) {
        this.pointsToUse = pointsToUse;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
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

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getFlightnumber() {
        return flightnumber;
    }

    public void setFlightnumber(String flightnumber) {
        this.flightnumber = flightnumber;
    }

    public String getFlighttime() {
        return flighttime;
    }

    public void setFlighttime(String flighttime) {
        this.flighttime = flighttime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getCctype() {
        return cctype;
    }

    public void setCctype(int cctype) {
        this.cctype = cctype;
    }

    public int getCcexpiryyear() {
        return ccexpiryyear;
    }

    public void setCcexpiryyear(int ccexpiryyear) {
        this.ccexpiryyear = ccexpiryyear;
    }

    public int getCcexpirymonth() {
        return ccexpirymonth;
    }

    public void setCcexpirymonth(int ccexpirymonth) {
        this.ccexpirymonth = ccexpirymonth;
    }

    public String getCcname() {
        return ccname;
    }

    public void setCcname(String ccname) {
        this.ccname = ccname;
    }

    public boolean isOnlypaydeposit() {
        return onlypaydeposit;
    }

    public void setOnlypaydeposit(boolean onlypaydeposit) {
        this.onlypaydeposit = onlypaydeposit;
    }

    public int getRateid() {
        return rateid;
    }

    public void setRateid(int rateid) {
        this.rateid = rateid;
    }

    public String getRatedescription() {
        return ratedescription;
    }

    public void setRatedescription(String ratedescription) {
        this.ratedescription = ratedescription;
    }

    public String getRateTitle() {
        return rateTitle;
    }

    public void setRateTitle(String rateTitle) {
        this.rateTitle = rateTitle;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }

    public int getPointstogain() {
        return pointstogain;
    }

    public void setPointstogain(int pointstogain) {
        this.pointstogain = pointstogain;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getVehicledescription() {
        return vehicledescription;
    }

    public void setVehicledescription(String vehicledescription) {
        this.vehicledescription = vehicledescription;
    }

    public int getNumberofdays() {
        return numberofdays;
    }

    public void setNumberofdays(int numberofdays) {
        this.numberofdays = numberofdays;
    }

    public double getRentalprice() {
        return rentalprice;
    }

    public void setRentalprice(double rentalprice) {
        this.rentalprice = rentalprice;
    }

    public double getVehicleprotection() {
        return vehicleprotection;
    }

    public void setVehicleprotection(double vehicleprotection) {
        this.vehicleprotection = vehicleprotection;
    }

    public double getAirportsurcharge() {
        return airportsurcharge;
    }

    public void setAirportsurcharge(double airportsurcharge) {
        this.airportsurcharge = airportsurcharge;
    }

    public double getContractfee() {
        return contractfee;
    }

    public void setContractfee(double contractfee) {
        this.contractfee = contractfee;
    }

    public String getCoverdescription() {
        return coverdescription;
    }

    public void setCoverdescription(String coverdescription) {
        this.coverdescription = coverdescription;
    }

    public double getCoverprice() {
        return coverprice;
    }

    public void setCoverprice(double coverprice) {
        this.coverprice = coverprice;
    }

    public double getVehicleprice() {
        return vehicleprice;
    }

    public void setVehicleprice(double vehicleprice) {
        this.vehicleprice = vehicleprice;
    }

    public double getBaseVehiclePrice() {
        return baseVehiclePrice;
    }

    public void setBaseVehiclePrice(double baseVehiclePrice) {
        this.baseVehiclePrice = baseVehiclePrice;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getACSUrl() {
        return ACSUrl;
    }

    public void setACSUrl(String ACSUrl) {
        this.ACSUrl = ACSUrl;
    }

    public String getPAReqMsg() {
        return PAReqMsg;
    }

    public void setPAReqMsg(String PAReqMsg) {
        this.PAReqMsg = PAReqMsg;
    }

    public String getACSCallbackURL() {
        return ACSCallbackURL;
    }

    public void setACSCallbackURL(String ACSCallbackURL) {
        this.ACSCallbackURL = ACSCallbackURL;
    }

    public String getTransactionIndex() {
        return transactionIndex;
    }

    public void setTransactionIndex(String transactionIndex) {
        this.transactionIndex = transactionIndex;
    }

    public long getCcnumber() {
        return ccnumber;
    }

    public void setCcnumber(long ccnumber) {
        this.ccnumber = ccnumber;
    }

    public String getCcccv() {
        return ccccv;
    }

    public void setCcccv(String ccccv) {
        this.ccccv = ccccv;
    }

    /**
     * Returns the held object, not a copy, so edits to it are written by the next
     * getContentValues.
     */
    public Details getDetails() {
        return details;
    }

    /**
     * getContentValues reads this object's fields directly, so it must not be given null.
     */
    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * Returns the live list; refs added to it are saved by the next getContentValues.
     */
    public ArrayList<String> getExtrarefs() {
        return extrarefs;
    }

    /**
     * A null argument becomes an empty list, which getContentValues then writes as an empty
     * string.
     */
    public void setExtrarefs(ArrayList<String> extrarefs) {
        this.extrarefs = extrarefs != null ? extrarefs : new ArrayList<String>();
    }

    /**
     * Leaves strings null, numbers 0, booleans false, and details and extrarefs as new empty
     * objects.
     */
    public Booking() {

    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position the cursor
     * first.
     */
    public Booking(Cursor cursor) {
        setHash(CursorUtils.getString(cursor, COLUMN_NAME_HASH));
        setSession(CursorUtils.getString(cursor, COLUMN_NAME_SESSION));
        setPointsToUse(CursorUtils.getInteger(cursor, COLUMN_NAME_POINTS_TO_USE));
        setUsername(CursorUtils.getString(cursor, COLUMN_NAME_USERNAME));
        setName(CursorUtils.getString(cursor, COLUMN_NAME_NAME));
        setSurname(CursorUtils.getString(cursor, COLUMN_NAME_SURNAME));
        setMobile(CursorUtils.getString(cursor, COLUMN_NAME_MOBILE));
        setIdnumber(CursorUtils.getString(cursor, COLUMN_NAME_ID_NUMBER));
        setAddress(CursorUtils.getString(cursor, COLUMN_NAME_ADDRESS));
        setCity(CursorUtils.getString(cursor, COLUMN_NAME_CITY));
        setRegion(CursorUtils.getString(cursor, COLUMN_NAME_REGION));
        setZip(CursorUtils.getString(cursor, COLUMN_NAME_ZIP));
        setCompanycode(CursorUtils.getString(cursor, COLUMN_NAME_COMPANY_CODE));
        setEmail(CursorUtils.getString(cursor, COLUMN_NAME_EMAIL));
        setDob(CursorUtils.getString(cursor, COLUMN_NAME_DOB));
        setFlightnumber(CursorUtils.getString(cursor, COLUMN_NAME_FLIGHT_NUMBER));
        setFlighttime(CursorUtils.getString(cursor, COLUMN_NAME_FLIGHT_TIME));
        setNotes(CursorUtils.getString(cursor, COLUMN_NAME_NOTES));
        setCctype(CursorUtils.getInteger(cursor, COLUMN_NAME_CCTYPE));
        setCcexpiryyear(CursorUtils.getInteger(cursor, COLUMN_NAME_CCEXPIRYYEAR));
        setCcexpirymonth(CursorUtils.getInteger(cursor, COLUMN_NAME_CCEXPIRYMONTH));
        setCcname(CursorUtils.getString(cursor, COLUMN_NAME_CCNAME));
        setOnlypaydeposit(CursorUtils.getBoolean(cursor, COLUMN_NAME_ONLY_PAY_DEPOSIT));
        setRateid(CursorUtils.getInteger(cursor, COLUMN_NAME_RATE_ID));
        setRatedescription(CursorUtils.getString(cursor, COLUMN_NAME_RATE_DESCRIPTION));
        setRateTitle(CursorUtils.getString(cursor, COLUMN_NAME_RATE_TITLE));
        setSponsored(CursorUtils.getBoolean(cursor, COLUMN_NAME_SPONSORED));
        setPointstogain(CursorUtils.getInteger(cursor, COLUMN_NAME_POINTS_TO_GAIN));
        setTotalPoints(CursorUtils.getInteger(cursor, COLUMN_NAME_TOTAL_POINTS));
        setVehicledescription(CursorUtils.getString(cursor, COLUMN_NAME_VEHICLE_DESCRIPTION));
        setNumberofdays(CursorUtils.getInteger(cursor, COLUMN_NAME_NUMBER_OF_DAYS));
        // Each price is read as a double; the pairs rentalprice with COLUMN_NAME_PRICE and
        // vehicleprotection with COLUMN_NAME_VPP must match those in getContentValues.
        setRentalprice(CursorUtils.getDouble(cursor, COLUMN_NAME_PRICE));
        setVehicleprotection(CursorUtils.getDouble(cursor, COLUMN_NAME_VPP));
        setAirportsurcharge(CursorUtils.getDouble(cursor, COLUMN_NAME_AIRPORT_SURCHARGE));
        setContractfee(CursorUtils.getDouble(cursor, COLUMN_NAME_CONTRACT_FEE));
        setCoverdescription(CursorUtils.getString(cursor, COLUMN_NAME_COVER_DESCRIPTION));
        setCoverprice(CursorUtils.getDouble(cursor, COLUMN_NAME_COVER_PRICE));
        setVehicleprice(CursorUtils.getDouble(cursor, COLUMN_NAME_VEHICLE_PRICE));
        setBaseVehiclePrice(CursorUtils.getDouble(cursor, COLUMN_NAME_BASE_VEHICLE_PRICE));
        setResponseCode(CursorUtils.getInteger(cursor, COLUMN_NAME_RESPONSE_CODE));
        setACSUrl(CursorUtils.getString(cursor, COLUMN_NAME_ACS_URL));
        setPAReqMsg(CursorUtils.getString(cursor, COLUMN_NAME_PA_REQ_MSG));
        setACSCallbackURL(CursorUtils.getString(cursor, COLUMN_NAME_ACS_CALLBACK_URL));
        setTransactionIndex(CursorUtils.getString(cursor, COLUMN_NAME_TRANSACTION_INDEX));
        // The five detail columns go into the details object created by the field initialiser, not
        // into fields of this class.
        details.setVehicleclass(CursorUtils.getString(cursor, COLUMN_NAME_VEHICLE_CLASS));
        details.setPickuplocation(CursorUtils.getString(cursor, COLUMN_NAME_PICKUP_LOCATION));
        details.setPickupdatetime(CursorUtils.getDate(cursor, COLUMN_NAME_PICKUP_DATETIME));
        details.setDropOffLocation(CursorUtils.getString(cursor, COLUMN_NAME_DROPOFF_LOCATION));
        details.setDropoffdatetime(CursorUtils.getDate(cursor, COLUMN_NAME_DROPOFF_DATETIME));
        // The extras column holds all refs joined by commas; a ref that itself contains a comma
        // comes back as two refs.
        String refs = CursorUtils.getString(cursor, COLUMN_NAME_EXTRAS);
        // Skips null and "", since "".split(",") would give one empty ref. "A1,B2" gives [A1, B2],
        // and "A1,B2," also gives [A1, B2], because split drops trailing empty strings.
        if (!TextUtils.isEmpty(refs)) {
            // addAll copies the elements, so extrarefs stays the growable list from the
            // initialiser rather than the fixed-size view Arrays.asList returns.
            extrarefs.addAll(Arrays.asList(refs.split(",")));
        }
    }

    /**
     * Mirrors the Cursor constructor column for column.
     */
    public ContentValues getContentValues() {
        // Every column is put, including nulls, so an update with these values clears a column
        // whose field is null.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME_HASH, getHash());
        contentValues.put(COLUMN_NAME_SESSION, getSession());
        contentValues.put(COLUMN_NAME_POINTS_TO_USE, getPointsToUse());
        contentValues.put(COLUMN_NAME_USERNAME, getUsername());
        contentValues.put(COLUMN_NAME_NAME, getName());
        contentValues.put(COLUMN_NAME_SURNAME, getSurname());
        contentValues.put(COLUMN_NAME_MOBILE, getMobile());
        contentValues.put(COLUMN_NAME_ID_NUMBER, getIdnumber());
        contentValues.put(COLUMN_NAME_ADDRESS, getAddress());
        contentValues.put(COLUMN_NAME_CITY, getCity());
        contentValues.put(COLUMN_NAME_REGION, getRegion());
        contentValues.put(COLUMN_NAME_ZIP, getZip());
        contentValues.put(COLUMN_NAME_COMPANY_CODE, getCompanycode());
        contentValues.put(COLUMN_NAME_EMAIL, getEmail());
        contentValues.put(COLUMN_NAME_DOB, getDob());
        contentValues.put(COLUMN_NAME_FLIGHT_NUMBER, getFlightnumber());
        contentValues.put(COLUMN_NAME_FLIGHT_TIME, getFlighttime());
        contentValues.put(COLUMN_NAME_NOTES, getNotes());
        contentValues.put(COLUMN_NAME_CCTYPE, getCctype());
        contentValues.put(COLUMN_NAME_CCEXPIRYYEAR, getCcexpiryyear());
        contentValues.put(COLUMN_NAME_CCEXPIRYMONTH, getCcexpirymonth());
        contentValues.put(COLUMN_NAME_CCNAME, getCcname());
        // ContentValues keeps booleans as Boolean values, which getBoolean in the constructor
        // reads back.
        contentValues.put(COLUMN_NAME_ONLY_PAY_DEPOSIT, isOnlypaydeposit());
        contentValues.put(COLUMN_NAME_RATE_ID, getRateid());
        contentValues.put(COLUMN_NAME_RATE_DESCRIPTION, getRatedescription());
        contentValues.put(COLUMN_NAME_RATE_TITLE, getRateTitle());
        contentValues.put(COLUMN_NAME_SPONSORED, isSponsored());
        contentValues.put(COLUMN_NAME_POINTS_TO_GAIN, getPointstogain());
        contentValues.put(COLUMN_NAME_TOTAL_POINTS, getTotalPoints());
        contentValues.put(COLUMN_NAME_VEHICLE_DESCRIPTION, getVehicledescription());
        contentValues.put(COLUMN_NAME_NUMBER_OF_DAYS, getNumberofdays());
        contentValues.put(COLUMN_NAME_PRICE, getRentalprice());
        contentValues.put(COLUMN_NAME_VPP, getVehicleprotection());
        contentValues.put(COLUMN_NAME_AIRPORT_SURCHARGE, getAirportsurcharge());
        contentValues.put(COLUMN_NAME_CONTRACT_FEE, getContractfee());
        contentValues.put(COLUMN_NAME_COVER_DESCRIPTION, getCoverdescription());
        contentValues.put(COLUMN_NAME_COVER_PRICE, getCoverprice());
        contentValues.put(COLUMN_NAME_VEHICLE_PRICE, getVehicleprice());
        contentValues.put(COLUMN_NAME_BASE_VEHICLE_PRICE, getBaseVehiclePrice());
        contentValues.put(COLUMN_NAME_RESPONSE_CODE, getResponseCode());
        contentValues.put(COLUMN_NAME_ACS_URL, getACSUrl());
        contentValues.put(COLUMN_NAME_PA_REQ_MSG, getPAReqMsg());
        contentValues.put(COLUMN_NAME_ACS_CALLBACK_URL, getACSCallbackURL());
        contentValues.put(COLUMN_NAME_TRANSACTION_INDEX, getTransactionIndex());
        contentValues.put(COLUMN_NAME_VEHICLE_CLASS, details.getVehicleclass());
        contentValues.put(COLUMN_NAME_PICKUP_LOCATION, details.getPickuplocation());
        // An unset pick-up or drop-off time is put as null, not as 0.
        contentValues.put(COLUMN_NAME_PICKUP_DATETIME, millis(details.getPickupdatetime()));
        contentValues.put(COLUMN_NAME_DROPOFF_LOCATION, details.getDropOffLocation());
        contentValues.put(COLUMN_NAME_DROPOFF_DATETIME, millis(details.getDropoffdatetime()));
        // ["A1", "B2"] becomes "A1,B2"; an empty list becomes "", which the constructor reads back
        // as no refs.
        contentValues.put(COLUMN_NAME_EXTRAS, TextUtils.join(",", extrarefs));
        return contentValues;
    }

    /**
     * Turns a DateTime into its epoch milliseconds, for example 1970-01-01T00:00:01Z gives 1000,
     * and keeps null as null so getContentValues can put a null column.
     */
    private static Long millis(DateTime dateTime) {
        return dateTime != null ? dateTime.getMillis() : null;
    }
}
