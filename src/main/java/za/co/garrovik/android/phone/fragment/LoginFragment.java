/*
 * Lets a logged-out user log in, register or reset a password. onViewCreated wires the three
 * buttons after BaseFragment has injected them, and it records a screen view. onLoginComplete is
 * the login dialog's callback: it stores the profile and then notifies the host held in mListener.
 * onAttach and onDetach bracket the time mListener is set.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.activity.RegistrationActivity;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.pojo.ProfilePOJO;
import za.co.garrovik.android.phone.util.ListenerHolder;

/**
 * The account tab while nobody is logged in. Login opens LoginDialogFragment as a child; its
 * profile is stored as the booking details step stores a login, and the host activity, which must
 * implement OnLoginListener, is told.
 * Register opens a new-account RegistrationActivity, Forgot password the reset page.
 */
public class LoginFragment extends BaseFragment implements ListenerHolder.OnLoginDialogListener {

    @InjectView(R.id.fragment_login_button)
    Button mLogin;
    @InjectView(R.id.fragment_login_register)
    TextView mRegister;
    @InjectView(R.id.fragment_login_forgot_password)
    TextView mForgotPassword;

    ListenerHolder.OnLoginListener mListener;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first, because this is where the three button fields get injected.
        super.onViewCreated(view, savedInstanceState);

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                LoginDialogFragment.newInstance().show(getChildFragmentManager(), "dialog");
            }
        });

        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                intent.putExtra("NEW_USER", true);
                startActivity(intent);
            }
        });

        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link in whichever app handles ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.FORGOT_PASSWORD_LINK)));
            }
        });

        // Tracked on every view creation, so coming back to this screen counts again.
        AnalyticsManager.getInstance(getActivity()).trackScreen("Login Screen");
    }

    @Override
    public void onLoginComplete(ProfilePOJO.Result profile) {
        // The profile is stored before the host is told, so the login is already saved when the
        // host reacts.
        BookingDetailFragment.storeLogin(getActivity(), profile);
        // Null once detached; in that case the login is still stored, but nobody is notified.
        if (mListener != null) {
            mListener.onLoginComplete();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (ListenerHolder.OnLoginListener) activity;
        } catch (ClassCastException e) {
            // Fails at attach time rather than on the first completed login.
            throw new ClassCastException(activity.toString() + " must implement OnLoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
