package za.co.garrovik.android.phone.helper;

public class UrlBuilder {
    /**
     * The value is inserted as given, without URL encoding.
     */
    public static String getAvailabilityUrl(String data) {
        return String.format("https://api.carhire.example/api/Availability/Check?sessionKey=%s", data);
    }

    public static String getRentals(String sessionId) {
        return String.format("https://api.carhire.example/api/Rentals/Get?sessionKey=%s", sessionId);
    }

    public static String getCheckout(String sessionId) {
        return String.format("https://api.carhire.example/api/Payment/Book?sessionKey=%s", sessionId);
    }

    public static String getConfirmCheckout(String sessionId) {
        // The argument fills the transactionId query parameter, not a session key.
        return String.format("https://api.carhire.example/api/ConfirmBooking/Post?transactionId=%s", sessionId);
    }
}
