/*
 * Binds and clears the view fields of BranchDetailActivity. inject resolves each id with
 * findRequiredView against source and casts it to TextView or Toolbar. reset sets the same twelve
 * fields to null.
 */
package za.co.garrovik.android.phone.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class BranchDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BranchDetailActivity target, Object source) {
    View view;
    // The string passed with each id is the description findRequiredView uses to name the field;
    // it plays no part in finding the view.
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
    // The three hours fields are bound separately: Monday to Friday, Saturday and Sunday.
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
    // The toolbar is bound last; each lookup is independent, so the order does not matter.
    view = finder.findRequiredView(source, R.id.activity_branch_detail_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  /**
   * Nulls every field that inject set, dropping the activity's references to these views.
   */
  public static void reset(BranchDetailActivity target) {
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
    target.mToolbar = null;
  }
}
