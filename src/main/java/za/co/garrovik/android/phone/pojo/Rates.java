package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One rate offered for a vehicle in an availability result: the daily amount and tax, and the
 * total for the days asked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rates {
    @JsonProperty("Id")
    private int Id;
    @JsonProperty("Title")
    private String Title;
    @JsonProperty("Description")
    private String Description;
    @JsonProperty("Amount")
    private double Amount;
    @JsonProperty("TaxAmount")
    private double TaxAmount;
    @JsonProperty("TotalPrice")
    private float TotalPrice;

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public double getAmount() {
        return Amount;
    }

    public double getTaxAmount() {
        return TaxAmount;
    }

    public float getTotalPrice() {
        return TotalPrice;
    }
}
