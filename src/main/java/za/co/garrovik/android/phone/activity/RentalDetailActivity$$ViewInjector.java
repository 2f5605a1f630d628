/*
 * Binds the three views of the rental detail layout to their fields on a RentalDetailActivity, and
 * clears them again. inject looks each view up by id in source through the finder and casts it to
 * the field's type, and reset sets all three fields back to null.
 */
package za.co.garrovik.android.phone.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import za.co.garrovik.android.phone.R;

public class RentalDetailActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, RentalDetailActivity target, Object source)
  {
    // With ButterKnife, findRequiredView throws if the id is missing from source, and the quoted
    // text names the field in that error.
    View viewPagerView = finder.findRequiredView(source, R.id.activity_rental_detail_viewpager, "field 'mViewPager'");
    target.mViewPager = ((ViewPager)viewPagerView);
    View indicatorView = finder.findRequiredView(source, R.id.activity_rental_detail_viewpager_indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = ((CirclePageIndicator)indicatorView);
    View toolbarView = finder.findRequiredView(source, R.id.activity_rental_detail_toolbar, "field 'mToolbar'");
    target.mToolbar = ((Toolbar)toolbarView);
  }

  public static void reset(RentalDetailActivity target)
  {
    target.mViewPager = null;
    target.mCirclePageIndicator = null;
    target.mToolbar = null;
  }
}
