/*
 * Binds the map screen's toolbar to MapActivity's mToolbar by resource id through the Butter Knife
 * finder, and reset sets that field back to null.
 */
package za.co.garrovik.android.phone.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

// Generated code from Butter Knife. Do not modify!
public class MapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.activity.MapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_map_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(za.co.garrovik.android.phone.activity.MapActivity target) {
    target.mToolbar = null;
  }
}
