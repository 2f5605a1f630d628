/*
 * Maps the login reply for Jackson into three nested levels. The top holds the message code and
 * the Result. Result holds the session, username, full name, email, points and a Details object,
 * and Details holds the address, phone, ID number and date of birth. All levels have plain getters
 * and setters and no other logic.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer of Users/Login: a message code (0 for success) and the logged-in profile. Unknown keys
 * are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfilePOJO {

    /**
     * Stays null when the login fails and the answer carries no "result".
     */
    @JsonProperty("result")
    private Result result;
    /**
     * Read as a number, so the reply must carry it as a JSON number or a numeric string.
     */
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

    /**
     * The logged-in account; its fields stay null, and myPoints stays 0, for any key the reply
     * leaves out.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        /**
         * The session string as the server gives it; nothing here checks or transforms it.
         */
        @JsonProperty("session")
        private String session;
        @JsonProperty("username")
        private String username;
        /**
         * Name and surname in one value, separated by a space.
         */
        @JsonProperty("name")
        private String name;
        @JsonProperty("email")
        private String email;
        /**
         * The JSON key is mypoints, all lower case, while the field is myPoints, and the
         * annotation bridges the two. An absent key leaves 0.
         */
        @JsonProperty("mypoints")
        private int myPoints;
        /**
         * Nested object under the key details; it is null when absent, so its fields cannot be
         * read without a check.
         */
        @JsonProperty("details")
        private Details details;

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getMyPoints() {
            return myPoints;
        }

        public void setMyPoints(int myPoints) {
            this.myPoints = myPoints;
        }

        public Details getDetails() {
            return details;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        /**
         * Contact and identity data kept apart from the account fields. Every value is a string,
         * including zip, so leading zeros survive.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Details {
            @JsonProperty("address")
            private String address;
            @JsonProperty("city")
            private String city;
            @JsonProperty("region")
            private String region;
            @JsonProperty("zip")
            private String zip;
            @JsonProperty("phone")
            private String phone;
            /**
             * The key is idnumber, one word in lower case, the same key BookingPOJO sends.
             */
            @JsonProperty("idnumber")
            private String idnumber;
            /**
             * Date of birth as "dd-MM-yyyy", the form the registration screen reads back.
             */
            @JsonProperty("dob")
            private String dob;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getZip() {
                return zip;
            }

            public void setZip(String zip) {
                this.zip = zip;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getIdnumber() {
                return idnumber;
            }

            public void setIdnumber(String idnumber) {
                this.idnumber = idnumber;
            }

            public String getDob() {
                return dob;
            }

            public void setDob(String dob) {
                this.dob = dob;
            }
        }
    }
}
