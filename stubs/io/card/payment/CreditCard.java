/*
 * Stand-in for card.io's CreditCard: the card a scan or the manual entry screen returns, with only
 * the members the app uses.
 */
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCard implements Parcelable {

    String cardNumber;

    public CreditCard(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /** The number with every digit but the last four hidden, or null without a number. */
    public String getRedactedCardNumber() {
        if (cardNumber == null) {
            return null;
        }
        int shown = Math.min(4, cardNumber.length());
        return format(cardNumber.substring(0, cardNumber.length() - shown).replaceAll(".", "\u2022")
                + cardNumber.substring(cardNumber.length() - shown));
    }

    /** The number in groups of four, e.g. "4111 1111 1111 1111". */
    public String getFormattedCardNumber() {
        return cardNumber == null ? null : format(cardNumber);
    }

    private static String format(String number) {
        return number.replaceAll("(.{4})(?=.)", "$1 ");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in.readString());
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
