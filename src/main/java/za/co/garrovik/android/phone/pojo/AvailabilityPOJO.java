/*
 * Maps the availability reply onto objects for Jackson. The top level wraps an optional
 * AvailabilityResult, which holds the vehicle class, its description, the rental length, points to
 * gain, the rate options and three lists of charges. Covers, admin fees and extras share the
 * Extras type, so code reading one list reads all three the same way. Keys not declared are
 * ignored at both levels defined here.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The answer of Availability/Check. "result" is absent when no vehicle is available or the
 * request is refused, and the reply's "message" then holds the error code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailabilityPOJO {

    @JsonProperty("result")
    private AvailabilityResult availabilityResult;

    public AvailabilityResult getAvailabilityResult() {
        return availabilityResult;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AvailabilityResult {
        @JsonProperty("VehicleClass")
        private String VehicleClass;
        @JsonProperty("Description")
        private String Description;
        /**
         * Primitive ints, so a reply without this key leaves 0.
         */
        @JsonProperty("NumberOfDays")
        private int NumberOfDays;
        @JsonProperty("PointsToGain")
        private int PointsToGain;
        /**
         * The field name repeats the type name Rates; Java keeps type and field names apart, so
         * this compiles, and the JSON key comes from the annotation.
         */
        @JsonProperty("Rates")
        private ArrayList<Rates> Rates;
        @JsonProperty("Covers")
        private ArrayList<Extras> Covers;
        @JsonProperty("AdminFees")
        private ArrayList<Extras> AdminFees;
        @JsonProperty("Extras")
        private ArrayList<Extras> Extras;

        public String getVehicleClass() {
            return VehicleClass;
        }

        public String getDescription() {
            return Description;
        }

        public int getNumberOfDays() {
            return NumberOfDays;
        }

        public int getPointsToGain() {
            return PointsToGain;
        }

        public ArrayList<Rates> getRates() {
            return Rates;
        }

        public ArrayList<Extras> getCovers() {
            return Covers;
        }

        public ArrayList<Extras> getAdminFees() {
            return AdminFees;
        }

        public ArrayList<Extras> getExtras() {
            return Extras;
        }
    }
}
