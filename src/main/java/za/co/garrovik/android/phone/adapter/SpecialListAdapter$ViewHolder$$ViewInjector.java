/*
 * Fills the four views of a special item row into SpecialListAdapter.ViewHolder: the image, the
 * description, the daily price and the group. inject looks each one up as a required view in
 * source and casts it to ImageView or TextView. reset sets all four fields back to null. The
 * holder's fields are only usable after inject has run.
 */
package za.co.garrovik.android.phone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class SpecialListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.adapter.SpecialListAdapter.ViewHolder target, Object source) {
    View view;
    // Each cast relies on the id naming a widget of that type in the row layout.
    view = finder.findRequiredView(source, R.id.special_item, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fragment_specials_vehicle_description, "field 'mVehicleDescription'");
    target.mVehicleDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_specials_day_price, "field 'mDailyPrice'");
    target.mDailyPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_specials_vehicle_group, "field 'mVehicleGroup'");
    target.mVehicleGroup = (TextView) view;
  }

  public static void reset(za.co.garrovik.android.phone.adapter.SpecialListAdapter.ViewHolder target) {
    target.mImageView = null;
    target.mVehicleDescription = null;
    target.mDailyPrice = null;
    target.mVehicleGroup = null;
  }
}
