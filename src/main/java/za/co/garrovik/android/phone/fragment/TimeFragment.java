/*
 * Shows a 24-hour time picker dialog and reports the chosen time as an H:MM string, together with
 * the pickup flag, to a listener. newInstance puts the starting time and the flag in the
 * arguments, and onCreate parses them, defaulting to 10:00. The listener is the hosting activity
 * when there is no parent fragment, set in onAttach, which runs before onCreate. Otherwise it is
 * the parent fragment. onDetach clears it, so a later selection is dropped.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import za.co.garrovik.android.phone.util.ListenerHolder;

public class TimeFragment extends BaseDialogFragment
{
	String mTime;
	boolean mIsPickup;
	int mHour = 10;
	int mMin  = 0;

	Date mDate;

	private ListenerHolder.TimeListener mOnTimeListener;

	public static TimeFragment newInstance(String time, boolean isPickup)
	{
		TimeFragment fragment = new TimeFragment();

		Bundle args = new Bundle();
		args.putString("TIME", time);
		args.putBoolean("IS_PICKUP", isPickup);
		fragment.setArguments(args);

		return fragment;
	}

	public TimeFragment()
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mTime = args.getString("TIME");
		mIsPickup = args.getBoolean("IS_PICKUP");

		// A non-empty time must be digits, a colon, then digits; "9:05" gives hour 9 and minute 5.
		// Without a colon get(1) throws, and non-digits make parseInt throw.
		if(mTime != null && !mTime.equals("")) {
			List<String> timeArray = Arrays.asList(mTime.split(":"));
			mHour = Integer.parseInt(timeArray.get(0));
			mMin = Integer.parseInt(timeArray.get(1));
		} else {
			mHour = 10;
			mMin = 0;
		}

		// The parent fragment, if any, becomes the listener unless onAttach already set the
		// activity; a parent that does not implement TimeListener raises ClassCastException.
		onAttachFragment(getParentFragment());
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		TimePickerDialog tp = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener()
		{
			@Override
			public void onTimeSet(TimePicker timePicker, int hour, int minute)
			{
				if(mOnTimeListener != null) {
					// Only the minute is padded: hour 9 and minute 5 give "9:05", and hour 14 and
					// minute 30 give "14:30".
					String timeString = hour + ":" + pad(minute);
					mOnTimeListener.onTimeSelected(timeString, mIsPickup);
				}
			}
		}, mHour, mMin, true);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			tp.setTitle("");
		}

		return tp;
	}

	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}


	public void onAttachFragment(Fragment childFragment) {
		try {
			if (mOnTimeListener == null) {
				mOnTimeListener = (ListenerHolder.TimeListener) childFragment;
			}
		} catch (ClassCastException e) {
			throw new ClassCastException (childFragment.toString() + " must implement TimeListener");
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if(getParentFragment() == null) {
			try {
				if (mOnTimeListener == null) {
					mOnTimeListener = (ListenerHolder.TimeListener) activity;
				}
			} catch (ClassCastException e)
			{
				throw new ClassCastException (activity.toString() + "must implement TimeListener");
			}
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		if(mOnTimeListener != null) {
			mOnTimeListener = null;
		}
	}
}
