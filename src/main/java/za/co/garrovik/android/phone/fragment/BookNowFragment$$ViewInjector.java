/*
 * Binds the views of BookNowFragment's layout to its annotated fields and clears them again.
 * inject looks up each id in source through the finder and casts the result to the widget type of
 * the field it fills. reset nulls the same ten fields, so the fragment drops every view reference
 * taken by inject.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class BookNowFragment$$ViewInjector {
  /**
   * The description given to findRequiredView names the field, so a missing id is reported against
   * that field. A view of the wrong type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.BookNowFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_now_next, "field 'mNext'");
    target.mNext = (Button) view;
    view = finder.findRequiredView(source, R.id.fragment_booknow_spinner_pickup, "field 'mSpinnerPickUp'");
    target.mSpinnerPickUp = (Spinner) view;
    view = finder.findRequiredView(source, R.id.fragment_booknow_spinner_drop, "field 'mSpinnerDropOff'");
    target.mSpinnerDropOff = (Spinner) view;
    view = finder.findRequiredView(source, R.id.fragment_booking_date_pickup, "field 'mPickUpDate'");
    target.mPickUpDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_booking_date_dropoff, "field 'mDropOffDate'");
    target.mDropOffDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_booking_time_pickup, "field 'mTimePickUp'");
    target.mTimePickUp = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_booking_time_dropoff, "field 'mTimeDropOff'");
    target.mTimeDropOff = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_booknow_sponsored_booking, "field 'mSponsoredBooking'");
    target.mSponsoredBooking = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.fragment_booknow_days, "field 'mBookingOfDays'");
    target.mBookingOfDays = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_booking_vehicle_select, "field 'mVehicleCategorySpinner'");
    target.mVehicleCategorySpinner = (Spinner) view;
  }

  /**
   * Must null exactly the fields that inject sets; a field left out would keep its view after
   * reset.
   */
  public static void reset(za.co.garrovik.android.phone.fragment.BookNowFragment target) {
    target.mNext = null;
    target.mSpinnerPickUp = null;
    target.mSpinnerDropOff = null;
    target.mPickUpDate = null;
    target.mDropOffDate = null;
    target.mTimePickUp = null;
    target.mTimeDropOff = null;
    target.mSponsoredBooking = null;
    target.mBookingOfDays = null;
    target.mVehicleCategorySpinner = null;
  }
}
