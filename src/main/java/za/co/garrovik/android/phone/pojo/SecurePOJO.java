/*
 * Jackson target for a JSON reply with a "result" object and an integer "message". The outer class
 * holds the Result instance and the code, and the inner Result holds four strings bound by the
 * exact keys in its annotations: TransactionIndex, ACSCallbackURL, PAReqMsg and ACSUrl. Both
 * classes set ignoreUnknown, so keys they do not declare are skipped instead of failing the read.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecurePOJO {

    @JsonProperty("result")
    private Result result;
    /**
     * This is a primitive int, so a reply without "message" leaves 0, which cannot be told apart
     * from an explicit 0.
     */
    @JsonProperty("message")
    private int message;

    public void setMessage(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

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

        /**
         * The lowercase parameter differs from the capitalised field, so the plain assignment
         * reaches the field without needing this.
         */
        public void setTransactionIndex(String transactionIndex) {
            TransactionIndex = transactionIndex;
        }

    }

}
