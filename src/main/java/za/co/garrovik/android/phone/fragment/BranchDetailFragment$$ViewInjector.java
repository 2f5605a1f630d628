/*
 * Connects the view fields of BranchDetailFragment to views found by resource id in a source
 * object, and clears them again. inject requires eleven ids through findRequiredView and casts
 * each result to TextView. The branch name is looked up with findOptionalView, so mBranchName is
 * null when the layout has no such id. reset sets all twelve fields back to null.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class BranchDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.BranchDetailFragment target, Object source) {
    View view;
    // The quoted text only names the field in the Finder's error when this required id is missing.
    view = finder.findRequiredView(source, R.id.branch_detail_tel, "field 'mPhoneTel'");
    target.mPhoneTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_alt_tel, "field 'mPhoneAltTel'");
    target.mPhoneAltTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_fax, "field 'mPhoneFax'");
    target.mPhoneFax = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_cell, "field 'mPhoneCell'");
    target.mPhoneCell = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_email, "field 'mEmail'");
    target.mEmail = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_mon_fri, "field 'mHoursWeek'");
    target.mHoursWeek = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_sat, "field 'mHoursSat'");
    target.mHoursSat = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_sun, "field 'mHoursSun'");
    target.mHoursSun = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_parking, "field 'mParking'");
    target.mParking = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_gps, "field 'mGps'");
    target.mGps = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_detail_address, "field 'mAddress'");
    target.mAddress = (TextView) view;
    // No field description is passed for the optional lookup, because a missing view does not
    // raise an error.
    view = finder.findOptionalView(source, R.id.branch_detail_name);
    // This may be null, which is why BranchDetailFragment checks mBranchName before using it.
    target.mBranchName = (TextView) view;
  }

  /**
   * Nulls the same twelve fields that inject sets, including the optional one.
   */
  public static void reset(za.co.garrovik.android.phone.fragment.BranchDetailFragment target) {
    target.mPhoneTel = null;
    target.mPhoneAltTel = null;
    target.mPhoneFax = null;
    target.mPhoneCell = null;
    target.mEmail = null;
    target.mHoursWeek = null;
    target.mHoursSat = null;
    target.mHoursSun = null;
    target.mParking = null;
    target.mGps = null;
    target.mAddress = null;
    target.mBranchName = null;
  }
}
