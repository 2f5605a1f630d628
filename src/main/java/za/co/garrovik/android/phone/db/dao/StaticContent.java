/*
 * Holds the three CMS texts of a single stored row and turns them into ContentValues for writing
 * to the database. The setters fill it, and getContentValues reads it back through the getters.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;

/**
 * The one stored row of CMS texts: terms and conditions, disclaimer and information.
 */
public class StaticContent {
    private String termsAndConditions;
    private String disclaimer;
    private String information;

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Maps each text to its column key, and a null text is put as a null value. The keys must
     * match the table's column names for an insert or update to land.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("terms_and_conditions", getTermsAndConditions());
        contentValues.put("disclaimer", getDisclaimer());
        contentValues.put("information", getInformation());

        return contentValues;
    }
}
