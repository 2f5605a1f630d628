/*
 * Holds one optional extra and converts it to and from a row of the optional_extras table. The
 * Cursor constructor reads five columns through CursorUtils into setters, and getContentValues
 * writes the same five keys back, so the two must stay in step when a column is added or renamed.
 * Four fields are strings and the price is a double.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import za.co.garrovik.android.phone.util.CursorUtils;

/**
 * One optional extra offered with the chosen vehicle, stored in the optional_extras table.
 */
public class OptionalExtras {
    private String chargeCode;
    private String chargeRef;
    private String description;
    private String type;
    /**
     * Read with getDouble and written as a double; 0 when the extra was built with the empty
     * constructor.
     */
    private double totalPrice;

    public String getChargeCode() {
        return chargeCode;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public String getChargeRef() {
        return chargeRef;
    }

    public void setChargeRef(String chargeRef) {
        this.chargeRef = chargeRef;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Leaves the strings null and the price 0, for filling by setters before getContentValues.
     */
    public OptionalExtras() {

    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position the cursor
     * first; the keys are the column names, which use underscores where the fields use camel case.
     */
    public OptionalExtras(Cursor cursor) {
        setChargeCode(CursorUtils.getString(cursor, "charge_code"));
        setChargeRef(CursorUtils.getString(cursor, "charge_ref"));
        setDescription(CursorUtils.getString(cursor, "description"));
        setType(CursorUtils.getString(cursor, "type"));
        setTotalPrice(CursorUtils.getDouble(cursor, "total_price"));
    }

    /**
     * Mirrors the Cursor constructor column for column.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("charge_code", getChargeCode());
        contentValues.put("charge_ref", getChargeRef());
        contentValues.put("description", getDescription());
        contentValues.put("type", getType());
        // The price is written as a double under total_price, the key the constructor reads.
        contentValues.put("total_price", getTotalPrice());
        return contentValues;
    }
}
