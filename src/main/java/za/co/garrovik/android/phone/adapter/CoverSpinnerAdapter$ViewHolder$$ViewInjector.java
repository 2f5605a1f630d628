/*
 * Copies the view with id spinner_text out of source into the holder's mText, so the holder can
 * set text without a lookup; reset sets the field back to null.
 */
package za.co.garrovik.android.phone.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class CoverSpinnerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.adapter.CoverSpinnerAdapter.ViewHolder target, Object source) {
    View view;
    // The required lookup takes the field name only so a missing view can be reported by name.
    view = finder.findRequiredView(source, R.id.spinner_text, "field 'mText'");
    target.mText = (TextView) view;
  }

  public static void reset(za.co.garrovik.android.phone.adapter.CoverSpinnerAdapter.ViewHolder target) {
    target.mText = null;
  }
}
