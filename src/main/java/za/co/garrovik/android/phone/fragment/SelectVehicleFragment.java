/*
 * Shows a pager of vehicles and, for the vehicle on screen, posts an availability request and lets
 * the user choose a rate and a cover before the choice is written into the local booking. onCreate
 * reads the pickup and dropoff details from the first booking row and starts the vehicle loader.
 * Its cursor fills the pager and leads through loadVehicleDetails and availabilityTaskHandler to
 * the availability loader, whose parsed answer reaches updateView, which fills the spinners and
 * price fields. Spinner picks keep mRateCharge and mCoverCharge and their sum mClosingRentalPrice.
 * Next is enabled only after a result with availability arrives; it calls saveToDataBase and then
 * the host's goToExtras. The host must be a BookingActivity implementing
 * OnFragmentInteractionListener.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

import xdroid.toaster.Toaster;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.BookingActivity;
import za.co.garrovik.android.phone.adapter.CoverSpinnerAdapter;
import za.co.garrovik.android.phone.adapter.RateSpinnerAdapter;
import za.co.garrovik.android.phone.adapter.VehiclePagerAdapter;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.contracts.BookingContract;
import za.co.garrovik.android.phone.db.contracts.OptionalExtrasContract;
import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.db.dao.OptionalExtras;
import za.co.garrovik.android.phone.helper.StringFormatter;
import za.co.garrovik.android.phone.helper.UrlBuilder;
import za.co.garrovik.android.phone.loader.VehicleLoader;
import za.co.garrovik.android.phone.pojo.AvailabilityPOJO;
import za.co.garrovik.android.phone.pojo.Extras;
import za.co.garrovik.android.phone.pojo.Rates;
import za.co.garrovik.android.phone.util.CursorUtils;
import za.co.garrovik.android.phone.util.NetworkUtil;
import za.co.garrovik.android.phone.util.PrefUtils;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment
 * must implement the
 * {@link za.co.garrovik.android.phone.fragment.SelectVehicleFragment.OnFragmentInteractionListener}
 * interface to handle interaction events. Use the
 * {@link SelectVehicleFragment#newInstance()} factory method to create an
 * instance of this fragment.
 *
 */
public class SelectVehicleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
	/**
	 * The two loader ids let onCreateLoader and onLoadFinished tell the vehicle list apart from
	 * the availability request.
	 */
	private static final int LOADER_VEHICLES = 0;
	private static final int LOADER_AVAILABILITY = 1;
	/**
	 * Serves both as a key in the availability loader's argument bundle and as a key in the saved
	 * instance state.
	 */
	private static final String VEHICLE_TYPE = "VEHICLE_TYPE";
	/**
	 * These keys carry the request parameters from availabilityTaskHandler to the
	 * AvailabilityLoader constructor.
	 */
	public static final String PICKUP_LOC = "PICKUP_LOC";
	public static final String DROP_LOC = "DROP_LOC";
	public static final String DROPOFF_DATETIME = "DROPOFF_DATETIME";
	public static final String PICK_DATETIME = "PICK_DATETIME";

	private OnFragmentInteractionListener mListener;

	@InjectView(R.id.select_vehicle_next)
	Button mNext;
	@InjectView(R.id.activity_select_vehicle_viewpager)
	ViewPager mViewPager;
	@InjectView(R.id.activity_select_vehicle_viewpager_indicator)
	CirclePageIndicator mCirclePageIndicator;
	@InjectView(R.id.activity_select_vehicle_booking_details_view)
	LinearLayout mAvailabilityLayout;
	@InjectView(R.id.activity_select_vehicle_booking_error_message)
	TextView mErrorText;
	@InjectView(R.id.activity_select_vehicle_price)
	TextView mVehiclePrice;
	@InjectView(R.id.activity_select_vehicle_ppday)
	TextView mVehiclePPDay;
	@InjectView(R.id.activity_select_vehicle_admin)
	TextView mVehicleAdmin;
	@InjectView(R.id.activity_select_vehicle_rate)
	Spinner mRateSpinner;
	@InjectView(R.id.activity_select_vehicle_cover)
	Spinner mCoverSpinner;
	@InjectView(R.id.activity_select_vehicle_progress)
	ProgressBar mProgressBar;
	@InjectView(R.id.activity_select_vehicle_button_retry)
	Button mBtnRetry;
	@InjectView(R.id.activity_select_vehicle_error_container)
	LinearLayout mErrorLayout;
	/**
	 * These lists stay null until an availability result carries them. updateView only replaces a
	 * list when the new result has one, so otherwise the list from the last result that had one is
	 * kept.
	 */
	ArrayList<Rates> mRates = null;
	ArrayList<Extras> mAdminFees = null;
	ArrayList<Extras> mCovers = null;
	ArrayList<Extras> mOptionExtras = null;
	/**
	 * The last result with availability. saveToDataBase writes nothing while it is null.
	 */
	AvailabilityPOJO.AvailabilityResult mAvailabilityResultPOJO;
	VehiclePagerAdapter mVehiclePagerAdapter;
	CoverSpinnerAdapter mCoverSpinnerAdapter;
	RateSpinnerAdapter mRateSpinnerAdapter;
	private DateTime mDropoffDateTime;
	private DateTime mPickupDateTime;
	String mGroupName = null;
	/**
	 * The page shown by the indicator. It is written to the saved state and reapplied after each
	 * vehicle load.
	 */
	private int mCirclePagePos;
	private String mVehicleType;
	private String mDropoffLocation;
	private String mPickLocation;
	/**
	 * Sum of the selected rate total and cover total, for example 1200.00 + 150.00 = 1350.00.
	 */
	private double mClosingRentalPrice;
	/**
	 * Sum of all admin fee totals, rounded to a whole number: 45.50 + 120.25 = 165.75 becomes 166.
	 */
	double mTotalFee;
	private float mCoverCharge;
	/**
	 * The first rate's amount plus its tax amount, stored as the vehicle price.
	 */
	private double mVehiclePricePerDay;
	private float mRateCharge;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 *
	 * @return A new instance of fragment SelectVehicleFragment.
	 */
	public static SelectVehicleFragment newInstance() {
		final SelectVehicleFragment fragment = new SelectVehicleFragment();
		return fragment;
	}

	/**
	 * Stores the group under "special_group". onViewCreated copies it to mGroupName, and a
	 * non-empty group makes the vehicle loader load that group instead of the saved category.
	 * onResume restarts the vehicle loader after that argument has been read.
	 */
	public static SelectVehicleFragment newInstance(final String specialsGroup) {
		final SelectVehicleFragment selectVehicleFragment = new SelectVehicleFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("special_group", specialsGroup);
		selectVehicleFragment.setArguments(bundle);
		return selectVehicleFragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the vehicle list early. onResume restarts the same loader each time the fragment
		// resumes.
		getLoaderManager().restartLoader(LOADER_VEHICLES, null, this);

		final ContentResolver contentResolver = getActivity().getContentResolver();
		// Every booking row is queried, but only the first supplies the dates and locations that
		// availability requests send.
		final Cursor cursor = contentResolver.query(BookingContract.getContentURI(), null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			final Booking booking = new Booking(cursor);
			mPickupDateTime = booking.getDetails().getPickupdatetime();
			mPickLocation = booking.getDetails().getPickuplocation();
			mDropoffDateTime = booking.getDetails().getDropoffdatetime();
			mDropoffLocation = booking.getDetails().getDropOffLocation();
		}
		// Closed whether or not the cursor had a row.
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_select_vehicle, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((BookingActivity)getActivity()).setActionBarTitle("Select Vehicle");
		final FragmentManager fragmentManager = getChildFragmentManager();
		// The adapters start without data. swapCursor and swapAdapter fill them when the loads
		// finish.
		mVehiclePagerAdapter = new VehiclePagerAdapter(fragmentManager, null);
		mRateSpinnerAdapter = new RateSpinnerAdapter(null);
		mCoverSpinnerAdapter = new CoverSpinnerAdapter(null);

		mRateSpinner.setAdapter(mRateSpinnerAdapter);
		mCoverSpinner.setAdapter(mCoverSpinnerAdapter);
		mViewPager.setAdapter(mVehiclePagerAdapter);
		// The indicator wraps the pager, which is why the page listener below is set on the
		// indicator.
		mCirclePageIndicator.setViewPager(mViewPager);

		final Bundle bundle = getArguments();
		if (bundle != null) {
			mGroupName = bundle.getString("special_group", null);
		}

		// After recreation the saved vehicle type is re-requested at once, without waiting for the
		// vehicle cursor.
		if (savedInstanceState != null) {
			mVehicleType = savedInstanceState.getString(VEHICLE_TYPE);
			mCirclePagePos = savedInstanceState.getInt("PAGER_POSITION");
			mCirclePageIndicator.setCurrentItem(mCirclePagePos);
			loadVehicleDetails(mVehicleType);
		}

		mCirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// Falls back to type "P" when the adapter has no type for the position.
				mVehicleType = mVehiclePagerAdapter.getVehicleType(position) != null ? mVehiclePagerAdapter
						.getVehicleType(position) : "P";
				loadVehicleDetails(mVehicleType);
				mCirclePagePos = position;
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});

		mCoverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				// Each spinner updates only its own charge and re-adds the other spinner's last
				// charge. For example, with a rate of 1200 and the cover changed from 150 to 300,
				// the display shows 1500.
				final Extras cover = mCoverSpinnerAdapter.getItem(position);
				mCoverCharge = cover.getTotalPrice();
				mClosingRentalPrice = mCoverCharge + mRateCharge;
				mVehiclePrice.setText(StringFormatter.decimalFormat(mClosingRentalPrice));

			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		mRateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				// This mirrors the cover listener: the new rate total plus the last cover charge
				// gives the displayed price.
				final Rates rates = mRateSpinnerAdapter.getItem(position);
				mRateCharge = rates.getTotalPrice();
				mClosingRentalPrice = mRateCharge + mCoverCharge;
				mVehiclePrice.setText(StringFormatter.decimalFormat(mClosingRentalPrice));

			}


			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

				mNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The booking is saved only when online and attached, and the listener
						// advanced only once it is saved.
						if (NetworkUtil.isNetworkConnected(getActivity())) {
							if (mListener != null) {
								if (saveToDataBase()) {
									mListener.goToExtras();
								}
							}
						} else {
							Toast.makeText(getActivity(), R.string.message_error_no_internet_connection,
									Toast.LENGTH_SHORT).show();
						}
					}
				});


		// Retries the request for the current mVehicleType and hides the error message and button.
		// When offline, it shows the no-connection message instead.
		mBtnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					availabilityTaskHandler(mVehicleType);
					mErrorText.setVisibility(View.GONE);
					mBtnRetry.setVisibility(View.GONE);
				} else {
					mBtnRetry.setVisibility(View.VISIBLE);
					mErrorText.setText(R.string.message_error_no_internet_connection);
					mErrorText.setVisibility(View.VISIBLE);
					mAvailabilityLayout.setVisibility(View.GONE);
				}
			}
		});

		AnalyticsManager.getInstance(getActivity()).trackScreen("Select Vehicle Screen");

	}

	/**
	 * Replaces the optional extras and updates the booking with the selected rate, cover and fees,
	 * all in one batch. Returns false, having written nothing, while no complete result is there.
	 */
	private boolean saveToDataBase() {
		// All changes go into one batch, so the extras and the booking are applied together.
		final ContentResolver contentResolver = getActivity().getContentResolver();
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// The delete is queued ahead of the inserts, so the previously stored extras are removed
		// before the new ones are added.
		operations.add(ContentProviderOperation.newDelete(OptionalExtrasContract.getContentURI()).build());

		// Nothing is written until a result with rates (one at least), extras and admin fees has
		// arrived. The queued delete is dropped with the list.
		if (mAvailabilityResultPOJO == null || mRates == null || mRates.isEmpty() || mOptionExtras == null
				|| mAdminFees == null) {
			return false;
		}

		// One insert per optional extra from the result, copying its code, reference, description,
		// type and total price.
		for (final Extras optionExtra : mOptionExtras) {
			final OptionalExtras option  = new OptionalExtras();
			option.setChargeCode(optionExtra.getChargeCode());
			option.setChargeRef(optionExtra.getChargeRef());
			option.setDescription(optionExtra.getDescription());
			option.setType(optionExtra.getType());
			option.setTotalPrice(optionExtra.getTotalPrice());

			operations.add(ContentProviderOperation.newInsert(OptionalExtrasContract.getContentURI())
					.withValues(option.getContentValues()).build());
		}

		// The booking row is chosen by the hash kept in preferences. When no row matches, only the
		// extras are replaced.
		final String hash = PrefUtils.getPrefHashNumber(getActivity());
		final Cursor cursor = contentResolver.query(BookingContract.getContentURI(), null, "hash =?",
				new String[]{hash}, null);
		if (cursor != null && cursor.moveToFirst()) {
			final Booking booking = new Booking(cursor);
			booking.setPointstogain(mAvailabilityResultPOJO.getPointsToGain());
			booking.getDetails().setVehicleclass(mAvailabilityResultPOJO.getVehicleClass());
			booking.setVehicledescription(mAvailabilityResultPOJO.getDescription());
			booking.setNumberofdays(mAvailabilityResultPOJO.getNumberOfDays());
			// The rate and cover are read from the spinners' current positions, not from the
			// charges kept by the listeners.
			final Rates rate = mRateSpinnerAdapter.getItem(mRateSpinner.getSelectedItemPosition());
			booking.setRateid(rate.getId());
			booking.setRatedescription(rate.getDescription());
			booking.setRateTitle(rate.getTitle());
			booking.setRentalprice(mClosingRentalPrice);
			booking.setVehicleprice(mVehiclePricePerDay);
			// Base price is the closing price minus the rounded fees, for example 1350 - 166 =
			// 1184.
			booking.setBaseVehiclePrice(mClosingRentalPrice - mTotalFee);

			final Extras cover = mCoverSpinnerAdapter.getItem(mCoverSpinner.getSelectedItemPosition());
			booking.setCoverdescription(cover.getDescription());
			booking.setCoverprice(cover.getRate());

			for (final Extras extras : mAdminFees) {

				// Charge codes are upper-cased before matching, so "vpp" also matches. Other codes
				// are ignored, and if a code repeats, the last one wins.
				switch (extras.getChargeCode().toUpperCase()) {
				case "VPP":
					booking.setVehicleprotection(extras.getTotalPrice());
					break;
				case "AAF":
					booking.setAirportsurcharge(extras.getTotalPrice());
					break;
				case "DOC FEE":
					booking.setContractfee(extras.getTotalPrice());
					break;

				default:
					break;
				}
			}

			// The update uses the same hash selection as the query, so only that booking row
			// changes.
			operations.add(ContentProviderOperation
					.newUpdate(BookingContract.getContentURI())
					.withValues(booking.getContentValues())
					.withSelection("hash =?", new String[]{hash}).build());

		}
		if (cursor != null) {
			cursor.close();
		}

		try {
			if (operations.size() > 0) {
				contentResolver.applyBatch("za.co.garrovik.android.phone.db.ThriftyContentProvider", operations);
			}
		} catch (RemoteException | OperationApplicationException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Online, it hides the error and requests availability. Offline, it shows the no-connection
	 * error and makes no request.
	 */
	private void loadVehicleDetails(final String vehicleType) {
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			mErrorLayout.setVisibility(View.GONE);
			mBtnRetry.setVisibility(View.GONE);
			availabilityTaskHandler(vehicleType);
		} else {
			mBtnRetry.setVisibility(View.VISIBLE);
			mErrorText.setText(R.string.message_error_no_internet_connection);
			mErrorLayout.setVisibility(View.VISIBLE);
			mAvailabilityLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the stored locations and the Joda DateTime values in their toString form. Restarting
	 * the same loader id drops any earlier request, so only the latest vehicle's answer reaches
	 * onLoadFinished.
	 */
	private void availabilityTaskHandler(final String vehicleType) {
		final Bundle bundle = new Bundle();
		bundle.putString(VEHICLE_TYPE, vehicleType);
		bundle.putString(PICKUP_LOC, mPickLocation);
		bundle.putString(DROP_LOC, mDropoffLocation);
		bundle.putString(PICK_DATETIME, mPickupDateTime.toString());
		bundle.putString(DROPOFF_DATETIME, mDropoffDateTime.toString());
		getLoaderManager().restartLoader(LOADER_AVAILABILITY, bundle, this);
	}

	/**
	 * A static class, so it holds no reference to the fragment. Its parameters are copied from the
	 * bundle when it is constructed, and without a bundle they all stay null.
	 */
	public static class AvailabilityLoader extends AsyncTaskLoader<AvailabilityPOJO> {
		private AvailabilityPOJO availabilityPOJO;
		private String vehicleType;
		private String pickupLoc;
		private String dropoffLoc;
		private String pickupDateTime;
		private String dropOffDateTime;

		public AvailabilityLoader(final Context context, final Bundle bundle) {
			super(context);
			if (bundle != null) {
				vehicleType = bundle.getString(VEHICLE_TYPE);
				pickupLoc = bundle.getString(PICKUP_LOC);
				dropoffLoc = bundle.getString(DROP_LOC);
				pickupDateTime = bundle.getString(PICK_DATETIME);
				dropOffDateTime = bundle.getString(DROPOFF_DATETIME);
			}
		}

		@Override
		public AvailabilityPOJO loadInBackground() {

			try {
				// These form field names are what the request posts. A null value, such as a
				// missing location, is passed through as is.
				final HashMap<String, Object> postParameters = new HashMap<>();
				postParameters.put("pickupdatetime", pickupDateTime);
				postParameters.put("dropoffdatetime", dropOffDateTime);
				postParameters.put("dropofflocation", dropoffLoc);
				postParameters.put("pickuplocation", pickupLoc);
				postParameters.put("vehicletype", vehicleType);

				final String url = UrlBuilder.getAvailabilityUrl("");
				final HttpRequest request = HttpRequest.post(url).form(postParameters);

				final ObjectMapper objectMapper = new ObjectMapper();
				// Jackson parses the response body directly into AvailabilityPOJO from the
				// request's reader.
				availabilityPOJO = objectMapper.readValue(request.bufferedReader(), AvailabilityPOJO.class);
				return availabilityPOJO;
			} catch (final HttpRequest.HttpRequestException httpE) {
				httpE.printStackTrace();
				Toaster.toastLong("Failed to get vehicle availability. Check Internet connection.");
			} catch (final Exception e) {
				e.printStackTrace();
				Toaster.toastLong("Something went wrong, please try again later.");
			}
			return null;
		}
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrows with a message that names the required interface when the host does not
			// implement it.
			mListener = (OnFragmentInteractionListener)activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onViewCreated, which reapplies the page and re-requests that vehicle type.
		outState.putInt("PAGER_POSITION", mCirclePagePos);
		outState.putString(VEHICLE_TYPE, mVehicleType);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With the listener cleared, Next saves nothing and moves nowhere while the fragment is
		// detached.
		mListener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity and potentially other fragments contained in that activity.
	 * <p/>
	 * See the Android Training lesson <a href=
	 * "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnFragmentInteractionListener {

		public void goToExtras();
	}

	@Override
	public Loader onCreateLoader(final int loaderId, final Bundle args) {
		Loader loader = null;
		switch (loaderId) {
		case LOADER_VEHICLES:
			final String category = PrefUtils.getPrefVehicleCat(getActivity());
			// A non-empty group name loads that group with the flag false. Otherwise the category
			// from preferences is loaded with the flag true.
			if (mGroupName != null && !mGroupName.isEmpty()) {
				loader = new VehicleLoader(getActivity(), mGroupName, false);
			} else {
				loader = new VehicleLoader(getActivity(),category,true);
			}
			break;
		case LOADER_AVAILABILITY:
			// The loading state is set here because onCreateLoader runs on every restart with new
			// arguments. forceLoad starts the work, since AsyncTaskLoader does not start loading
			// by itself.
			disableNextButton();
			mProgressBar.setVisibility(View.VISIBLE);
			mAvailabilityLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			loader = new AvailabilityLoader(getActivity(), args);
			loader.forceLoad();
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {

		switch (loader.getId()) {
		case LOADER_VEHICLES:
			if (data != null) {
				final Cursor cursor = (Cursor)data;
				// After the swap, the saved page is reapplied. The first row's "code" becomes the
				// vehicle type only if no type has been chosen yet.
				mVehiclePagerAdapter.swapCursor(cursor);
				mCirclePageIndicator.setCurrentItem(mCirclePagePos);
				if (mVehicleType == null && cursor.moveToFirst()) {
					mVehicleType = CursorUtils.getString(cursor, "code");
				}
				if (mVehiclePagerAdapter != null) {
					mVehiclePagerAdapter.notifyDataSetChanged();
				}

				// Every vehicle load, including the restarts from onResume, triggers a new
				// availability request.
				loadVehicleDetails(mVehicleType);
			}
			break;
		case LOADER_AVAILABILITY:
			// A failed request delivers null, which updateView shows as the error.
			updateView((AvailabilityPOJO)data);
			break;
		}

	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onResume() {
		super.onResume();
		getLoaderManager().restartLoader(LOADER_VEHICLES, null, this);
	}

	/**
	 * A result with availability fills the price panel and enables Next. A null result, or one
	 * without availability, shows the "no vehicle" error with the retry button.
	 */
	public void updateView(final AvailabilityPOJO availabilityPOJO) {

		if(availabilityPOJO != null){
			if (availabilityPOJO.getAvailabilityResult() != null) {
				enableNextButton();
				mAvailabilityLayout.setVisibility(View.VISIBLE);
				mErrorLayout.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				mAvailabilityResultPOJO = availabilityPOJO.getAvailabilityResult();

				if (mAvailabilityResultPOJO.getRates() != null) {
					mRates = mAvailabilityResultPOJO.getRates();
				}

				if (mAvailabilityResultPOJO.getAdminFees() != null) {
					mAdminFees = mAvailabilityResultPOJO.getAdminFees();
				}

				if (mAvailabilityResultPOJO.getCovers() != null) {
					mCovers = mAvailabilityResultPOJO.getCovers();
				}

				if (mAvailabilityResultPOJO.getExtras() != null) {
					mOptionExtras = mAvailabilityResultPOJO.getExtras();
				}

				// The spinners show whatever lists are held now, which may come from an earlier
				// result.
				mRateSpinnerAdapter.swapAdapter(mRates);
				mCoverSpinnerAdapter.swapAdapter(mCovers);

				// Fees are summed as floats and then rounded. The rounded value is both shown and
				// used by saveToDataBase.
				float fees = 0;
				if (mAdminFees != null) {
					for (final Extras adminFee : mAdminFees) {
						fees += adminFee.getTotalPrice();
					}
				}
				mTotalFee = fees;
				mTotalFee = Math.round(mTotalFee);
				double vehiclePricePerDay = 0.00;
				// Only the first rate supplies the per-day price: the shown value is its amount
				// alone, while mVehiclePricePerDay adds its tax.
				if (mRates != null && !mRates.isEmpty()) {
					vehiclePricePerDay = mRates.get(0).getAmount();
					mVehiclePricePerDay = (mRates.get(0).getTaxAmount() + vehiclePricePerDay);
				}
				double closePrice = 0.00;
				// The starting closing price is the first rate total plus the first cover total,
				// for example 1200 + 150 = 1350. It is set only when rates exist.
				if (mRates != null && !mRates.isEmpty()) {
					closePrice+=mRates.get(0).getTotalPrice();
					closePrice+=mCoverSpinnerAdapter.getItem(0).getTotalPrice();
					mClosingRentalPrice = closePrice;
				}
				mCoverSpinner.setSelection(0);
				mVehicleAdmin.setText(StringFormatter.decimalFormat(mTotalFee));
				mVehiclePPDay.setText(StringFormatter.decimalFormat(vehiclePricePerDay));
				mVehiclePrice.setText(StringFormatter.decimalFormat(mClosingRentalPrice));

			} else {
				mAvailabilityLayout.setVisibility(View.GONE);
				mErrorText.setText(R.string.label_no_vehicle_avaliable);
				mErrorText.setVisibility(View.VISIBLE);
				mBtnRetry.setVisibility(View.VISIBLE);
				mErrorLayout.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}
		}else{
			mAvailabilityLayout.setVisibility(View.GONE);
			mErrorText.setText(R.string.label_no_vehicle_avaliable);
			mErrorText.setVisibility(View.VISIBLE);
			mBtnRetry.setVisibility(View.VISIBLE);
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Next stays disabled and greyed from each new availability request until updateView receives
	 * a result with availability.
	 */
	private void disableNextButton() {
		if (mNext != null) {
			mNext.setEnabled(false);
			mNext.setTextColor(getResources().getColor(R.color.grey));
		}
	}

	private void enableNextButton() {
		if (mNext != null) {
			mNext.setEnabled(true);
			mNext.setTextColor(getResources().getColor(R.color.blue_500));
		}
	}
}
