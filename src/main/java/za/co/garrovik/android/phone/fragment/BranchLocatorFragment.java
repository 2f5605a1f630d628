/*
 * Shows a list of branches read through a cursor loader, each row giving name, distance from the
 * last known location, and map, phone and email actions. When the optional side container exists,
 * it holds either a child map fragment or a branch detail fragment, swapped by list clicks and map
 * taps; without it, the same actions start BranchDetailActivity or MapActivity. Arguments from the
 * newInstance factories pick the first pane, and the position, name, address and coordinates
 * fields are shared by click handlers, the menu and saved state, so a rotation can reopen what was
 * shown.
 */
package za.co.garrovik.android.phone.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Locale;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.BranchDetailActivity;
import za.co.garrovik.android.phone.activity.MapActivity;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.loader.BranchLoader;
import za.co.garrovik.android.phone.pojo.BranchPOJO.BranchItemPojo;
import za.co.garrovik.android.phone.pojo.BranchPOJO.Telephone;
import za.co.garrovik.android.phone.util.CursorUtils;

/**
 * Acts as its own loader callbacks, so branch rows arrive in onLoadFinished on this fragment.
 */
public class BranchLocatorFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Loader id; onCreateLoader and onLoadFinished switch on it and ignore any other id.
	 */
	private static final int BRANCH_LOADER = 0;
	public static final String MAP_FRAGMENT = "MAP_FRAGMENT";
	public static final String BRANCH_FRAGMENT = "BRANCH_FRAGMENT";

	GoogleMap mGoogleMap;
	/**
	 * Coordinates of the branch last sent to the map; 0 when none, which the restore path treats
	 * as no map to reopen.
	 */
	double mLat;
	double mLng;
    Marker mMarker;

	LocationManager mLocationManager;
	Location mLocation;
    /**
     * Row last clicked or passed in; saved as LIST_VIEW_POS and handed on to other screens as
     * BRANCH_POSITION.
     */
    int mListViewPosition;

    public static final String LIST_VIEW_POS = "LIST_VIEW_POS";
    public static final String BRANCH_DETAIL_OPEN = "BRANCH_DETAIL_OPEN";
    public static final String BRANCH_POSITION = "BRANCH_POSITION";
    public static final String BRANCH_LAT = "BRANCH_LAT";
    public static final String BRANCH_LNG = "BRANCH_LNG";
    public static final String BRANCH_ADDRESS = "BRANCH_ADDRESS";
    public static final String BRANCH_NAME = "BRANCH_NAME";
    public static final String MAP_BUNDLE = "MAP_BUNDLE";

    SupportMapFragment mSupportMapFragment;
    BranchDetailFragment mBranchDetailFragment;
    /**
     * Child fragment manager, set only in two-pane mode in onViewCreated; the map runnable in
     * launchMap uses it and is posted only in that same mode.
     */
    FragmentManager fm;
	BranchAdapter mBranchAdapter;
    String mBranchAddress;
    String mBranchName;

    /**
     * Created on each map tap in two-pane mode and null before the first one.
     */
    Handler mHandler;

    @InjectView(R.id.fragment_branch_locator_list) ListView mListView;
    @Optional @InjectView(R.id.fragment_branches_locator_container) FrameLayout mSlavePane;

    /**
     * Choose the first pane in onViewCreated; onCreate leaves at most one of the two true.
     */
    boolean loadMap = false;
    boolean loadBranch = false;

    /**
     * No arguments: the list alone, with an empty map beside it in two-pane mode.
     */
    public static BranchLocatorFragment newInstance() {
		return new BranchLocatorFragment();
	}

    /**
     * Opens on the map for this branch; passing an address is what makes onCreate choose the map
     * over the detail pane.
     */
    public static BranchLocatorFragment newInstance(String branchName, String branchAdd, double lat, double lng, int pos) {
        BranchLocatorFragment fragment = new BranchLocatorFragment();
        Bundle mapBundle = new Bundle();
        mapBundle.putString(BRANCH_NAME, branchName);
        mapBundle.putString(BRANCH_ADDRESS, branchAdd);
        mapBundle.putDouble(BRANCH_LAT, lat);
        mapBundle.putDouble(BRANCH_LNG, lng);
        mapBundle.putInt(BRANCH_POSITION, pos);
        fragment.setArguments(mapBundle);
        return fragment;
    }

    /**
     * Opens on this branch's detail pane, since no address is passed.
     */
    public static BranchLocatorFragment newInstance(String branchName, int branchPos) {
        BranchLocatorFragment fragment = new BranchLocatorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BRANCH_NAME, branchName);
        bundle.putInt(BRANCH_POSITION, branchPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restartLoader discards any earlier loader with this id, so the branch rows are read
        // again each time the fragment is created.
        getLoaderManager().restartLoader(BRANCH_LOADER, null, this);

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Taken once here; every row's distance uses this fix, and a null result makes every row
        // show 0.
        mLocation = getLocation();

        // Order matters: a name alone selects the detail pane, and an address, checked after it,
        // switches to the map. Example: the five-argument factory sets both, so loadMap ends true
        // and loadBranch false.
        if (getArguments() != null) {
            if (getArguments().getString(BRANCH_NAME) != null) {
                mBranchName = getArguments().getString(BRANCH_NAME);
                loadBranch = true;
                loadMap = false;
            }
            // A zero position is skipped, which leaves the field at its default of 0 anyway.
            if (getArguments().getInt(BRANCH_POSITION) != 0) {
                mListViewPosition = getArguments().getInt(BRANCH_POSITION);
            }
            if (getArguments().getString(BRANCH_ADDRESS) != null) {
                mBranchAddress = getArguments().getString(BRANCH_ADDRESS);
                loadMap = true;
                loadBranch = false;
            }
            if (getArguments().containsKey(BRANCH_LAT)) {
                mLat = getArguments().getDouble(BRANCH_LAT);
            }
            if (getArguments().containsKey(BRANCH_LNG)) {
                mLng = getArguments().getDouble(BRANCH_LNG);
            }
        }

        // Without this the fragment's onCreateOptionsMenu is not called; invalidating makes the
        // activity rebuild its menu.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The open-map item shows only while the map pane is visible; in single-pane mode no map
     * fragment is ever assigned, so it stays hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.map_menu, menu);
            if (mSupportMapFragment != null) {
                if (mSupportMapFragment.isVisible()) {
                    menu.findItem(R.id.action_open_map).setVisible(true);
                } else {
                    menu.findItem(R.id.action_open_map).setVisible(false);
                }
            } else {
                menu.findItem(R.id.action_open_map).setVisible(false);
            }
        }
    }

    /**
     * Asks for the best provider for an empty Criteria, enabled or not, and returns its cached fix
     * without requesting an update, which can be null on a device that has never had a fix.
     */
    private Location getLocation() {
        Criteria criteria = new Criteria();
        String provider = mLocationManager.getBestProvider(criteria, false);
        return mLocationManager.getLastKnownLocation(provider);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_branch_locator, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // onLoadFinished writes into this adapter, so it relies on this having run before rows
        // arrive.
        mBranchAdapter = new BranchAdapter();
        mListView.setAdapter(mBranchAdapter);

        // The container exists only in the two-pane layout; without it every action opens a
        // separate activity.
        if (mSlavePane != null) {
            // Reuses the map fragment the child manager kept across recreation, so a second one is
            // not built.
            mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT);
            if (mSupportMapFragment == null) {
                mSupportMapFragment = SupportMapFragment.newInstance();
            }
            fm = getChildFragmentManager();
            fm.beginTransaction().replace(R.id.fragment_branches_locator_container, mSupportMapFragment, MAP_FRAGMENT).commit();
            // Argument-driven first pane: the map is centred on the given branch and the list
            // jumps to its row; for a branch, the map just added is replaced by its detail
            // fragment.
            if (loadMap) {
                launchMap(mLat, mLng, mBranchName, mBranchAddress);
                mListView.setSelection(mListViewPosition);
            } else if (loadBranch) {
                mBranchDetailFragment = (BranchDetailFragment) getChildFragmentManager().findFragmentByTag(BRANCH_FRAGMENT);
                if (mBranchDetailFragment == null) {
                    mBranchDetailFragment = BranchDetailFragment.newInstance(mListViewPosition, mBranchName);
                } else {
                    mBranchDetailFragment.setDetails(mListViewPosition);
                    mBranchDetailFragment.reload();
                }
                fm.beginTransaction().replace(R.id.fragment_branches_locator_container, mBranchDetailFragment, BRANCH_FRAGMENT).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                getActivity().invalidateOptionsMenu();
            }
            getActivity().invalidateOptionsMenu();
        }

        // A click records the row and its name for the menu and saved state, then shows the detail
        // beside the list or in its own activity.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                mListViewPosition = position;
                mBranchName = mBranchAdapter.getBranchName(mListViewPosition);

                if (mSlavePane != null) {
                    mBranchDetailFragment = (BranchDetailFragment) getChildFragmentManager().findFragmentByTag(BRANCH_FRAGMENT);
                    if (mBranchDetailFragment == null) {
                        mBranchDetailFragment = BranchDetailFragment.newInstance(mListViewPosition, mBranchName);
                    } else {
                        mBranchDetailFragment.setDetails(mListViewPosition);
                        mBranchDetailFragment.reload();
                    }
                    fm.beginTransaction().replace(R.id.fragment_branches_locator_container, mBranchDetailFragment, BRANCH_FRAGMENT).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                    getActivity().invalidateOptionsMenu();
                } else {
                    // A row with an empty name opens nothing.
                    if (!mBranchName.isEmpty()) {
                        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
                        intent.putExtra(BRANCH_POSITION, mListViewPosition);
                        intent.putExtra(BRANCH_NAME, mBranchName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });

        // Only in portrait on a tablet does restore reopen what the side pane showed:
        // BranchDetailActivity when the detail was open, otherwise MapActivity for the saved
        // branch.
        if (savedInstanceState != null) {
            int pos = savedInstanceState.getInt(LIST_VIEW_POS);
            mListView.smoothScrollToPosition(pos);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getResources().getBoolean(R.bool.isTablet)) {
                    // A missing key reads as false, so a saved state with neither pane visible
                    // falls into the map case and stops at the null-name check.
                    boolean branchDetailOpen = savedInstanceState.getBoolean(BRANCH_DETAIL_OPEN);
                    mListViewPosition = savedInstanceState.getInt(LIST_VIEW_POS);
                    if (branchDetailOpen) {
                        mBranchName = savedInstanceState.getString(BRANCH_NAME);
                        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
                        intent.putExtra(BRANCH_POSITION, mListViewPosition);
                        intent.putExtra(BRANCH_NAME, mBranchName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        mBranchName = savedInstanceState.getString(BRANCH_NAME);
                        mBranchAddress = savedInstanceState.getString(BRANCH_ADDRESS);
                        mLat = savedInstanceState.getDouble(BRANCH_LAT);
                        mLng = savedInstanceState.getDouble(BRANCH_LNG);

                        // Either coordinate exactly 0 counts as no map to reopen; this return also
                        // skips the screen tracking at the end of the method.
                        if (mBranchName == null || mLat == 0 || mLng == 0) return;

                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(BRANCH_NAME, mBranchName);
                        bundle.putDouble(BRANCH_LAT, mLat);
                        bundle.putDouble(BRANCH_LNG, mLng);
                        bundle.putString(BRANCH_ADDRESS, mBranchAddress);
                        bundle.putInt(BRANCH_POSITION, mListViewPosition);
                        intent.putExtra(MAP_BUNDLE, bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }


        AnalyticsManager.getInstance(getActivity()).trackScreen("Branches Screen");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader;
		switch (id) {
        case BRANCH_LOADER:
			loader = new BranchLoader(getActivity());
			break;
		default:
			loader = null;
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A null cursor leaves the list showing its previous rows.
		switch (loader.getId()) {
        case BRANCH_LOADER:
            if (data != null) {
                mBranchAdapter.swapCursor(data);
            }
            break;

		default:
			break;
		}
	}

	/**
	 * Nothing to release, since the adapter copies the rows into its own list and holds no cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Straight-line distance from the last known location, rounded to whole kilometres: 12,600 m
	 * gives 12.6, rounded to 13, so "13kms from you". With no location the distance stays 0 and
	 * the text reads "0kms from you".
	 */
	private String distanceToBranch(double lat, double lng) {
		Location branchLocation = new Location("Branch");
		branchLocation.setLatitude(lat);
		branchLocation.setLongitude(lng);
		double distance = 0;
		if (mLocation != null) {
            distance = Math.round(mLocation.distanceTo(branchLocation) / 1000);
        }
		int formattedDistance = (int) distance;
		return formattedDistance + "kms from you";
	}

	/**
	 * Stores the branch as the current map target, which the open-map menu item and saved state
	 * then read, and shows it in the side pane or in MapActivity.
	 */
	private void launchMap(final double lat, double lng, String name, String address) {
		mLat = lat;
		mLng = lng;
        mBranchName = name;
        mBranchAddress = address;
        // Built once and captured by the runnable, so every retry marks the same point.
        final LatLng latLng = new LatLng(lat, lng);
		AnalyticsManager.getInstance(getActivity()).trackEvent("EVENT",
				"GPS Button Clicked");

		if (mSlavePane != null) {
            // The handler polls every 500 ms until getMap() returns a map. onPause removes all
            // pending callbacks, so polling stops when the fragment leaves the screen. An earlier
            // tap's polling is dropped first, so no handler is left that onPause cannot reach.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT);
                    if (mSupportMapFragment == null) {
                        mSupportMapFragment = SupportMapFragment.newInstance();
                    }
                    // Each attempt commits the map into the pane again, which also swaps it back
                    // in when the detail fragment was showing; executePendingTransactions applies
                    // that at once, before getMap is asked.
                    fm.beginTransaction().replace(R.id.fragment_branches_locator_container, mSupportMapFragment, MAP_FRAGMENT).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                    getChildFragmentManager().executePendingTransactions();

                    mGoogleMap = mSupportMapFragment.getMap();
                    getActivity().invalidateOptionsMenu();
                    // The previous branch's marker is removed first, so at most one marker is on
                    // the map.
                    if (mMarker != null) {
                        mMarker.remove();
                        mMarker = null;
                    }
                    if (mGoogleMap != null) {
                        mMarker = mGoogleMap.addMarker(new MarkerOptions().title(mBranchName).position(latLng).snippet(mBranchAddress));
                        // Jumps to zoom 10 centred on the branch, then asks for a one-level
                        // zoom-in and an animated return to zoom 10 over 5000 ms.
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f));
                        mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
                        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f), 5000, null);
                    } else {
                        // Map not ready yet, try again shortly
                        mHandler.postDelayed(this, 500);
                    }
                }
            }, 500);
        } else {
            // Single-pane mode: the map opens in its own activity, and unlike the restore path
            // this bundle carries no BRANCH_POSITION.
            Intent intent = new Intent(getActivity(), MapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(BRANCH_NAME, mBranchName);
            bundle.putDouble(BRANCH_LAT, mLat);
            bundle.putDouble(BRANCH_LNG, mLng);
            bundle.putString(BRANCH_ADDRESS, mBranchAddress);
            intent.putExtra(MAP_BUNDLE, bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Records what the side pane shows: the detail takes precedence when visible, else the map
     * with its branch; with neither visible only the list position is written.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LIST_VIEW_POS, mListViewPosition);
        if (mBranchDetailFragment != null && mBranchDetailFragment.isVisible()) {
            outState.putBoolean(BRANCH_DETAIL_OPEN, Boolean.TRUE);
            outState.putString(BRANCH_NAME, mBranchName);
        } else if (mSupportMapFragment != null && mSupportMapFragment.isVisible()) {
            outState.putBoolean(BRANCH_DETAIL_OPEN, Boolean.FALSE);
            outState.putString(BRANCH_NAME, mBranchName);
            outState.putString(BRANCH_ADDRESS, mBranchAddress);
            outState.putDouble(BRANCH_LAT, mLat);
            outState.putDouble(BRANCH_LNG, mLng);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hands the current branch to an app that handles geo URIs. Example: mLat -26.2, mLng
        // 28.04 and name Main give geo:0,0?q=-26.2,28.04(Main).
        switch (item.getItemId()) {
            case R.id.action_open_map:
                String uri = String.format(Locale.ENGLISH, "geo:0,0?q=%s,%s(%s)", mLat, mLng, mBranchName);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

	/**
	 * Caches a row's views; kept as the row view's tag so a recycled row skips the lookups.
	 */
	static class ViewHolder {

		@InjectView(R.id.branch_item_name) TextView branchName;
        @Optional @InjectView(R.id.branch_item_contact) TextView branchContact;
        @Optional @InjectView(R.id.branch_item_email) TextView branchEmail;
        @InjectView(R.id.branch_item_distance) TextView branchDistance;
		@InjectView(R.id.branch_item_location) ImageView branchLocation;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Holds branches copied from the loader's cursor; getItem returns null and getItemId 0, so row
	 * data is read through getBranchName.
	 */
	private class BranchAdapter extends BaseAdapter {

		/**
		 * Null until the first cursor arrives, and getCount reports 0 until then.
		 */
		private ArrayList<BranchItemPojo> mBranchList;

		public BranchAdapter() {}

		/**
		 * Reads every row from the first, also when the loader hands the same cursor over again.
		 * The old list is replaced, not merged.
		 */
		public void swapCursor(Cursor mCursor) {
			mBranchList = new ArrayList<>();

			mCursor.moveToPosition(-1);
			while (mCursor.moveToNext()) {
				BranchItemPojo item = new BranchItemPojo();
				item.setName(CursorUtils.getString(mCursor, "name"));

				Telephone telephone = new Telephone();
				telephone.setNumber(CursorUtils.getString(mCursor, "telephone_number"));
				// Only one number per branch is kept, taken from the telephone_number column.
				item.setTelephones(telephone);

				item.setEmail(CursorUtils.getString(mCursor, "email"));
				item.setLongitude(CursorUtils.getString(mCursor, "longitude"));
				item.setLatitude(CursorUtils.getString(mCursor, "latitude"));
                item.setAddress(CursorUtils.getString(mCursor, "address"));
				mBranchList.add(item);
			}
			// Makes the list redraw, which calls getView again for the visible rows.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mBranchList != null ? mBranchList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder viewHolder;

			// A recycled row keeps its holder in the tag; a new row is inflated and gets one.
			if (view != null) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_branch_item, parent, false);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}

            double tempLng = 0;
            double tempLat = 0;
			if (mBranchList != null) {
				BranchItemPojo item = mBranchList.get(position);

				final String 	name 	=  item.getName();
                final String	contact =  item.getTelephones().getNumber();
				final String 	email 	=  item.getEmail();
                final String    address =  item.getAddress();

                // Bad coordinates are logged and read as 0: if longitude parses but latitude
                // fails, longitude keeps its value and latitude stays 0; if longitude fails, both
                // stay 0.
                try {
                    tempLng = Double.parseDouble(item.getLongitude());
                    tempLat = Double.parseDouble(item.getLatitude());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Final copies so the click listener below can capture them.
                final Double lng = tempLng;
				final Double lat = tempLat;

				viewHolder.branchName.setText(name);
				viewHolder.branchDistance.setText(distanceToBranch(lat, lng));

                // Listeners are set on every bind, so a recycled row always acts for the branch
                // now shown in it.
                viewHolder.branchLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchMap(lat, lng, name, address);
                    }
                });

                // These views are optional in the row layout and are left alone when missing.
                if (viewHolder.branchEmail != null) {
                    viewHolder.branchEmail.setText(email);
                    viewHolder.branchEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"));
                            // The recipient travels in EXTRA_EMAIL as an array, while the bare
                            // mailto: data limits the choice to mail apps.
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                            startActivity(intent);
                        }
                    });
                }
                if (viewHolder.branchContact != null) {
                    viewHolder.branchContact.setText(contact);
                    viewHolder.branchContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call.
                            intent.setData(Uri.parse("tel:" + contact));
                            startActivity(intent);
                        }
                    });
                }
            }
			return view;
		}

        /**
         * Null before the first load; otherwise the name at that row, which must lie within the
         * list.
         */
        public String getBranchName(int position) {
            String name = null;
            if (mBranchList != null) {
                BranchItemPojo item = mBranchList.get(position);
                name = item.getName();
            }
            return name;
        }
	}
}
