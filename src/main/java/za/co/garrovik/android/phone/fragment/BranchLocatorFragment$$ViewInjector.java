/*
 * Binds the fragment's branch list view and, on layouts that have it, the side container to their
 * fields; reset clears both references again.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class BranchLocatorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.BranchLocatorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_branch_locator_list, "field 'mListView'");
    target.mListView = (ListView) view;
    // Returns null on layouts without the container, which the fragment reads as single-pane mode.
    view = finder.findOptionalView(source, R.id.fragment_branches_locator_container);
    target.mSlavePane = (FrameLayout) view;
  }

  public static void reset(za.co.garrovik.android.phone.fragment.BranchLocatorFragment target) {
    target.mListView = null;
    target.mSlavePane = null;
  }
}
