/*
 * Binds each view field of CheckoutFragment to the view with its layout id inside a root object,
 * and clears those fields again. inject looks up every view through the ButterKnife Finder and
 * casts it to the field's type; reset sets the same fields back to null. Both methods walk the
 * same fields in the same order, so a field added to one needs adding to the other.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andreabaccega.widget.FormEditText;

import za.co.garrovik.android.phone.R;

/**
 * ButterKnife finds this class by adding $$ViewInjector to the target class name, so its name and
 * package must match CheckoutFragment's.
 */
public class CheckoutFragment$$ViewInjector {
  /**
   * source is what the Finder searches, such as a view or an activity. Each lookup passes a field
   * description that appears in the error when the id is absent, because findRequiredView fails
   * rather than returning null.
   */
  public static void inject(ButterKnife.Finder finder, CheckoutFragment target, Object source) {
    // One local is reused for every lookup. Each result is cast straight into its field, so a
    // layout whose view has a different class fails with a ClassCastException at that line.
    View view;
    view = finder.findRequiredView(source, R.id.activity_checkout_next, "field 'mCheckoutButton'");
    target.mCheckoutButton = (Button) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_price, "field 'mCheckoutTotal'");
    target.mCheckoutTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_ppday, "field 'mPricePerDay'");
    target.mPricePerDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_bucks, "field 'mEarnMyBucks'");
    target.mEarnMyBucks = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_payment_amount, "field 'mDepositAmount'");
    target.mDepositAmount = (Spinner) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_card_owner, "field 'mNameOnCard'");
    target.mNameOnCard = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_card_number, "field 'mCardNumber'");
    target.mCardNumber = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_month, "field 'mExpiryMonth'");
    target.mExpiryMonth = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_year, "field 'mExpiryYear'");
    target.mExpiryYear = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_cvv, "field 'mCardCvv'");
    target.mCardCvv = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_name, "field 'mCheckoutName'");
    target.mCheckoutName = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_surname, "field 'mCheckoutSurname'");
    target.mCheckoutSurname = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_mobile, "field 'mCheckoutMobile'");
    target.mCheckoutMobile = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_id_number, "field 'mCheckoutID'");
    target.mCheckoutID = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_address, "field 'mCheckoutAddress'");
    target.mCheckoutAddress = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_city, "field 'mCheckoutCity'");
    target.mCheckoutCity = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_province, "field 'mCheckoutProvince'");
    target.mCheckoutProvince = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_postal_code, "field 'mCheckoutPostalCode'");
    target.mCheckoutPostalCode = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_email, "field 'mCheckoutEmail'");
    target.mCheckoutEmail = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_company_code, "field 'mCheckoutCompanyCode'");
    target.mCheckoutCompanyCode = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_flight_number, "field 'mCheckoutFlightNumber'");
    target.mCheckoutFlightNumber = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_flight_time, "field 'mCheckoutFlightTime'");
    target.mCheckoutFlightTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_use_my_bucks, "field 'mMyBucksToUse'");
    target.mMyBucksToUse = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_notes, "field 'mCheckoutNotes'");
    target.mCheckoutNotes = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_holder, "field 'mCheckoutHolder'");
    target.mCheckoutHolder = (LinearLayout) view;
    // Both holder layouts are bound because the fragment swaps their visibility to show either the
    // form or the progress bar.
    view = finder.findRequiredView(source, R.id.activity_checkout_progressbar_holder, "field 'mCheckoutProgressBarHolder'");
    target.mCheckoutProgressBarHolder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activity_checkout_scan, "field 'mScan'");
    // The scan button is the last lookup. Every earlier id must resolve first, since a missing one
    // stops inject before the later fields are set.
    target.mScan = (Button) view;
  }

  /**
   * Drops every view reference set by inject, so the fragment does not keep the views of a layout
   * it no longer shows. The fields read null until inject runs again.
   */
  public static void reset(CheckoutFragment target) {
    target.mCheckoutButton = null;
    target.mCheckoutTotal = null;
    target.mPricePerDay = null;
    target.mEarnMyBucks = null;
    target.mDepositAmount = null;
    target.mNameOnCard = null;
    target.mCardNumber = null;
    target.mExpiryMonth = null;
    target.mExpiryYear = null;
    target.mCardCvv = null;
    target.mCheckoutName = null;
    target.mCheckoutSurname = null;
    target.mCheckoutMobile = null;
    target.mCheckoutID = null;
    target.mCheckoutAddress = null;
    target.mCheckoutCity = null;
    target.mCheckoutProvince = null;
    target.mCheckoutPostalCode = null;
    target.mCheckoutEmail = null;
    target.mCheckoutCompanyCode = null;
    target.mCheckoutFlightNumber = null;
    target.mCheckoutFlightTime = null;
    target.mMyBucksToUse = null;
    target.mCheckoutNotes = null;
    target.mCheckoutHolder = null;
    target.mCheckoutProgressBarHolder = null;
    target.mScan = null;
  }
}
