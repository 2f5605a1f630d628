/*
 * Holds the string constants used as screen names and as event category, action and label values
 * for analytics tracking.
 */
package za.co.garrovik.android.phone.analytics;

/**
 * Every member is a static final String initialised with a literal, so each is a compile-time
 * constant: code that uses one has the value copied in when it is compiled and must be rebuilt to
 * pick up a change.
 */
public class AnalyticsConstants {

    // Screens
    public static final String SCREEN_DASHBOARD = "DashBoard Screen";
    public static final String SCREEN_BOOKING = "Book Now Screen";
    public static final String SCREEN_BOOKING_DETAIL = "Booking Detail Screen";
    public static final String SCREEN_CHECKOUT = "Checkout Screen";
    public static final String SCREEN_CONFIRMATION = "Confirmation Screen";
    public static final String SCREEN_VEHICLE_RENTAL = "Vehicle Rental Screen";
    public static final String SCREEN_EXTRAS = "Extras Screen";
    public static final String SCREEN_SELECT_VEHICLE = "Select Vehicle Screen";
    public static final String SCREEN_RENTAL_DETAIL = "Rental Detail Screen";
    public static final String SCREEN_AGREEMENT = "Agreement Screen";
    public static final String SCREEN_MAPS = "Maps Screen";
    public static final String SCREEN_BRANCH = "Branches Screen";
    /**
     * The constant's name says registration edit, but the text is the same as for plain
     * registration. Any use of it is reported under that text.
     */
    public static final String SCREEN_REGISTRATION_EDIT = "Registration Screen";
    public static final String SCREEN_LOGIN = "Login Screen";
    public static final String SCREEN_INFORMATION = "Information Screen";
    public static final String SCREEN_BRANCH_DETAIL = "Branch Detail Screen";

    // Events
    public static final String TRACKER_EVENT = "EVENT";
    public static final String TRACKER_ACTION_GPS_CLICK = "GPS Button Clicked";

    /**
     * The AnalyticsManager.trackEvent shown here sets only a category and an action. To send one
     * of these labels through it, pass the label as one of those two arguments.
     */
    public static final String TRACKER_LABEL_LOGIN_OK = "Successful Login";
    public static final String TRACKER_LABEL_LOGIN_FAIL = "Login Failure";
    public static final String TRACKER_LABEL_LOGGED_OUT = "Logged Out";
    public static final String TRACKER_LABEL_REGISTER_CLICK = "On Register Click";
    public static final String TRACKER_LABEL_REGISTER_OK = "Successful Registration";
    public static final String TRACKER_LABEL_PROFILE_UPDATED = "Profile Update Successful";
    /**
     * One label covers both a failed profile update and a failed create, so a report cannot tell
     * the two apart.
     */
    public static final String TRACKER_LABEL_PROFILE_UPDATE_FAIL = "Profile Update/Create Fail";
    public static final String TRACKER_LABEL_CHECKOUT_FAIL = "Checkout Payment Fail";
    public static final String TRACKER_LABEL_CHECKOUT_SUCCESS = "Checkout Payment Successful";

}
