/*
 * Each method inserts its single argument (a query value, session id or transaction id) into the
 * matching URL template from Constants with String.format.
 */
package za.co.garrovik.android.phone.helper;

import za.co.garrovik.android.phone.Constants;

public class UrlBuilder {
    public static String getAvailabilityUrl(String data) {
        return String.format(Constants.API_CHECK_AVAILABLE, data);
    }

    public static String getRentals(String sessionId) {
        return String.format(Constants.API_GET_BOOKINGS, sessionId);
    }

    public static String getCheckout(String sessionId) {
        return String.format(Constants.API_CHECKOUT, sessionId);
    }

    public static String getConfirmCheckout(String transactionId) {
        return String.format(Constants.API_CONFIRM_CHECKOUT, transactionId);
    }
}
