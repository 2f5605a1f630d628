/*
 * Binds LoginFragment's three view fields for ButterKnife. inject finds each required view by id
 * and casts it to the field's type, and reset sets all three back to null once the view is
 * destroyed.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

// Generated code from Butter Knife. Do not modify!
public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.LoginFragment target, Object source) {
    View view;
    // A view of the wrong class fails at the cast here, not at the lookup.
    view = finder.findRequiredView(source, R.id.fragment_login_button, "field 'mLogin'");
    target.mLogin = (Button) view;
    view = finder.findRequiredView(source, R.id.fragment_login_register, "field 'mRegister'");
    target.mRegister = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_login_forgot_password, "field 'mForgotPassword'");
    target.mForgotPassword = (TextView) view;
  }

  public static void reset(za.co.garrovik.android.phone.fragment.LoginFragment target) {
    target.mLogin = null;
    target.mRegister = null;
    target.mForgotPassword = null;
  }
}
