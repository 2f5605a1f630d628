/*
 * Jackson binds the CMS answer into a StaticContentPOJO holding one Result with the three texts.
 * Unknown keys are ignored at both levels, and a missing text stays null.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer of the CMS's mobilestaticcontent: the three texts the app keeps in static_content.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StaticContentPOJO {

    /**
     * Null when the answer has no "result" object, so callers must check it before reading any
     * text.
     */
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {

        @JsonProperty("TermsAndConditions")
        private String termsAndConditions;
        @JsonProperty("Disclaimer")
        private String disclaimer;
        @JsonProperty("Information")
        private String information;

        public String getTermsAndConditions() {
            return termsAndConditions;
        }

        public void setTermsAndConditions(String termsAndConditions) {
            this.termsAndConditions = termsAndConditions;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }
    }
}
