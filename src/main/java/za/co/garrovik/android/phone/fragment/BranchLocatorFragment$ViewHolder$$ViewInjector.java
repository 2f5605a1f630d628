/*
 * Fills a list row's holder from its inflated view: name, distance and map icon must be present,
 * while contact and email may be missing and are then left null. reset clears every reference so
 * the row's views are no longer held.
 */
package za.co.garrovik.android.phone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class BranchLocatorFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.fragment.BranchLocatorFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.branch_item_name, "field 'branchName'");
    target.branchName = (TextView) view;
    // A null here makes the adapter skip both the text and the click handling for the contact
    // line, and the same holds for email below.
    view = finder.findOptionalView(source, R.id.branch_item_contact);
    target.branchContact = (TextView) view;
    view = finder.findOptionalView(source, R.id.branch_item_email);
    target.branchEmail = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_item_distance, "field 'branchDistance'");
    target.branchDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.branch_item_location, "field 'branchLocation'");
    target.branchLocation = (ImageView) view;
  }

  public static void reset(za.co.garrovik.android.phone.fragment.BranchLocatorFragment.ViewHolder target) {
    target.branchName = null;
    target.branchContact = null;
    target.branchEmail = null;
    target.branchDistance = null;
    target.branchLocation = null;
  }
}
