/*
 * Shows the contact details, opening hours, parking, coordinates and address of one branch, and
 * turns taps on them into dial, mail and map intents. The branch is the row at index mPosition in
 * BranchLoader's cursor. That index comes from the fragment arguments or from setDetails, and a
 * new load is started in onCreate or by reload. onLoadFinished moves to that index and passes a
 * Branch to loadBranchDetails, which fills the views and attaches the map listeners. The view
 * lookups require the layout's ids, with the branch name as the only optional view.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import java.util.Locale;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.dao.Branch;
import za.co.garrovik.android.phone.loader.BranchLoader;

/**
 * Branch Detail Fragment.
 */
public class BranchDetailFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    public static final String BRANCH_BUNDLE = "branch_bundle";
    /**
     * These are the argument keys; only BRANCH_POSITION is read back in onCreate.
     */
    private static final String BRANCH_POSITION = "branch_position";
    private static final String BRANCH_NAME = "branch_name";
    private static final int BRANCH_LOADER = 0;

    /**
     * The coordinates of the branch last shown, as strings, set at the end of loadBranchDetails.
     */
    String Lat;
    String Lng;
    /**
     * This is a row index into BranchLoader's cursor, and it is 0 when neither the arguments nor
     * setDetails supplied one.
     */
    private int mPosition;
    @InjectView(R.id.branch_detail_tel)
    TextView mPhoneTel;
    @InjectView(R.id.branch_detail_alt_tel)
    TextView mPhoneAltTel;
    @InjectView(R.id.branch_detail_fax)
    TextView mPhoneFax;
    @InjectView(R.id.branch_detail_cell)
    TextView mPhoneCell;
    @InjectView(R.id.branch_detail_email)
    TextView mEmail;
    @InjectView(R.id.branch_detail_mon_fri)
    TextView mHoursWeek;
    @InjectView(R.id.branch_detail_sat)
    TextView mHoursSat;
    @InjectView(R.id.branch_detail_sun)
    TextView mHoursSun;
    @InjectView(R.id.branch_detail_parking)
    TextView mParking;
    @InjectView(R.id.branch_detail_gps)
    TextView mGps;
    @InjectView(R.id.branch_detail_address)
    TextView mAddress;
    @InjectView(R.id.branch_detail_name)
    @Optional
    TextView mBranchName;

    public static BranchDetailFragment newInstance(int branchPosition, String branchName) {
        BranchDetailFragment fragment = new BranchDetailFragment();
        Bundle args = new Bundle();
        args.putInt(BRANCH_POSITION, branchPosition);
        args.putString(BRANCH_NAME, branchName);
        fragment.setArguments(args);
        return fragment;
    }

    public BranchDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mPosition keeps whatever value it already had, which is 0 by default.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(BRANCH_POSITION);
        }
        getLoaderManager().restartLoader(BRANCH_LOADER, null, this);
    }

    /**
     * Only the index changes here; the shown branch changes on the next load, for example after
     * reload().
     */
    public void setDetails(int position) {
        mPosition = position;
    }

    /**
     * The fax view gets no listener, and mGps gets its listener later in loadBranchDetails.
     */
    private void initializeOnClickListeners() {
        mPhoneTel.setOnClickListener(this);
        mPhoneCell.setOnClickListener(this);
        mPhoneAltTel.setOnClickListener(this);
        mEmail.setOnClickListener(this);
        // This listener is replaced in loadBranchDetails by one that also calls viewLocation.
        mAddress.setOnClickListener(this);
    }

    public void viewLocation() {
        AnalyticsManager.getInstance(getActivity()).trackEvent("EVENT", "GPS Button Clicked");
        // The map app searches for the address text rather than for coordinates. For example, "1
        // Main Rd" becomes "geo:0,0?q=1%20Main%20Rd".
        String uri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(mAddress.getText().toString()));
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        // startActivity throws ActivityNotFoundException if no installed app handles geo URIs.
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_branch_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listeners are attached here, once the view exists.
        initializeOnClickListeners();

        AnalyticsManager.getInstance(getActivity()).trackScreen("Branch Detail Screen");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, so every call builds a BranchLoader for all branches.
        return new BranchLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // If mPosition is outside the cursor, for example 5 with three rows, moveToPosition fails
        // and the views are left unchanged.
        if (cursor == null || !cursor.moveToPosition(mPosition)) {
            return;
        }
        Branch branch = new Branch(cursor);
        loadBranchDetails(branch);
    }

    private void loadBranchDetails(Branch branch) {
        if (branch != null) {
            // mBranchName is an optional view and is null when the layout has no branch name.
            if (mBranchName != null) {
                mBranchName.setText(branch.getName());
            }
            mPhoneTel.setText(branch.getPhoneNumber());
            mPhoneAltTel.setText(branch.getPhoneAlt());
            mPhoneFax.setText(branch.getPhoneFax());
            mPhoneCell.setText(branch.getPhoneMobile());
            mEmail.setText(branch.getEmail());
            mHoursWeek.setText(branch.getTimeWeek());
            mHoursSat.setText(branch.getTimeSat());
            mHoursSun.setText(branch.getTimeSun());
            mParking.setText(branch.getParking());
            // The coordinates are joined with a comma, for example "-33.9, 18.4".
            mGps.setText(branch.getLatitude() + ", " + branch.getLongitude());
            // A new listener is attached on every load.
            mGps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewLocation();
                }
            });
            mAddress.setText(branch.getAddress());
            // This replaces the fragment as the address listener, so the address case in onClick
            // only runs before the first load finishes.
            mAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewLocation();
                }
            });
            Lng = branch.getLongitude();
            Lat = branch.getLatitude();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * The phone numbers open the dialer and the e-mail opens a mail app, as in BranchDetailActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.branch_detail_email:
                // The mailto: URI has no recipient; the address is passed in EXTRA_EMAIL as a
                // one-element array.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mEmail.getText().toString()});
                break;
            case R.id.branch_detail_address:
                viewLocation();
                // This returns early because viewLocation starts its own activity.
                return;
            default:
                // The default case covers mPhoneTel, mPhoneCell and mPhoneAltTel, and dials
                // whatever text the tapped view shows.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((TextView) v).getText()));
        }
        startActivity(intent);
    }

    public void reload() {
        // restartLoader runs a new load, so onLoadFinished shows the row at the current mPosition.
        getLoaderManager().restartLoader(BRANCH_LOADER, null, this);
    }
}
