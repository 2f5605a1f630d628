/*
 * Binds and unbinds AgreementFragment's two view fields for ButterKnife. inject looks each view up
 * by id and casts it, and reset nulls both so a destroyed view is not kept.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class AgreementFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.AgreementFragment target, Object source) {
    View view;
    // The quoted field name is what ButterKnife puts in its error when this id is not found.
    view = finder.findRequiredView(source, R.id.fragment_agreement_terms, "field 'mTerms'");
    target.mTerms = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_agreement_accept, "field 'mAccept'");
    target.mAccept = (Button) view;
  }

  public static void reset(za.co.garrovik.android.phone.fragment.AgreementFragment target) {
    target.mTerms = null;
    target.mAccept = null;
  }
}
