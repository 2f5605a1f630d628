package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The answer of VehicleCategories/Get: the category names, as in the vehicles' vehiclegroup.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleCategoryPOJO {

    @JsonProperty("result")
    private ArrayList<String> result;

    public ArrayList<String> getResult() {
        return result;
    }

    public void setResult(ArrayList<String> result) {
        this.result = result;
    }
}
