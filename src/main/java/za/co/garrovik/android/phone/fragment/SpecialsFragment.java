/*
 * Shows the list of daily specials and hands a chosen special's vehicle group to the main
 * activity. Each new view restarts the specials loader. When its cursor arrives, the first row's
 * response code decides between an error panel and a GetVehiclesTask. That task swaps the list for
 * a progress bar and reads every vehicle's image and group code from the vehicle content provider
 * off the main thread. It then builds the list adapter from the specials cursor plus those two
 * parallel arrays. The loader callbacks and the task share the injected views and the adapter
 * field, and the task is cancelled when the view is destroyed.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.MainActivity;
import za.co.garrovik.android.phone.adapter.SpecialListAdapter;
import za.co.garrovik.android.phone.db.contracts.VehicleContract;
import za.co.garrovik.android.phone.db.dao.Specials;
import za.co.garrovik.android.phone.loader.SpecialLoader;
import za.co.garrovik.android.phone.util.CursorUtils;

public class SpecialsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<android.database.Cursor>
{
	/**
	 * Bundle keys under which the task stores the parallel group-code and image arrays that are
	 * handed to the list adapter.
	 */
	public static final String VEHICLE_GROUP = "vehicle_group";
	public static final String VEHICLE_IMAGE = "vehicle_image";
	public static final String SPECIAL_GROUP = "special_group";
	/**
	 * Loader id passed to restartLoader; onCreateLoader ignores it and always builds a
	 * SpecialLoader.
	 */
	public static final int SPECIAL_LOADER = 0;

	SpecialListAdapter mSpecialListAdapter;
	/**
	 * Most recent task started by onLoadFinished, kept so onDestroyView can cancel it.
	 */
	GetVehiclesTask mGetVehiclesTask;

	@InjectView(R.id.fragment_specials_listview) ListView mSpecialsListView;
	@InjectView(R.id.fragment_specials_error) LinearLayout mError;
	@InjectView(R.id.progress_bar_specials) ProgressBar mProgessSpecial;
	@InjectView(R.id.loading_specials_text) TextView mLoadingText;

	/**
	 * Returns a new instance of this fragment.
	 */
	public static SpecialsFragment newInstance()
	{
		SpecialsFragment fragment = new SpecialsFragment();
		return fragment;
	}

	public SpecialsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_specials, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// restartLoader drops any loader already under this id and builds a new one through
		// onCreateLoader, so every new view reads fresh specials instead of reusing an old cursor.
		getLoaderManager().restartLoader(SPECIAL_LOADER, null, this);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * The task fills this view, so it is cancelled with it; a new view loads the specials again.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (mGetVehiclesTask != null) {
			// cancel(false) lets a running doInBackground finish. Its isCancelled check then
			// yields null, and AsyncTask calls onCancelled rather than onPostExecute, so the views
			// of the destroyed layout are not touched.
			mGetVehiclesTask.cancel(false);
		}
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle)
	{
		return new SpecialLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		// A null or empty cursor has no first row to read, so it goes straight to the error panel.
		if(cursor != null && cursor.moveToFirst()) {
			Specials specials = new Specials(cursor);
			String groupName = specials.getVehicleGroup();

			// Only a response code of 0 starts the task. The cursor itself is passed on, and the
			// task keeps using it for the adapter and for item clicks.
			if (specials.getResponseCode() == 0) {
				mGetVehiclesTask = new GetVehiclesTask();
				mGetVehiclesTask.execute(cursor, groupName);
			} else {
				//display a user-friendly message
				mError.setVisibility(View.VISIBLE);
				mSpecialsListView.setVisibility(View.GONE);
			}
		} else {
			//display a user-friendly message
			mError.setVisibility(View.VISIBLE);
			mSpecialsListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{

	}

	public class GetVehiclesTask extends AsyncTask<Object, Void, Bundle>
	{
		String specialGroup;
		Cursor specialsCursor;
		// Taken on the main thread: the fragment may be detached while the task runs.
		ContentResolver contentResolver = getActivity().getContentResolver();

		@Override
		protected void onPreExecute()
		{
			// Hides the list and the error panel while the vehicles load; onPostExecute hides the
			// progress views again.
			mSpecialsListView.setVisibility(View.GONE);
			mError.setVisibility(View.GONE);
			mLoadingText.setText("Loading Daily Specials...");
			mProgessSpecial.setVisibility(View.VISIBLE);
			mLoadingText.setVisibility(View.VISIBLE);
		}

		@Override
		public Bundle doInBackground(Object...params)
		{
			Bundle bundle = new Bundle();
			specialsCursor = (Cursor) params[0];
			specialGroup = (String) params[1];

			// Runs on a worker thread, so the provider query does not block the UI; only the image
			// and code columns are requested.
			Cursor vehicles = contentResolver.query(VehicleContract.getContentURI(), new String[] {"image", "code"}, null, null, null);
			String [] vehicleImages    = null;
			String [] vehicleGroups = null;

			if (vehicles != null && vehicles.moveToFirst()) {
				int count = 0;
				int rowCount = vehicles.getCount();
				// Both arrays are sized to the row count and filled in step, so index i of each
				// describes the same vehicle row. If row 3 of 5 throws, indices 0 and 1 are filled
				// and indices 2 to 4 stay null.
				vehicleImages = new String[rowCount];
				vehicleGroups = new String[rowCount];
				// collect image and group code of every vehicle row; stop at the first failing row
				while (count < rowCount) {
					try {
						String vehicleImage = CursorUtils.getString(vehicles, "image");
						String vehicleGroup = CursorUtils.getString(vehicles, "code");

						vehicleImages[count] = vehicleImage;
						vehicleGroups[count] = vehicleGroup;

						count++;
						vehicles.moveToNext();
					} catch (Exception e) {
						Log.i("Error retrieving cars", e.getMessage());
						break;
					}
				}
				vehicles.close();

				bundle.putStringArray(VEHICLE_IMAGE, vehicleImages);
				bundle.putStringArray(VEHICLE_GROUP, vehicleGroups);

				// A task cancelled during the query discards the bundle and falls through to
				// return null.
				if (!isCancelled()) {
					return bundle;
				}
			}

			// Reached on an empty result or after cancellation; the isClosed check stops an
			// already closed cursor from being closed again.
			if (vehicles != null && !vehicles.isClosed()) {
				vehicles.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bundle bundle)
		{
			mError.setVisibility(View.GONE);
			mProgessSpecial.setVisibility(View.GONE);
			mLoadingText.setVisibility(View.GONE);

			// The specials cursor is rewound to its first row before the adapter takes it. A null
			// bundle means the vehicle query gave nothing, so the error panel shows instead, and
			// the list stays hidden from onPreExecute.
			if(specialsCursor != null && specialsCursor.moveToFirst() && !specialsCursor.isClosed()) {
				if (bundle != null) {
					mSpecialListAdapter = new SpecialListAdapter(getActivity(), specialsCursor, 0, bundle);
					mSpecialsListView.setAdapter(mSpecialListAdapter);
					mSpecialsListView.setVisibility(View.VISIBLE);
					mSpecialsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id)
						{
							// The clicked position is the cursor row, so moving there lets
							// Specials read that special's vehicle group. The host activity must
							// be MainActivity, or the casts below throw.
							specialsCursor.moveToPosition(position);
							Specials specials = new Specials(specialsCursor);
							String groupName  = specials.getVehicleGroup();

							//set the group name
							((MainActivity) getActivity()).setmSpecialsGroup(groupName);

							//switch to the second page
							((MainActivity) getActivity()).mViewPager.setCurrentItem(1);

							((MainActivity) getActivity()).mSectionsPagerAdapter.notifyDataSetChanged();
						}
					});
				} else {
					mError.setVisibility(View.VISIBLE);
				}
			} else {
				mError.setVisibility(View.VISIBLE);
			}
		}
	}
}
