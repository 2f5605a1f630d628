/*
 * Mutable holder for five text values of a vehicle booking request: vehicle type, pickup and
 * dropoff location, and pickup and dropoff date-time. Each field is read and written only through
 * its getter and setter pair, nothing is parsed or checked here, and every field stays null until
 * it is set.
 */
package za.co.garrovik.android.phone.pojo;

public class DetailsPOJO {

    private String vehicletype;
    private String pickuplocation;
    /**
     * Date-times are kept as plain strings, so the caller's format comes back unchanged, and
     * comparing or ordering them needs parsing elsewhere.
     */
    private String pickupdatetime;
    private String dropoffdatetime;
    private String dropofflocation;

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getPickuplocation() {
        return pickuplocation;
    }

    public void setPickuplocation(String pickuplocation) {
        this.pickuplocation = pickuplocation;
    }

    public String getPickupdatetime() {
        return pickupdatetime;
    }

    public void setPickupdatetime(String pickupdatetime) {
        this.pickupdatetime = pickupdatetime;
    }

    public String getDropoffdatetime() {
        return dropoffdatetime;
    }

    public void setDropoffdatetime(String dropoffdatetime) {
        this.dropoffdatetime = dropoffdatetime;
    }

    public String getDropofflocation() {
        return dropofflocation;
    }

    public void setDropofflocation(String dropofflocation) {
        this.dropofflocation = dropofflocation;
    }


}
