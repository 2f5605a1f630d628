package za.co.garrovik.android.phone;

public class Constants {

    /**
     * The one setting for the server: the system property "rental.server" (e.g.
     * "http://127.0.0.1:8080"), read when this class loads. Unset, the bases are the live hosts.
     */
    public static final String SERVER = System.getProperty("rental.server");

    /**
     * CMS_BASE_URL ends with a slash, so the suffixes built from it are added without one.
     */
    public static final String CMS_BASE_URL = SERVER == null ? "http://cms.rental.example/" : SERVER + "/cms/";
    public static final String API_BASE_URL = SERVER == null ? "https://api.rental.example/api/" : SERVER + "/api/";
    public static final String API_URL_CMS = CMS_BASE_URL + "api/mobilestaticcontent";

    //LOGIN & REGISTER ACCOUNT
    public static final String API_LOGIN = API_BASE_URL + "Users/Login";
    public static final String API_REGISTER_USER = API_BASE_URL + "Users/Register";
    /**
     * Query values for "sessionKey=" and "hash=" are appended directly by the caller.
     */
    public static final String API_UPDATE_PROFILE = API_BASE_URL + "Users/Update?sessionKey=";
    public static final String API_GET_VEHICLE_CLASS = API_BASE_URL + "VehicleCategories/Get";

    //VALUES
    public static final String MAP_ACTIVITY = "MAP_ACTIVITY";
    public static final String TIME_STATE = "time_state";
    /**
     * Same 0 to 2 ordering as PAST_RENTAL, CURRENT_RENTAL and UPCOMING_RENTAL below.
     */
    public static final int UPCOMING = 2;
    public static final int PRESENT = 1;
    public static final int PAST = 0;

    // Rentals = Bookings
    public static final String API_GET_BOOKINGS = API_BASE_URL + "Rentals/Get?sessionKey=%s";
    public static final String API_GET_BRANCHES = API_BASE_URL + "Branches/GetBranches?hash=";

    //GET SPECIALS
    public static final String API_SPECIALS = API_BASE_URL + "Specials/Get?hash=";

    //CHECK AVAILABILITY
    public static final String API_CHECK_AVAILABLE = API_BASE_URL + "Availability/Check?sessionKey=%s";

    //CHECKOUT
    public static final String API_CHECKOUT = API_BASE_URL + "Payment/Book?sessionKey=%s";
    public static final String API_CONFIRM_CHECKOUT = API_BASE_URL + "ConfirmBooking/Post?transactionId=%s";

    /**
     * Built from CMS_BASE_URL, so they follow the base.
     */
    public static final String API_FAQ_URL = CMS_BASE_URL + "api/MobileFAQs";
    public static final String API_DISQ_URL = CMS_BASE_URL + "Files/disclaimer/disclaimer.html";
    public static final String FORGOT_PASSWORD_LINK = "https://www.rental.example/online-registration.html?view=reset";

    //GET VEHICLES
    public static final String API_GET_VEHICLES = API_BASE_URL + "Vehicle/Get?hash=";

    //BOOKING SECTIONS
    public static final int PAST_RENTAL = 0;
    public static final int CURRENT_RENTAL = 1;
    public static final int UPCOMING_RENTAL = 2;
}
