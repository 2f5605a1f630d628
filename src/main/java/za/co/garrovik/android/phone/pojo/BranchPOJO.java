/*
 * Maps the branch list reply for Jackson in four nested types. BranchPOJO wraps Results, which
 * pairs a hash with the list of BranchItemPojo, and each branch holds a Telephone object and a
 * list of opening Times. Every type has setters as well as getters, so objects can be filled by
 * Jackson or built by hand. Unknown keys are skipped at each level, so extra fields in the reply
 * do not break parsing.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The answer of Branches/GetBranches: a hash of the branch list and the branches themselves.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchPOJO {

    /**
     * Null when the reply has no results object, so a caller has to check it before reading the
     * hash or the branches.
     */
    @JsonProperty("results")
    private Results results;

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Results {

        @JsonProperty("hash")
        private String hash;
        /**
         * The JSON key is branches; the field and accessor names differ from it, and only the
         * annotation ties them to the key.
         */
        @JsonProperty("branches")
        private ArrayList<BranchItemPojo> mBranchItemPojos;

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public ArrayList<BranchItemPojo> getBranchItemPojos() {
            return mBranchItemPojos;
        }

        /**
         * Stores the reference it is given; the list passed in is kept, not copied.
         */
        public void setBranchItemPojos(ArrayList<BranchItemPojo> branchItemPojos) {
            this.mBranchItemPojos = branchItemPojos;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BranchItemPojo {

        @JsonProperty("name")
        private String name;
        @JsonProperty("code")
        private String code;
        @JsonProperty("address")
        private String address;
        @JsonProperty("email")
        private String email;
        @JsonProperty("province")
        private String province;
        /**
         * Coordinates arrive as strings, so any map use has to parse them, and a missing or
         * malformed value only shows up at that point.
         */
        @JsonProperty("latitude")
        private String latitude;
        @JsonProperty("longitude")
        private String longitude;
        /**
         * Age limits are ints, so a branch without these keys gets 0 for both.
         */
        @JsonProperty("minage")
        private int minage;
        @JsonProperty("maxage")
        private int maxage;
        @JsonProperty("parking")
        private String parking;
        /**
         * A single object holding four numbers, not a list.
         */
        @JsonProperty("telephones")
        private Telephone telephones;
        /**
         * One entry a day, Monday first.
         */
        @JsonProperty("times")
        private ArrayList<Times> times;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getMinage() {
            return minage;
        }

        public void setMinage(int minage) {
            this.minage = minage;
        }

        public int getMaxage() {
            return maxage;
        }

        public void setMaxage(int maxage) {
            this.maxage = maxage;
        }

        public String getParking() {
            return parking;
        }

        public void setParking(String parking) {
            this.parking = parking;
        }

        public Telephone getTelephones() {
            return telephones;
        }

        public void setTelephones(Telephone telephones) {
            this.telephones = telephones;
        }

        public ArrayList<Times> getTimes() {
            return times;
        }

        public void setTimes(ArrayList<Times> times) {
            this.times = times;
        }
    }

    /**
     * Each number is a separate string, and any of them is null when the reply omits its key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Telephone {

        @JsonProperty("number")
        private String number;
        @JsonProperty("alternate")
        private String alternate;
        @JsonProperty("mobile")
        private String mobile;
        @JsonProperty("fax")
        private String fax;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAlternate() {
            return alternate;
        }

        public void setAlternate(String alternate) {
            this.alternate = alternate;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }
    }

    /**
     * One day's opening hours; both the day and its hours are kept as plain strings with no
     * parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Times {

        @JsonProperty("day")
        private String day;
        /**
         * The key times appears twice in this file: here as one day's hours string, and on
         * BranchItemPojo as the list of these entries.
         */
        @JsonProperty("times")
        private String times;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}
