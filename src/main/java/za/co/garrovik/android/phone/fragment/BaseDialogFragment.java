package za.co.garrovik.android.phone.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Base of the dialogs (date, time and login pickers).
 */
public class BaseDialogFragment extends DialogFragment {
}
