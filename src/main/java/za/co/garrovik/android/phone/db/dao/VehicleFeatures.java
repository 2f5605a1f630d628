package za.co.garrovik.android.phone.db.dao;

/**
 * One cell of a vehicle's feature grid: an icon, a short text, or both. An image of 0 means no
 * icon, a null description no text.
 */
public class VehicleFeatures {
    private int image;
    private String description;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
