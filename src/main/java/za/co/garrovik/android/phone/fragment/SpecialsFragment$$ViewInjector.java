/*
 * Binds the four views that SpecialsFragment marks for injection: inject looks each one up by its
 * layout id in the given source and casts it into the matching field, and reset sets the same
 * fields back to null so the fragment no longer refers to views of a released layout.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class SpecialsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.SpecialsFragment target, Object source) {
    View view;
    // findRequiredView raises an error that names the quoted field when the id is absent, so a
    // layout lacking any of these ids stops injection at that lookup.
    view = finder.findRequiredView(source, R.id.fragment_specials_listview, "field 'mSpecialsListView'");
    target.mSpecialsListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.fragment_specials_error, "field 'mError'");
    target.mError = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar_specials, "field 'mProgessSpecial'");
    target.mProgessSpecial = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loading_specials_text, "field 'mLoadingText'");
    target.mLoadingText = (TextView) view;
  }

  public static void reset(za.co.garrovik.android.phone.fragment.SpecialsFragment target) {
    target.mSpecialsListView = null;
    target.mError = null;
    target.mProgessSpecial = null;
    target.mLoadingText = null;
  }
}
