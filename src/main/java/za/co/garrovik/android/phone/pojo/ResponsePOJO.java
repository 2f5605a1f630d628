package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The bare answer of the account and payment calls: only the message code is read, any other key
 * is ignored. A missing "message" reads as 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePOJO {

    @JsonProperty("message")
    private int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
