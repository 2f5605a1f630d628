/*
 * Jackson target for a vehicle list reply: the top level holds an integer "message" and a "result"
 * object, and that object holds a "hash" string and a "categories" array. Each array element
 * becomes a VehicleItemPOJO describing one vehicle: name, code, group, image, seat and door
 * counts, transmission, fuel, luggage and a set of equipment flags. Both nested classes are
 * static, so Jackson builds them without an outer instance. Every level skips keys it does not
 * declare.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VehiclePOJO {

    /**
     * This is null when the reply has no "result" key, so getResult().getVehicleItemPOJOs() needs
     * a null check at both steps.
     */
    @JsonProperty("result")
    private Result result;
    @JsonProperty("message")
    private int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {

        @JsonProperty("hash")
        private String hash;
        /**
         * The value is read from the JSON key "categories", while the accessors are named
         * getVehicleItemPOJOs and setVehicleItemPOJOs. An empty array yields an empty list, and a
         * missing key leaves null.
         */
        @JsonProperty("categories")
        private ArrayList<VehicleItemPOJO> mVehicleItemPOJOs;

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public ArrayList<VehicleItemPOJO> getVehicleItemPOJOs() {
            return mVehicleItemPOJOs;
        }

        public void setVehicleItemPOJOs(ArrayList<VehicleItemPOJO> vehicleItemPOJOs) {
            this.mVehicleItemPOJOs = vehicleItemPOJOs;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class VehicleItemPOJO {

            @JsonProperty("name")
            private String name;
            @JsonProperty("code")
            private String code;
            @JsonProperty("vehiclegroup")
            private String vehiclegroup;
            @JsonProperty("image")
            private String image;
            /**
             * seats and doors are primitive ints, so an element that omits them reports 0 rather
             * than an unknown value.
             */
            @JsonProperty("seats")
            private int seats;
            @JsonProperty("doors")
            private int doors;
            @JsonProperty("transmission")
            private String transmission;
            /**
             * Equipment flags are primitive booleans, so a missing key and an explicit false both
             * read as false, and each flag has an is-prefixed getter.
             */
            @JsonProperty("aircon")
            private boolean aircon;
            /**
             * Luggage is text, not a number, so it keeps whatever wording or count format the
             * reply sends.
             */
            @JsonProperty("luggage")
            private String luggage;
            /**
             * "ab" and "abs" are separate keys bound to separate fields, and renaming either
             * annotation breaks only that binding.
             */
            @JsonProperty("ab")
            private boolean ab;
            @JsonProperty("abs")
            private boolean abs;
            @JsonProperty("powersteering")
            private boolean powersteering;
            @JsonProperty("electricwindows")
            private boolean electricwindows;
            @JsonProperty("centrallocking")
            private boolean centrallocking;
            @JsonProperty("radiocd")
            private boolean radiocd;
            @JsonProperty("fuel")
            private String fuel;

            /**
             * The no-argument constructor is private, so only code inside VehiclePOJO can call new
             * on this class. Jackson still creates instances reflectively while deserialising,
             * then fills the fields through their annotations.
             */
            private VehicleItemPOJO() {}

            public boolean isAb() {
                return ab;
            }

            public void setAb(boolean ab) {
                this.ab = ab;
            }

            public boolean isAbs() {
                return abs;
            }

            public void setAbs(boolean abs) {
                this.abs = abs;
            }

            public boolean isAircon() {
                return aircon;
            }

            public void setAircon(boolean aircon) {
                this.aircon = aircon;
            }

            public boolean isCentrallocking() {
                return centrallocking;
            }

            public void setCentrallocking(boolean centrallocking) {
                this.centrallocking = centrallocking;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getDoors() {
                return doors;
            }

            public void setDoors(int doors) {
                this.doors = doors;
            }

            public boolean isElectricwindows() {
                return electricwindows;
            }

            public void setElectricwindows(boolean electricwindows) {
                this.electricwindows = electricwindows;
            }

            public String getFuel() {
                return fuel;
            }

            public void setFuel(String fuel) {
                this.fuel = fuel;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLuggage() {
                return luggage;
            }

            public void setLuggage(String luggage) {
                this.luggage = luggage;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isPowersteering() {
                return powersteering;
            }

            public void setPowersteering(boolean powersteering) {
                this.powersteering = powersteering;
            }

            public boolean isRadiocd() {
                return radiocd;
            }

            public void setRadiocd(boolean radiocd) {
                this.radiocd = radiocd;
            }

            public int getSeats() {
                return seats;
            }

            public void setSeats(int seats) {
                this.seats = seats;
            }

            public String getTransmission() {
                return transmission;
            }

            public void setTransmission(String transmission) {
                this.transmission = transmission;
            }

            public String getVehiclegroup() {
                return vehiclegroup;
            }

            public void setVehiclegroup(String vehiclegroup) {
                this.vehiclegroup = vehiclegroup;
            }
        }
    }
}
