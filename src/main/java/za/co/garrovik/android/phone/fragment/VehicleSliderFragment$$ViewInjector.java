/*
 * Binds VehicleSliderFragment's image, class label and feature grid by layout id from the given
 * source, casting each found view into its field, and reset nulls the three fields. Each lookup is
 * required, so a layout lacking one of the ids fails at that lookup.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class VehicleSliderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.VehicleSliderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vehicle_pager_image, "field 'mVehicleImage'");
    target.mVehicleImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.vehicle_pager_text, "field 'mVehicleClass'");
    target.mVehicleClass = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_select_vehicle_features, "field 'mVehicleGrid'");
    target.mVehicleGrid = (GridView) view;
  }

  public static void reset(za.co.garrovik.android.phone.fragment.VehicleSliderFragment target) {
    target.mVehicleImage = null;
    target.mVehicleClass = null;
    target.mVehicleGrid = null;
  }
}
