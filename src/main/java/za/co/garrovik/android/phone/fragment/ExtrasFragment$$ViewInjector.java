/*
 * Binds the views of an ExtrasFragment. inject looks up six required views by id in the given
 * source and casts each into the matching fragment field. reset sets those same fields back to
 * null so the fragment no longer holds the old views.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class ExtrasFragment$$ViewInjector {
  /**
   * findRequiredView fails on a missing id instead of returning null, and the quoted field name is
   * the text used in that failure. A view of the wrong type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, za.co.garrovik.android.phone.fragment.ExtrasFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_extras_next, "field 'mNext'");
    target.mNext = (Button) view;
    view = finder.findRequiredView(source, R.id.activity_optional_extras_extras_layout, "field 'mExtrasLayout'");
    target.mExtrasLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fragment_extras_total_price, "field 'mTotalPrice'");
    target.mTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_extras_vpp, "field 'mVehicleProtection'");
    target.mVehicleProtection = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_extras_asf, "field 'mAirportSurcharge'");
    target.mAirportSurcharge = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_extras_cf, "field 'mContractFee'");
    target.mContractFee = (TextView) view;
  }

  public static void reset(za.co.garrovik.android.phone.fragment.ExtrasFragment target) {
    target.mNext = null;
    target.mExtrasLayout = null;
    target.mTotalPrice = null;
    target.mVehicleProtection = null;
    target.mAirportSurcharge = null;
    target.mContractFee = null;
  }
}
