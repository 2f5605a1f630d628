/*
 * Binds each view field of RentalFragment to the view with the matching resource id, and clears
 * those fields again. inject finds eleven views through findRequiredView and five through
 * findOptionalView, casting each one to its field's type. reset sets all sixteen fields back to
 * null. inject has to run once the fragment's layout exists and before any field is read; reset
 * belongs after the views are discarded, so the fragment keeps no reference to an old layout.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class RentalFragment$$ViewInjector {
  /**
   * source is the object the finder searches for each id. The string given with each required
   * lookup names the field in the failure message when that id is missing. A view of another class
   * makes the cast throw a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.RentalFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_rental_vehicle_imageview, "field 'mVehicleImage'");
    target.mVehicleImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_vehicle_name, "field 'mVehicleGroupName'");
    target.mVehicleGroupName = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_contract_number, "field 'mRentalContractNumber'");
    target.mRentalContractNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_price, "field 'mRentalPrice'");
    target.mRentalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_rent_period, "field 'mRentalPeriod'");
    target.mRentalPeriod = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_pickup_location, "field 'mRentalPickupLocation'");
    target.mRentalPickupLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_pickup_date, "field 'mRentalPickupDate'");
    target.mRentalPickupDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_pickup_time, "field 'mRentalPickupTime'");
    target.mRentalPickupTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_dropoff_location, "field 'mRentalDropOffLocation'");
    target.mRentalDropOffLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_dropoff_date, "field 'mRentalDropOffDate'");
    target.mRentalDropOffDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_rental_dropoff_time, "field 'mRentalDropOffTime'");
    target.mRentalDropOffTime = (TextView) view;
    // From here on the lookups are optional. When a layout variant lacks the id, the field stays
    // null, which is why RentalFragment checks the progress views and mDaysLeft for null before
    // using them.
    view = finder.findOptionalView(source, R.id.time_left_days);
    target.mDaysLeft = (TextView) view;
    view = finder.findOptionalView(source, R.id.time_left_hrs_min);
    target.mHoursMinsLeft = (TextView) view;
    view = finder.findOptionalView(source, R.id.fragment_rental_vehicle_features);
    target.mVehicleFeatureGridView = (GridView) view;
    view = finder.findOptionalView(source, R.id.fragment_rental_vehicle_progress_view_container);
    target.mRentalProgressFrameLayout = (FrameLayout) view;
    view = finder.findOptionalView(source, R.id.fragment_rental_vehicle_progress_view);
    target.mProgressView = (LinearLayout) view;
  }

  /**
   * Clears every field inject set, including the optional ones, so views from a destroyed layout
   * are no longer reachable through the fragment.
   */
  public static void reset(za.co.garrovik.android.phone.fragment.RentalFragment target) {
    target.mVehicleImage = null;
    target.mVehicleGroupName = null;
    target.mRentalContractNumber = null;
    target.mRentalPrice = null;
    target.mRentalPeriod = null;
    target.mRentalPickupLocation = null;
    target.mRentalPickupDate = null;
    target.mRentalPickupTime = null;
    target.mRentalDropOffLocation = null;
    target.mRentalDropOffDate = null;
    target.mRentalDropOffTime = null;
    target.mDaysLeft = null;
    target.mHoursMinsLeft = null;
    target.mVehicleFeatureGridView = null;
    target.mRentalProgressFrameLayout = null;
    target.mProgressView = null;
  }
}
