/*
 * Binds five views of the main screen's layout to MainActivity's fields by resource id and later
 * clears them. inject looks up each view in source through the Butter Knife finder and casts it to
 * the field's declared type. reset sets the same five fields back to null, so the activity stops
 * holding those views.
 */
package za.co.garrovik.android.phone.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import za.co.garrovik.android.phone.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.activity.MainActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, and the
    // quoted field name goes into that failure message.
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabStrip'");
    target.mTabStrip = (PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.activity_main_button_retry, "field 'mRetryButton'");
    target.mRetryButton = (Button) view;
    view = finder.findRequiredView(source, R.id.activty_main_no_internet_connection, "field 'mNoInternetConnectionLayout'");
    target.mNoInternetConnectionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activity_main_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
  }

  public static void reset(za.co.garrovik.android.phone.activity.MainActivity target) {
    target.mTabStrip = null;
    target.mViewPager = null;
    target.mRetryButton = null;
    target.mNoInternetConnectionLayout = null;
    target.mToolbar = null;
  }
}
