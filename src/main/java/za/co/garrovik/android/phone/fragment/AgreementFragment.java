/*
 * Displays the stored terms and conditions as HTML and forwards the accept tap to the host
 * activity. On view creation it sets the title through BookingActivity, reads the first static
 * content row once, and wires the button. onAttach captures the host as the listener and onDetach
 * drops it. The host must be both a BookingActivity and an OnFragmentInteractionListener, or one
 * of the casts fails.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.BookingActivity;
import za.co.garrovik.android.phone.db.contracts.StaticContentContract;
import za.co.garrovik.android.phone.util.CursorUtils;

/**
 * Shows the terms and conditions stored by the static content sync. Accepting them goes on to
 * checkout through the host's goToCheckout.
 */
public class AgreementFragment extends BaseFragment {

    @InjectView(R.id.fragment_agreement_terms)
    TextView mTerms;
    @InjectView(R.id.fragment_agreement_accept)
    Button mAccept;

    private OnFragmentInteractionListener mListener;

    public static AgreementFragment newInstance() {
        return new AgreementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // BaseFragment.onViewCreated injects mTerms and mAccept, so this call has to come before
        // either field is touched.
        super.onViewCreated(view, savedInstanceState);
        ((BookingActivity) getActivity()).setActionBarTitle(getString(R.string.fragment_agreement));

        Cursor cursor = getActivity().getContentResolver().query(StaticContentContract.getContentURI(),
                null, null, null, null);
        if (cursor != null) {
            // Only the first row is used; an empty table leaves the text view showing its layout
            // text.
            if (cursor.moveToFirst()) {
                String terms = CursorUtils.getString(cursor,
                        StaticContentContract.StaticContentEntry.COLUMN_NAME_TERMS_CONDITIONS);
                if (terms != null) {
                    // Html.fromHtml turns the stored markup into styled text instead of showing
                    // the tags literally.
                    mTerms.setText(Html.fromHtml(terms));
                }
            }
            // Closed whether or not a row was found.
            cursor.close();
        }

        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null after onDetach, so a late tap does nothing instead of throwing.
                if (mListener != null) {
                    mListener.goToCheckout();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the host's name so the failure says which activity lacks the
            // interface.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void goToCheckout();
    }
}
