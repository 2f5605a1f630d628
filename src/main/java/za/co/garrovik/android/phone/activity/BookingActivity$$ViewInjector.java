/*
 * Binds and clears BookingActivity's toolbar field: inject finds the view with id
 * activity_booking_toolbar in source and casts it, and reset sets the field back to null.
 */
package za.co.garrovik.android.phone.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class BookingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BookingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_booking_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(BookingActivity target) {
    target.mToolbar = null;
  }
}
