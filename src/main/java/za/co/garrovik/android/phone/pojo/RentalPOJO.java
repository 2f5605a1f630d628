/*
 * Jackson binds one JSON object into RentalPOJO: a message code plus a "result" array, each
 * element becoming a Result whose "details" object becomes a Details. All three classes ignore
 * unknown keys, so new server fields do not fail the parse. The two date-times in Details go
 * through GMTDateDeserializer. Other keys are plain values, and an absent numeric key reads as 0.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.ser.GMTDateDeserializer;

/**
 * The answer of Rentals/Get: every rental of the account that holds the session. Unknown keys are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RentalPOJO {

    /**
     * Stays null when "result" is absent; an empty JSON array gives an empty list.
     */
    @JsonProperty("result")
    private ArrayList<Result> result;
    /**
     * An int primitive, so a missing "message" reads as 0, which cannot be told apart from a sent
     * 0.
     */
    @JsonProperty("message")
    private int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    /**
     * One rental. A JSON number outside int range for id or contractnumber makes Jackson fail the
     * whole parse, not just this element.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("id")
        private int id;
        @JsonProperty("contractnumber")
        private int contractnumber;
        /**
         * A missing "total" leaves 0.0.
         */
        @JsonProperty("total")
        private double total;
        /**
         * Null when the element has no "details", so callers must check it before reading the
         * vehicle, branches or dates.
         */
        @JsonProperty("details")
        private Details details;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getContractnumber() {
            return contractnumber;
        }

        public void setContractnumber(int contractnumber) {
            this.contractnumber = contractnumber;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public Details getDetails() {
            return details;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        /**
         * Holds codes, not names: a vehicle or branch is found by matching these strings against
         * the stored codes.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Details {
            /**
             * The vehicle code, matched against vehicles.code.
             */
            @JsonProperty("vehicletype")
            private String vehicletype;
            /**
             * Branch codes, matched against branches.code.
             */
            @JsonProperty("pickuplocation")
            private String pickuplocation;
            /**
             * Read like pickuplocation, as text, so leading zeros or case in a code survive as
             * sent.
             */
            @JsonProperty("dropofflocation")
            private String dropofflocation;
            /**
             * Date-times come as "yyyy-MM-dd HH:mm:ss Z".
             */
            @JsonProperty("pickupdatetime")
            @JsonDeserialize(using = GMTDateDeserializer.class)
            private DateTime pickupdatetime;
            /**
             * Only a present key reaches the deserializer; a missing key leaves this null, as it
             * does for pickupdatetime.
             */
            @JsonProperty("dropoffdatetime")
            @JsonDeserialize(using = GMTDateDeserializer.class)
            private DateTime dropoffdatetime;

            public String getVehicletype() {
                return vehicletype;
            }

            public void setVehicletype(String vehicletype) {
                this.vehicletype = vehicletype;
            }

            public String getPickuplocation() {
                return pickuplocation;
            }

            public void setPickuplocation(String pickuplocation) {
                this.pickuplocation = pickuplocation;
            }

            public String getDropofflocation() {
                return dropofflocation;
            }

            public void setDropofflocation(String dropofflocation) {
                this.dropofflocation = dropofflocation;
            }

            /**
             * Joda DateTime is immutable, so handing out the field itself lets no caller change
             * the stored date.
             */
            public DateTime getPickupdatetime() {
                return pickupdatetime;
            }

            public void setPickupdatetime(DateTime pickupdatetime) {
                this.pickupdatetime = pickupdatetime;
            }

            public DateTime getDropoffdatetime() {
                return dropoffdatetime;
            }

            public void setDropoffdatetime(DateTime dropoffdatetime) {
                this.dropoffdatetime = dropoffdatetime;
            }
        }
    }
}
