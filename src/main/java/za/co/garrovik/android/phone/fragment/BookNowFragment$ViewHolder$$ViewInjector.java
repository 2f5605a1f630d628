/*
 * Fills and clears the single spinner_text label of a BookNowFragment.ViewHolder; the ViewHolder
 * constructor reaches inject through ButterKnife.inject, and reset nulls the field.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class BookNowFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.BookNowFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_text, "field 'spinnerItem'");
    target.spinnerItem = (TextView) view;
  }

  public static void reset(za.co.garrovik.android.phone.fragment.BookNowFragment.ViewHolder target) {
    target.spinnerItem = null;
  }
}
