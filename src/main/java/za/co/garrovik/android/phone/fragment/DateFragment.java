/*
 * Shows a date picker dialog whose chosen date is passed, with the pickup flag, to a DateListener.
 * newInstance stores the start date and two flags as arguments, onCreate reads them back, and
 * onCreateDialog builds the picker from them. The listener is the parent fragment when there is
 * one, otherwise the host activity.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import org.joda.time.DateTime;

import za.co.garrovik.android.phone.util.ListenerHolder;

public class DateFragment extends BaseDialogFragment {
    private ListenerHolder.DateListener mListener;

    int mDay, mMonth, mYear;
    boolean mIsPickup;
    boolean mIsRegistration;

    /**
     * The month is handed unchanged to DatePickerDialog, which counts months from 0, so callers
     * must pass a zero-based month.
     */
    public static DateFragment newInstance(int day, int month, int year, boolean isPickUp, boolean isRegistration) {
        DateFragment fragment = new DateFragment();
        Bundle args = new Bundle();
        args.putInt("DAY", day);
        args.putInt("MONTH", month);
        args.putInt("YEAR", year);
        args.putBoolean("IS_PICKUP", isPickUp);
        args.putBoolean("IS_REGISTRATION", isRegistration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mDay = args.getInt("DAY");
        mMonth = args.getInt("MONTH");
        mYear = args.getInt("YEAR");
        mIsPickup = args.getBoolean("IS_PICKUP");
        mIsRegistration = args.getBoolean("IS_REGISTRATION");
        // onAttach runs before onCreate but skips the activity when a parent fragment exists, so
        // the parent is cast to the listener here instead.
        if (getParentFragment() != null) {
            onAttachFragment(getParentFragment());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (mListener != null) {
                    // Arguments go out in day, month, year order; the month is the picker's
                    // zero-based value, and mIsPickup tells the listener which date was picked.
                    mListener.onDateSelected(dayOfMonth, monthOfYear, year, mIsPickup);
                }
            }
        }, mYear, mMonth, mDay);
        // Outside registration the earliest selectable date is the start of tomorrow in the
        // default time zone, so today and past days cannot be chosen.
        if (!mIsRegistration) {
            DateTime tomorrow = DateTime.now().plusDays(1).withTimeAtStartOfDay();
            picker.getDatePicker().setMinDate(tomorrow.getMillis());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            picker.setTitle("");
        }
        return picker;
    }

    /**
     * Sets the listener only if none is set yet; a fragment not implementing DateListener causes a
     * ClassCastException.
     */
    public void onAttachFragment(Fragment childFragment) {
        try {
            if (mListener == null) {
                mListener = (ListenerHolder.DateListener) childFragment;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(childFragment.toString() + " must implement DialogListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (getParentFragment() == null) {
            try {
                if (mListener == null) {
                    mListener = (ListenerHolder.DateListener) activity;
                }
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + "must implement TimeListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means a date set after detach is not delivered.
        if (mListener != null) {
            mListener = null;
        }
    }
}
