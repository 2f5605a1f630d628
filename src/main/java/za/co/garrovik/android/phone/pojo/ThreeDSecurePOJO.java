package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Has the same fields and JSON keys as SecurePOJO, but is a separate type, so one cannot be passed
 * where the other is expected. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreeDSecurePOJO {

    @JsonProperty("result")
    private Result result;
    /**
     * This is a primitive, so a missing "message" reads as 0.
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
     * Keys must match the annotations exactly, including case. A mismatch leaves the field null
     * without an error.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Result {

        @JsonProperty("TransactionIndex")
        private String TransactionIndex;
        @JsonProperty("ACSCallbackURL")
        private String ACSCallbackURL;
        @JsonProperty("PAReqMsg")
        private String PAReqMsg;
        @JsonProperty("ACSUrl")
        private String ACSUrl;

        public String getACSUrl() {
            return ACSUrl;
        }

        public void setACSUrl(String ACSUrl) {
            this.ACSUrl = ACSUrl;
        }

        public String getPAReqMsg() {
            return PAReqMsg;
        }

        public void setPAReqMsg(String PAReqMsg) {
            this.PAReqMsg = PAReqMsg;
        }

        public String getACSCallbackURL() {
            return ACSCallbackURL;
        }

        public void setACSCallbackURL(String ACSCallbackURL) {
            this.ACSCallbackURL = ACSCallbackURL;
        }

        public String getTransactionIndex() {
            return TransactionIndex;
        }

        public void setTransactionIndex(String transactionIndex) {
            TransactionIndex = transactionIndex;
        }

    }

}
