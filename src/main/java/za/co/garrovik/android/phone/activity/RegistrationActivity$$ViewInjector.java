/*
 * Binds the registration screen's views to RegistrationActivity's fields, and later unbinds them.
 * inject finds each view by its resource id in source through the ButterKnife finder, casts it to
 * the field's widget type and stores it on target. reset sets the same fields back to null. The
 * activity reads these fields from onCreate onward, so inject must run before they are used, and
 * they hold nothing after reset.
 */
package za.co.garrovik.android.phone.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andreabaccega.widget.FormEditText;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.widget.FloatLabelLayout;

/**
 * Holds no state: both methods are static and change only the target passed in.
 */
public class RegistrationActivity$$ViewInjector {
  /**
   * findRequiredView throws an exception that quotes the description string when the id is not in
   * the view hierarchy, so a layout lacking any one of these views stops injection there and
   * leaves the later fields unset. Each cast throws ClassCastException if the layout has a
   * different widget type under that id, for example a plain EditText where a FormEditText is
   * expected.
   */
  public static void inject(ButterKnife.Finder finder, RegistrationActivity target, Object source) {
      View view;
      // The view variable is reused for every lookup. The order of lookups has no effect on the
      // result, since each lookup writes a different field.
      view = finder.findRequiredView(source, R.id.activity_registration_register, "field 'mRegister'");
      target.mRegister= (Button) view;
      view = finder.findRequiredView(source, R.id.activity_registration_email, "field 'mEmail'");
      target.mEmail= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_username, "field 'mUserName'");
      target.mUserName= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_password, "field 'mPassword'");
      target.mPassword= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_old_password, "field 'mOldPassword'");
      target.mOldPassword= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_name, "field 'mName'");
      target.mName= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_surname, "field 'mSurname'");
      target.mSurname= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_dob, "field 'mDOB'");
      target.mDOB= (TextView) view;
      view = finder.findRequiredView(source, R.id.activity_registration_phone, "field 'mPhone'");
      target.mPhone= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_address, "field 'mAddress'");
      target.mAddress= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_city, "field 'mCity'");
      target.mCity= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_province, "field 'mProvince'");
      target.mProvince= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_postal_code, "field 'mPostalCode'");
      target.mPostalCode= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_id_number, "field 'mIdPassportNumber'");
      target.mIdPassportNumber= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_company_code, "field 'mCompanyCode'");
      target.mCompanyCode= (FormEditText) view;
      view = finder.findRequiredView(source, R.id.activity_registration_float_label_old_password, "field 'mOldPasswordLabel'");
      target.mOldPasswordLabel= (FloatLabelLayout) view;
      view = finder.findRequiredView(source, R.id.activity_registration_scrollview, "field 'mRegistrationHolder'");
      target.mRegistrationHolder= (ScrollView) view;
      view = finder.findRequiredView(source, R.id.activity_registration_progressbar_holder, "field 'mProgressbarHolder'");
      target.mProgressbarHolder= (LinearLayout) view;
      view = finder.findRequiredView(source, R.id.activity_registration_toolbar, "field 'mToolbar'");
      target.mToolbar= (Toolbar) view;
    }

  /**
   * Clearing the fields drops the activity's references to its views. It covers the same nineteen
   * fields that inject sets, so a field added there must also be cleared here.
   */
  public static void reset(RegistrationActivity target) {
      target.mRegister = null;
      target.mEmail = null;
      target.mUserName = null;
      target.mPassword = null;
      target.mOldPassword = null;
      target.mName = null;
      target.mSurname = null;
      target.mDOB = null;
      target.mPhone = null;
      target.mAddress = null;
      target.mCity = null;
      target.mProvince = null;
      target.mPostalCode = null;
      target.mIdPassportNumber = null;
      target.mCompanyCode = null;
      target.mOldPasswordLabel = null;
      target.mRegistrationHolder = null;
      target.mProgressbarHolder = null;
      target.mToolbar = null;
    }

}
