/*
 * Fills a grid cell per feature from a list held by reference. getView reuses a recycled cell when
 * one is given, finds its image and text views on every call, and sets visibility on both branches
 * so a reused cell never keeps an icon or text left from an earlier feature.
 */
package za.co.garrovik.android.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.db.dao.VehicleFeatures;

/**
 * GridView adapter over a vehicle's features. Each cell shows the feature's icon and its text, and
 * hides whichever of the two the feature lacks.
 */
public class VehicleFeatureAdapter extends BaseAdapter {

    /**
     * A null list gives a count of 0, so no cell is asked for.
     */
    ArrayList<VehicleFeatures> mFeatures;

    public VehicleFeatureAdapter(ArrayList<VehicleFeatures> features) {
        mFeatures = features;
    }

    @Override
    public int getCount() {
        return mFeatures != null ? mFeatures.size() : 0;
    }

    @Override
    public VehicleFeatures getItem(int position) {
        return mFeatures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a fresh cell is inflated; a recycled one keeps its layout and is refilled below.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_feature, parent, false);
        }
        ImageView image = (ImageView) view.findViewById(R.id.item_vehicle_feature_image);
        TextView description = (TextView) view.findViewById(R.id.item_vehicle_feature_description);

        VehicleFeatures feature = getItem(position);
        // An image of 0 means no resource, so the icon is hidden (GONE) rather than left blank,
        // and it takes no space in the cell.
        if (feature.getImage() != 0) {
            image.setImageResource(feature.getImage());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        description.setText(feature.getDescription());
        // A null description hides the text view; an empty string still shows it, so an empty-text
        // cell keeps its space.
        description.setVisibility(feature.getDescription() != null ? View.VISIBLE : View.GONE);
        return view;
    }
}
