/*
 * Jackson target for a JSON reply whose "result" is an array of entries, next to an integer
 * "message". Each element is read into a static nested Result that carries a vehicle group,
 * portrait and landscape image names, a status, and start and end dates as strings. It also holds
 * eight daily-rate and excess figures, a description, a city and two integers. Keys are matched to
 * fields by the exact strings in the annotations, and undeclared keys are skipped at both levels.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialsPOJO {

    /**
     * An empty JSON array gives an empty list, while a missing or null "result" leaves this null,
     * so callers must check before iterating.
     */
    @JsonProperty("result")
    private ArrayList<Result> result;
    @JsonProperty("message")
    private int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    /**
     * The class is static, so Jackson can create each list element without an enclosing
     * SpecialsPOJO instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        /**
         * The annotation binds the JSON key "Group" to this field, and the Java name VehicleGroup
         * never appears in the JSON.
         */
        @JsonProperty("Group")
        private String VehicleGroup;
        /**
         * The key must match the reply character for character. If it does not, ignoreUnknown
         * drops the value and the field stays null.
         */
        @JsonProperty("PortaitImageName")
        private String PortaitImageName;
        @JsonProperty("LandscapeImageName")
        private String LandscapeImageName;
        @JsonProperty("Status")
        private String Status;
        /**
         * Start and end dates stay as raw strings, and nothing here parses or orders them.
         */
        @JsonProperty("StartDate")
        private String StartDate;
        @JsonProperty("EndDate")
        private String EndDate;
        /**
         * Rates are boxed Double, so a missing or null value stays null rather than 0.0, and
         * unboxing it into a double throws NullPointerException. For example, the element
         * {"Group":"B","StdDailyRate100Free":null} gives getVehicleGroup() "B" and
         * getStdDailyRate100Free() null.
         */
        @JsonProperty("StdDailyRate100Free")
        private Double StdDailyRate100Free;
        @JsonProperty("StdDailyRate200Free")
        private Double StdDailyRate200Free;
        /**
         * Unlike its 100 and 200 siblings, this key has a lowercase "rate", and the getter and
         * setter keep the same casing.
         */
        @JsonProperty("StdDailyrate400Free")
        private Double StdDailyrate400Free;
        @JsonProperty("StdRateExcess")
        private Double StdRateExcess;
        @JsonProperty("SuperDailyRate100Free")
        private Double SuperDailyRate100Free;
        @JsonProperty("SuperDailyRate200Free")
        private Double SuperDailyRate200Free;
        @JsonProperty("SuperDailyRate400Free")
        private Double SuperDailyRate400Free;
        @JsonProperty("SuperRateExcess")
        private Double SuperRateExcess;
        @JsonProperty("Description")
        private String Description;
        /**
         * responseCode and Index are primitive ints, so either one missing from an element reads
         * as 0.
         */
        @JsonProperty("responseCode")
        private int responseCode;
        @JsonProperty("Index")
        private int Index;
        @JsonProperty("City")
        private String City;

        public int getIndex() {
            return Index;
        }

        public void setIndex(int Index) {
            this.Index = Index;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getVehicleGroup() {
            return VehicleGroup;
        }

        public void setVehicleGroup(String VehicleGroup) {
            this.VehicleGroup = VehicleGroup;
        }

        public String getPortaitImageName() {
            return PortaitImageName;
        }

        public void setPortaitImageName(String PortaitImageName) {
            this.PortaitImageName = PortaitImageName;
        }

        public String getLandscapeImageName() {
            return LandscapeImageName;
        }

        public void setLandscapeImageName(String LandscapeImageName) {
            this.LandscapeImageName = LandscapeImageName;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public Double getStdDailyRate100Free() {
            return StdDailyRate100Free;
        }

        public void setStdDailyRate100Free(Double StdDailyRate100Free) {
            this.StdDailyRate100Free = StdDailyRate100Free;
        }

        public Double getStdDailyRate200Free() {
            return StdDailyRate200Free;
        }

        public void setStdDailyRate200Free(Double StdDailyRate200Free) {
            this.StdDailyRate200Free = StdDailyRate200Free;
        }

        public Double getStdDailyrate400Free() {
            return StdDailyrate400Free;
        }

        public void setStdDailyrate400Free(Double StdDailyrate400Free) {
            this.StdDailyrate400Free = StdDailyrate400Free;
        }

        public Double getStdRateExcess() {
            return StdRateExcess;
        }

        public void setStdRateExcess(Double StdRateExcess) {
            this.StdRateExcess = StdRateExcess;
        }

        public Double getSuperDailyRate100Free() {
            return SuperDailyRate100Free;
        }

        public void setSuperDailyRate100Free(Double SuperDailyRate100Free) {
            this.SuperDailyRate100Free = SuperDailyRate100Free;
        }

        public Double getSuperDailyRate200Free() {
            return SuperDailyRate200Free;
        }

        public void setSuperDailyRate200Free(Double SuperDailyRate200Free) {
            this.SuperDailyRate200Free = SuperDailyRate200Free;
        }

        public Double getSuperDailyRate400Free() {
            return SuperDailyRate400Free;
        }

        public void setSuperDailyRate400Free(Double SuperDailyRate400Free) {
            this.SuperDailyRate400Free = SuperDailyRate400Free;
        }

        public Double getSuperRateExcess() {
            return SuperRateExcess;
        }

        public void setSuperRateExcess(Double SuperRateExcess) {
            this.SuperRateExcess = SuperRateExcess;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

    }

}
