package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A charge in an availability result: a cover, an admin fee or an optional extra. Rate is the
 * daily charge and TotalPrice the charge for the days asked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Extras {
    @JsonProperty("ChargeCode")
    private String ChargeCode;
    @JsonProperty("ChargeRef")
    private String ChargeRef;
    @JsonProperty("Description")
    private String Description;
    @JsonProperty("Type")
    private String Type;
    @JsonProperty("Rate")
    private float Rate;
    @JsonProperty("TotalPrice")
    private float TotalPrice;

    public String getChargeCode() {
        return ChargeCode;
    }

    public String getChargeRef() {
        return ChargeRef;
    }

    public String getDescription() {
        return Description;
    }

    public String getType() {
        return Type;
    }

    public float getRate() {
        return Rate;
    }

    public float getTotalPrice() {
        return TotalPrice;
    }
}
