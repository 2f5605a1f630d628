/*
 * Shows rentals as swipeable pages with a page indicator. The intent's time state picks the screen
 * title and the mode passed to RentalPagerAdapter. A cursor loader then fetches the rentals, and
 * each cursor it delivers is swapped into the adapter. The loader queries one contract when the
 * intent names a contract number, and otherwise queries by time state and the current time. The
 * pager's current page is saved across recreation and restored once data arrives, and
 * NetworkServiceBroadcastReceiver is enabled only while the screen is in the foreground.
 */
package za.co.garrovik.android.phone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.InjectView;

import com.viewpagerindicator.CirclePageIndicator;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.adapter.RentalPagerAdapter;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.loader.RentalLoader;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;

public class RentalDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	@InjectView(R.id.activity_rental_detail_viewpager)
	ViewPager mViewPager;

	@InjectView(R.id.activity_rental_detail_viewpager_indicator)
	CirclePageIndicator mCirclePageIndicator;

	@InjectView(R.id.activity_rental_detail_toolbar)
	Toolbar mToolbar;

	/**
	 * Mode handed to the adapter; it keeps its int default of 0 when the time state matches none
	 * of the three cases.
	 */
	int mPos;

	private static final String TAG = "RENTALDETAIL";

	private static final String RENTAL_VIEW_PAGER_POS = "RENTAL_VIEW_PAGER_POS";

	/**
	 * -1 means there is no saved page to restore; onLoadFinished only moves the pager when this is
	 * above -1.
	 */
	int mViewPagerPos = -1;

	int mTimeState;

	/**
	 * When not null, the loader fetches this one contract and the time state is not used for the
	 * query.
	 */
	String mContractNum;

	private static final int RENTAL_LOADER = 0;

	RentalPagerAdapter mRentalPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_detail_layout);

		// The toolbar becomes the support action bar here, so getSupportActionBar below returns
		// the bar whose up button is enabled.
		setSupportActionBar(mToolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();

		// An intent without this extra is treated as past rentals.
		mTimeState = intent.getIntExtra(Constants.TIME_STATE, Constants.PAST);

		switch (mTimeState) {
		case Constants.PAST:
			setTitle(getResources().getString(R.string.title_previous_rentals));
			mPos = Constants.PAST;
			break;
		case Constants.PRESENT:
			setTitle(getResources().getString(R.string.title_current_rental));
			mPos = Constants.PRESENT;
			break;
		case Constants.UPCOMING:
			setTitle(getResources().getString(R.string.title_upcoming_rentals));
			mPos = Constants.UPCOMING;
			break;
		default:
			break;
		}

		// The adapter starts without a cursor; its pages are filled only when onLoadFinished swaps
		// one in.
		mRentalPagerAdapter = new RentalPagerAdapter(
				getSupportFragmentManager(), null, mPos);

		mViewPager.setAdapter(mRentalPagerAdapter);
		// The adapter is set before the indicator is attached, because the indicator takes its
		// page count from the pager's adapter.
		mCirclePageIndicator.setViewPager(mViewPager);

		if (savedInstanceState != null) {
			// onSaveInstanceState always writes this key, so a restored bundle carries the page
			// that was showing.
			mViewPagerPos = savedInstanceState.getInt(RENTAL_VIEW_PAGER_POS);
		}

		if (getIntent() != null) {

			mContractNum = getIntent().getStringExtra("CONTRACT_NUMBER");

			// restartLoader drops any existing loader with this id, so a fresh query is built from
			// the current contract number and time state instead of reusing an older cursor.
			getSupportLoaderManager().restartLoader(RENTAL_LOADER, null, this);

		} else {
			getSupportLoaderManager().restartLoader(RENTAL_LOADER, null, this);
		}

		AnalyticsManager.getInstance(this).trackScreen("Rental Detail Screen");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The receiver is disabled in the manifest sense while paused; DONT_KILL_APP keeps the
		// process running through the component state change.
		PackageManager pm = getPackageManager();
		ComponentName compName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
		pm.setComponentEnabledSetting(compName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	protected void onResume() {
		super.onResume();

		PackageManager pm = getPackageManager();
		ComponentName compName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
		pm.setComponentEnabledSetting(compName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The up button simply finishes this screen, returning to whatever activity lies
			// beneath it.
			finish();

			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}


		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Read back in onCreate and applied once the loader delivers data, so a rotation while on
		// page 2 returns to page 2.
		outState.putInt(RENTAL_VIEW_PAGER_POS,
				mViewPager.getCurrentItem());
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		RentalLoader rentalLoader = null;

		switch (id) {
		case RENTAL_LOADER:

			// Taken when the loader is created, so the time-state query is measured against that
			// moment.
			long mTimeNow = DateTime.now().getMillis();

			if (mContractNum != null) {
				rentalLoader = new RentalLoader(this, mContractNum);
			} else {
				rentalLoader = new RentalLoader(this, mTimeState, mTimeNow);
			}

			break;

		default:
			break;
		}

		// Unknown ids give null, since only RENTAL_LOADER is handled.
		return rentalLoader;

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		switch (loader.getId()) {
		case RENTAL_LOADER:

			if (cursor != null) {

				mRentalPagerAdapter.swapCursor(cursor);

				// The page is set after the swap because the pager has no pages to move to before
				// data is present.
				if (mViewPagerPos > -1) {
					mViewPager.setCurrentItem(mViewPagerPos);

					mRentalPagerAdapter.notifyDataSetChanged();
				}

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Nothing is released here; the adapter keeps the cursor it was last given.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
