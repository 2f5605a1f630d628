/*
 * Binds each of the thirteen view fields of SelectVehicleFragment to the view with the matching
 * resource id found through the given finder and source, and clears the same fields again. The
 * fragment reads these fields in its view setup, listeners and loader callbacks, so they are only
 * usable between inject and reset.
 */
package za.co.garrovik.android.phone.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import za.co.garrovik.android.phone.R;

public class SelectVehicleFragment$$ViewInjector  {
	/**
	 * Each lookup goes through findRequiredView, whose third argument names the target field for
	 * its failure message. The returned View is then cast to the field's declared type, so a
	 * layout element of a different class fails here with a ClassCastException.
	 */
	public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.SelectVehicleFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.select_vehicle_next, "field 'mNext'");
		target.mNext = (Button) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_viewpager, "field 'mViewPager'");
		target.mViewPager = (ViewPager) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_viewpager_indicator, "field 'mCirclePageIndicator'");
		target.mCirclePageIndicator = (CirclePageIndicator) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_booking_details_view, "field 'mAvailabilityLayout'");
		target.mAvailabilityLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_booking_error_message, "field 'mErrorText'");
		target.mErrorText = (TextView) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_price, "field 'mVehiclePrice'");
		target.mVehiclePrice = (TextView) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_ppday, "field 'mVehiclePPDay'");
		target.mVehiclePPDay = (TextView) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_admin, "field 'mVehicleAdmin'");
		target.mVehicleAdmin = (TextView) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_rate, "field 'mRateSpinner'");
		target.mRateSpinner = (Spinner) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_cover, "field 'mCoverSpinner'");
		target.mCoverSpinner = (Spinner) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_progress, "field 'mProgressBar'");
		target.mProgressBar = (ProgressBar) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_button_retry, "field 'mBtnRetry'");
		target.mBtnRetry = (Button) view;
		view = finder.findRequiredView(source, R.id.activity_select_vehicle_error_container, "field 'mErrorLayout'");
		target.mErrorLayout = (LinearLayout) view;
	}

	/**
	 * Nulls exactly the fields inject assigns, so the fragment keeps no view references
	 * afterwards. A binding added to or removed from inject has to be mirrored here.
	 */
	public static void reset(za.co.garrovik.android.phone.fragment.SelectVehicleFragment target) {
		target.mNext = null;
		target.mViewPager = null;
		target.mCirclePageIndicator = null;
		target.mAvailabilityLayout = null;
		target.mErrorText = null;
		target.mVehiclePrice = null;
		target.mVehiclePPDay = null;
		target.mVehicleAdmin = null;
		target.mRateSpinner = null;
		target.mCoverSpinner = null;
		target.mProgressBar = null;
		target.mBtnRetry = null;
		target.mErrorLayout = null;
	}
}
