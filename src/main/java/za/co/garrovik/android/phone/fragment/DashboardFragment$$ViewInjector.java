/*
 * Copies views found by id in a source object onto DashboardFragment's package-private view
 * fields, and clears them again. inject asks the ButterKnife Finder for each id, casts the result
 * to the field's declared type and assigns it; reset sets the same fifteen fields to null. The two
 * methods must list the same fields, and reset belongs after those views are no longer in use, so
 * the fragment keeps no references to them.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

/**
 * Holds no state; both methods are static and act only on the target passed in.
 */
public class DashboardFragment$$ViewInjector {
  /**
   * Fourteen lookups are required: findRequiredView fails with an error naming the quoted field
   * when the id is not found in source, so a layout without one of these ids stops injection
   * there. A view of another type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.DashboardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.previous_rentals, "field 'mPreviousRentalButton'");
    target.mPreviousRentalButton = (LinearLayout) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.upcoming_rentals, "field 'mUpComingRentalButton'");
    target.mUpComingRentalButton = (LinearLayout) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.previous_rental_image, "field 'mPreviousRentalImage'");
    target.mPreviousRentalImage = (ImageView) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.previous_rentals_label, "field 'mPreviosRentalLabel'");
    target.mPreviosRentalLabel = (TextView) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.upcoming_rental_image, "field 'mUpcomingRentalImage'");
    target.mUpcomingRentalImage = (ImageView) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.upcoming_rentals_label, "field 'mUpcomingRentalLabel'");
    target.mUpcomingRentalLabel = (TextView) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.fragment_dashboard_welcome, "field 'mWelcomeText'");
    target.mWelcomeText = (TextView) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.fragment_dashboard_my_bucks, "field 'mMyBucks'");
    target.mMyBucks = (TextView) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.progress_view_container, "field 'mProgressView'");
    target.mProgressView = (LinearLayout) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.fragment_dashboard_book_now_button, "field 'mBookNow'");
    target.mBookNow = (Button) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.fragment_dashboard_display_no_rental, "field 'mNoRentalLayout'");
    target.mNoRentalLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.fragment_dashboard_display, "field 'mCurrentLayout'");
    target.mCurrentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.time_left_days, "field 'mDaysLeft'");
    target.mDaysLeft = (TextView) view;
    view = finder.findRequiredView(source, za.co.garrovik.android.phone.R.id.time_left_hrs_min, "field 'mHoursMinsLeft'");
    target.mHoursMinsLeft = (TextView) view;
    // The helpline button is looked up as optional, so a layout without it leaves mHelpline null
    // instead of failing; DashboardFragment checks for null before setting its click listener.
    view = finder.findOptionalView(source, za.co.garrovik.android.phone.R.id.fragment_dashboard_helpline_button);
    target.mHelpline = (Button) view;
  }

  /**
   * Nulls every field that inject assigns, including the optional helpline button.
   */
  public static void reset(za.co.garrovik.android.phone.fragment.DashboardFragment target) {
    target.mPreviousRentalButton = null;
    target.mUpComingRentalButton = null;
    target.mPreviousRentalImage = null;
    target.mPreviosRentalLabel = null;
    target.mUpcomingRentalImage = null;
    target.mUpcomingRentalLabel = null;
    target.mWelcomeText = null;
    target.mMyBucks = null;
    target.mProgressView = null;
    target.mBookNow = null;
    target.mNoRentalLayout = null;
    target.mCurrentLayout = null;
    target.mDaysLeft = null;
    target.mHoursMinsLeft = null;
    target.mHelpline = null;
  }
}
