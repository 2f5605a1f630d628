/*
 * Builds the checkout request body from a stored Booking in one pass. fromBooking copies each flat
 * field across, then builds a DetailsPOJO from the booking's Details, formatting the two
 * date-times for the server. The class has no getters, so Jackson writes the private fields under
 * their JsonProperty names, which are all lower case without separators.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.db.dao.Details;
import za.co.garrovik.android.phone.helper.DateTimeFormatHelper;

/**
 * The body of the checkout request: the stored booking with its details, plus the card number and
 * CVV, which are never stored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookingPOJO {

    @JsonProperty("hash")
    private String hash;
    @JsonProperty("username")
    private String username;
    @JsonProperty("name")
    private String name;
    @JsonProperty("surname")
    private String surname;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("idnumber")
    private String idnumber;
    @JsonProperty("email")
    private String email;
    @JsonProperty("dob")
    private String dob;
    @JsonProperty("address")
    private String address;
    @JsonProperty("city")
    private String city;
    @JsonProperty("region")
    private String region;
    @JsonProperty("zip")
    private String zip;
    @JsonProperty("companycode")
    private String companycode;
    @JsonProperty("flightnumber")
    private String flightnumber;
    @JsonProperty("flighttime")
    private String flighttime;
    @JsonProperty("notes")
    private String notes;
    @JsonProperty("pointstouse")
    private int pointstouse;
    @JsonProperty("ccname")
    private String ccname;
    /**
     * The card number is a long, so it is sent as a JSON number, not a string.
     */
    @JsonProperty("ccnumber")
    private long ccnumber;
    @JsonProperty("ccccv")
    private String ccccv;
    @JsonProperty("cctype")
    private int cctype;
    @JsonProperty("ccexpirymonth")
    private int ccexpirymonth;
    @JsonProperty("ccexpiryyear")
    private int ccexpiryyear;
    @JsonProperty("onlypaydeposit")
    private boolean onlypaydeposit;
    @JsonProperty("rateid")
    private int rateid;
    @JsonProperty("vehicledescription")
    private String vehicledescription;
    @JsonProperty("numberofdays")
    private int numberofdays;
    @JsonProperty("rentalprice")
    private double rentalprice;
    /**
     * Charge references of the chosen extras, taken from the booking's getExtrarefs.
     */
    @JsonProperty("extras")
    private ArrayList<String> extras;
    @JsonProperty("details")
    private DetailsPOJO details;

    /**
     * Date-times are sent as "yyyy-MM-dd HH:mm:ss Z"; a missing one is sent as null.
     */
    public static BookingPOJO fromBooking(Booking booking) {
        BookingPOJO pojo = new BookingPOJO();
        pojo.hash = booking.getHash();
        pojo.username = booking.getUsername();
        pojo.name = booking.getName();
        pojo.surname = booking.getSurname();
        pojo.mobile = booking.getMobile();
        pojo.idnumber = booking.getIdnumber();
        pojo.email = booking.getEmail();
        pojo.dob = booking.getDob();
        pojo.address = booking.getAddress();
        pojo.city = booking.getCity();
        pojo.region = booking.getRegion();
        pojo.zip = booking.getZip();
        pojo.companycode = booking.getCompanycode();
        pojo.flightnumber = booking.getFlightnumber();
        pojo.flighttime = booking.getFlighttime();
        pojo.notes = booking.getNotes();
        // The booking's points to use become pointstouse; no check against the user's balance is
        // made here.
        pojo.pointstouse = booking.getPointsToUse();
        pojo.ccname = booking.getCcname();
        pojo.ccnumber = booking.getCcnumber();
        pojo.ccccv = booking.getCcccv();
        pojo.cctype = booking.getCctype();
        pojo.ccexpirymonth = booking.getCcexpirymonth();
        pojo.ccexpiryyear = booking.getCcexpiryyear();
        pojo.onlypaydeposit = booking.isOnlypaydeposit();
        pojo.rateid = booking.getRateid();
        pojo.vehicledescription = booking.getVehicledescription();
        pojo.numberofdays = booking.getNumberofdays();
        pojo.rentalprice = booking.getRentalprice();
        pojo.extras = booking.getExtrarefs();

        // The booking must carry Details, because the next lines read it without a null check.
        Details details = booking.getDetails();
        // A fresh DetailsPOJO is attached before any setter runs, so the setters below always have
        // a target.
        pojo.details = new DetailsPOJO();
        // The stored vehicle class is sent under vehicletype.
        pojo.details.setVehicletype(details.getVehicleclass());
        pojo.details.setPickuplocation(details.getPickuplocation());
        pojo.details.setDropofflocation(details.getDropOffLocation());
        // Each date-time is formatted only when present, so a missing pickup leaves that field
        // unset rather than failing the whole request.
        if (details.getPickupdatetime() != null) {
            pojo.details.setPickupdatetime(DateTimeFormatHelper.checkoutStringDateTime(details.getPickupdatetime()));
        }
        if (details.getDropoffdatetime() != null) {
            pojo.details.setDropoffdatetime(DateTimeFormatHelper.checkoutStringDateTime(details.getDropoffdatetime()));
        }
        // The result is ready for Jackson to write as the checkout body; nothing in this method
        // sends it.
        return pojo;
    }
}
