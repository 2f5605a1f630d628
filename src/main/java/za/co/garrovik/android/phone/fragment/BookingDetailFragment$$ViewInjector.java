/*
 * Connects the view fields of BookingDetailFragment to views found in a source object by resource
 * id, and clears those fields again. inject looks up each id through the ButterKnife Finder with
 * findRequiredView and casts the result to the field's type: one Button, ten TextViews and one
 * LinearLayout. reset sets the same twelve fields back to null. inject must run after the
 * fragment's layout exists, because a required id that cannot be found makes the Finder throw.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class BookingDetailFragment$$ViewInjector {
  /**
   * The quoted text, such as "field 'mNext'", only names the field in the error the Finder raises
   * when that id is absent from the source.
   */
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.BookingDetailFragment target, Object source) {
    // One local is reused for every lookup, and each result is cast straight into its field.
    View view;
    view = finder.findRequiredView(source, R.id.booking_detail_next, "field 'mNext'");
    // If the view with this id is not a Button, the cast throws ClassCastException.
    target.mNext = (Button) view;
    view = finder.findRequiredView(source, R.id.activity_booking_vehicle, "field 'mVehicleClass'");
    target.mVehicleClass = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_rental_length, "field 'mRentalLength'");
    target.mRentalLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_pickup_location, "field 'mPickupLocation'");
    target.mPickupLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_pickup_date, "field 'mPickupDate'");
    target.mPickupDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_pickup_time, "field 'mPickupTime'");
    target.mPickupTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_dropoff_location, "field 'mDropOffLocation'");
    target.mDropOffLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_dropoff_date, "field 'mDropOffDate'");
    target.mDropOffDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_dropoff_time, "field 'mDropOffTime'");
    target.mDropOffTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_details_rate, "field 'mRentalRate'");
    target.mRentalRate = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_total, "field 'mBookingTotal'");
    target.mBookingTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_booking_details_extras_layout, "field 'mExtrasView'");
    // The extras container is a LinearLayout, to which BookingDetailFragment later adds rows.
    target.mExtrasView = (LinearLayout) view;
  }

  /**
   * Nulls the same twelve fields that inject sets, so the fragment holds no views after this runs.
   */
  public static void reset(za.co.garrovik.android.phone.fragment.BookingDetailFragment target) {
    target.mNext = null;
    target.mVehicleClass = null;
    target.mRentalLength = null;
    target.mPickupLocation = null;
    target.mPickupDate = null;
    target.mPickupTime = null;
    target.mDropOffLocation = null;
    target.mDropOffDate = null;
    target.mDropOffTime = null;
    target.mRentalRate = null;
    target.mBookingTotal = null;
    target.mExtrasView = null;
  }
}
