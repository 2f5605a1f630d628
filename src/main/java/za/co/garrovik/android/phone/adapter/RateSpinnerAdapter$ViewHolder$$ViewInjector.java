/*
 * Binds the spinner_text TextView to RateSpinnerAdapter.ViewHolder.mText in inject by looking it
 * up as a required view in source, and clears it in reset.
 */
package za.co.garrovik.android.phone.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class RateSpinnerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.adapter.RateSpinnerAdapter.ViewHolder target, Object source) {
    View view;
    // The quoted field name is given to findRequiredView for its report when spinner_text is
    // missing.
    view = finder.findRequiredView(source, R.id.spinner_text, "field 'mText'");
    target.mText = (TextView) view;
  }

  public static void reset(za.co.garrovik.android.phone.adapter.RateSpinnerAdapter.ViewHolder target) {
    target.mText = null;
  }
}
