/*
 * Shows a login dialog with username and password fields and reports a successful login to the
 * parent fragment. onCreate takes the listener from the parent fragment. onCreateDialog builds the
 * dialog and, once it is shown, wires the Login button to validate the fields, check the network
 * and start LogInTask. LogInTask posts the credentials as a form and parses the JSON reply into a
 * ProfilePOJO. Back on the main thread, it either completes the login or puts the form back with
 * an error.
 */
package za.co.garrovik.android.phone.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.util.HashMap;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.helper.ErrorCodeHelper;
import za.co.garrovik.android.phone.pojo.ProfilePOJO;
import za.co.garrovik.android.phone.util.ListenerHolder;
import za.co.garrovik.android.phone.util.NetworkUtil;

public class LoginDialogFragment extends BaseDialogFragment {
    private ListenerHolder.OnLoginDialogListener mListener;
    AlertDialog mAlertDialog;

    Button mPositiveButton;
    Button mNegativeButton;

    LinearLayout mLoginDetailHolder;
    ProgressBar mProgressBar;
    FormEditText mUsername;
    FormEditText mPassword;

    boolean mIsValid;

    public LoginDialogFragment() {
        // Required empty public constructor
    }

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener comes from the parent fragment, not the activity. A parent that does not
        // implement it fails here. A null parent casts without error and leaves mListener null,
        // and loginComplete then does nothing.
        onAttachFragment(getParentFragment());
    }

    public void onAttachFragment(Fragment fragment) {
        try {
            // Only the first listener is kept; later calls leave it unchanged.
            if(mListener == null)
                mListener = (ListenerHolder.OnLoginDialogListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString()
                    + " must implement OnLoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mListener != null)
            mListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login, null);
        mUsername = (FormEditText) dialogView.findViewById(R.id.dialog_login_username);
        mPassword = (FormEditText) dialogView.findViewById(R.id.dialog_login_password);
        mProgressBar = (ProgressBar) dialogView.findViewById(R.id.dialog_login_progress);
        mLoginDetailHolder = (LinearLayout) dialogView.findViewById(R.id.dialog_login_layout);

        mUsername.setSingleLine(true);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so back presses and outside touches do not close it. The Login button
        // gets a null listener here and its real listener in onShow. Setting the button's own
        // OnClickListener replaces the dialog's default handler, which would dismiss the dialog on
        // every click, even a failed login.
        alertBuilder.setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Login", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });

        mAlertDialog = alertBuilder.create();
        // Dialog buttons exist only once the dialog is shown, so they are fetched and wired in
        // onShow.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mPositiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                mNegativeButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                // Long press reveals the password for one second
                mPassword.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                        // The Handler is created on the main thread, so the reset to a hidden
                        // password runs there after 1000 ms. Returning true marks the long press
                        // as consumed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            }
                        }, 1 * 1000);
                        return true;
                    }
                });

                mPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(validateText()) {
                            if(NetworkUtil.isNetworkConnected(getActivity())) {
                                new LogInTask(mUsername.getText().toString(), mPassword.getText().toString()).execute();
                            }
                            else {
                                Toast.makeText(getActivity(), R.string.message_error_no_internet_connection, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

        // requestFeature must come before the window's content is set. Here the dialog is created
        // but not yet shown, so the call is still allowed.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }


    /**
     * Gives focus only to the first invalid field, using count as a flag, and returns false if any
     * field fails. Example: a valid username and an invalid password give the password focus and
     * return false.
     */
    private boolean validateText() {
        FormEditText[] allFields = {mUsername, mPassword};
        boolean allValid = true;
        int count = 0;

        for (FormEditText field: allFields) {
            if(count == 0) {
                if (!field.testValidity()) {
                    field.requestFocus();
                    count++;
                }
            }
            if(field.testValidity() && allValid) {
                allValid = true;
            }
            else {
                allValid = false;
            }
        }
        return allValid;
    }

    /**
     * message is the server's non-zero code; ErrorCodeHelper turns it into text shown as an error
     * on the username field.
     */
    private void displayErrorMessage(int message) {
        AnalyticsManager.getInstance(getActivity()).trackEvent("EVENT", "Login Failure");
        String error = ErrorCodeHelper.getMessage(getActivity(), message);
        mUsername.requestFocus();
        mUsername.setError(error);
    }

    /**
     * Dismisses before notifying the listener, and only when one is attached; with none, nothing
     * happens and the dialog stays open.
     */
    private void loginComplete(ProfilePOJO.Result profile) {
        if(mListener != null) {
            AnalyticsManager.getInstance(getActivity()).trackEvent("EVENT", "Successful Login");
            dismiss();
            mListener.onLoginComplete(profile);
        }
    }

    /**
     * Credentials come from the constructor. execute is called with no arguments, so
     * doInBackground ignores its varargs.
     */
    public class LogInTask extends AsyncTask<String, Void, ProfilePOJO> {
        String password;
        String username;

        public LogInTask(String username, String password) {
            this.password = password;
            this.username = username;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the fields and shows the spinner while the request runs; onPostExecute hides
            // the spinner again in every case.
            mLoginDetailHolder.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ProfilePOJO doInBackground(String... params) {
            // Stays null on a network or JSON error or on cancel. After an error onPostExecute
            // shows the form again with a message.
            ProfilePOJO profilePOJO = null;
            try {
                HashMap<String, String> postParams = new HashMap<>();
                postParams.put("username", username);
                postParams.put("password", password);

                // A form-encoded POST to the login endpoint. bufferedReader reads the response
                // body, which Jackson maps onto ProfilePOJO.
                HttpRequest request = HttpRequest.post(Constants.API_LOGIN).form(postParams);

                ObjectMapper objectMapper = new ObjectMapper();
                profilePOJO = objectMapper.readValue(request.bufferedReader(), ProfilePOJO.class);

                if(isCancelled()) {
                    profilePOJO = null;
                }

            } catch (JsonMappingException | JsonParseException e) {
                e.printStackTrace();
            } catch (IOException | HttpRequest.HttpRequestException e) {
                e.printStackTrace();
            }

            return profilePOJO;
        }

        @Override
        protected void onPostExecute(ProfilePOJO profilePOJO) {

            mProgressBar.setVisibility(View.GONE);
            if(profilePOJO != null) {
                // A message of 0 marks success. Any other value is an error code from the server;
                // the form, the error text and both buttons are restored so the user can retry.
                if (profilePOJO.getMessage() == 0) {
                    loginComplete(profilePOJO.getResult());
                } else {
                    mLoginDetailHolder.setVisibility(View.VISIBLE);
                    displayErrorMessage(profilePOJO.getMessage());
                    mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                }
            } else {
                mLoginDetailHolder.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Something went wrong, please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
