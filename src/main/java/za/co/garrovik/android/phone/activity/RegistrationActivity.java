/*
 * Runs a registration form in two modes, chosen by the NEW_USER intent extra: creating an account
 * or editing the profile saved on the device. In create mode, the Register button sends the form
 * as JSON in a PUT through RegisterTask. In edit mode, a loader reads the stored user row, and
 * updateViews fills the form and installs a listener that posts the form through UpdateTask to a
 * URL ending in the stored session id. Both tasks make the request off the UI thread. When the
 * server answers with message code 0, displayConfirmation replaces the stored user row with the
 * form values and opens MainActivity. The date-of-birth field opens a DateFragment dialog, and
 * onDateSelected writes a picked date back into that field and into mDateOfBirth.
 */
package za.co.garrovik.android.phone.activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.db.contracts.UserDetailContract;
import za.co.garrovik.android.phone.db.dao.UserDetails;
import za.co.garrovik.android.phone.fragment.DateFragment;
import za.co.garrovik.android.phone.helper.DateTimeFormatHelper;
import za.co.garrovik.android.phone.helper.ErrorCodeHelper;
import za.co.garrovik.android.phone.helper.StringFormatter;
import za.co.garrovik.android.phone.loader.UserDetailLoader;
import za.co.garrovik.android.phone.pojo.ResponsePOJO;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;
import za.co.garrovik.android.phone.util.ListenerHolder;
import za.co.garrovik.android.phone.util.NetworkUtil;
import za.co.garrovik.android.phone.util.PrefUtils;
import za.co.garrovik.android.phone.widget.FloatLabelLayout;

public class RegistrationActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ListenerHolder.DateListener {

    /**
     * Loader id that is started in edit mode and recognised in onCreateLoader and onLoadFinished.
     * onCreateLoader returns null for any other id.
     */
    private static final int LOADER_USER_DETAILS = 0;

    @InjectView(R.id.activity_registration_email)
    FormEditText mEmail;
    @InjectView(R.id.activity_registration_username)
    FormEditText mUserName;
    @InjectView(R.id.activity_registration_password)
    FormEditText mPassword;
    @InjectView(R.id.activity_registration_old_password)
    FormEditText mOldPassword;
    @InjectView(R.id.activity_registration_name)
    FormEditText mName;
    @InjectView(R.id.activity_registration_surname)
    FormEditText mSurname;
    @InjectView(R.id.activity_registration_dob)
    TextView mDOB;
    @InjectView(R.id.activity_registration_phone)
    FormEditText mPhone;
    @InjectView(R.id.activity_registration_address)
    FormEditText mAddress;
    @InjectView(R.id.activity_registration_city)
    FormEditText mCity;
    @InjectView(R.id.activity_registration_province)
    FormEditText mProvince;
    @InjectView(R.id.activity_registration_postal_code)
    FormEditText mPostalCode;
    @InjectView(R.id.activity_registration_id_number)
    FormEditText mIdPassportNumber;
    @InjectView(R.id.activity_registration_company_code)
    FormEditText mCompanyCode;
    @InjectView(R.id.activity_registration_float_label_old_password)
    FloatLabelLayout mOldPasswordLabel;
    @InjectView(R.id.activity_registration_register)
    Button mRegister;
    @InjectView(R.id.activity_registration_scrollview)
    ScrollView mRegistrationHolder;
    @InjectView(R.id.activity_registration_progressbar_holder)
    LinearLayout mProgressbarHolder;
    /**
     * Session id of the stored user, set only in updateViews. UpdateTask appends it to the update
     * URL, so it has no value until the loader has delivered a row.
     */
    String mSessionId;
    /**
     * Date of birth saved with the user. It is taken from the loaded row in updateViews or built
     * as day-month-year in onDateSelected, and displayConfirmation writes it to the new row.
     */
    String mDateOfBirth;
    /**
     * Points total taken from the loaded row, so that saving the profile again keeps it. It stays
     * 0 in create mode.
     */
    int mTotalPoints;
    @InjectView(R.id.activity_registration_toolbar)
    Toolbar mToolbar;

    /**
     * True when creating an account. It defaults to true if the starting intent has no NEW_USER
     * extra.
     */
    boolean mIsNewUser;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Installing the toolbar first makes getSupportActionBar return it, so the up arrow
        // enabled below appears on this toolbar.
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // register a new user or update the stored profile
        mIsNewUser = getIntent().getBooleanExtra("NEW_USER", true);
        if (mIsNewUser) {
            // hide old password field
            mOldPassword.setVisibility(View.GONE);
            // The float-label wrapper is hidden as well, so no label is left showing above the
            // hidden field.
            mOldPasswordLabel.setVisibility(View.GONE);
            mRegister.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The map is filled from the field text before validation runs, and
                    // LinkedHashMap keeps the keys in insertion order. oldpassword gets a fixed
                    // text in this mode because the old-password field is hidden.
                    LinkedHashMap<String, Object> postParameters = new LinkedHashMap<String, Object>();
                    // Name and surname are joined with one space: name "A" and surname "B" send "A
                    // B". If both are empty, a single space is sent.
                    postParameters.put("name", mName.getText().toString() + " "
                            + mSurname.getText().toString());
                    postParameters.put("username", mUserName.getText().toString());
                    postParameters.put("password", mPassword.getText().toString());
                    postParameters.put("oldpassword", "old password");
                    postParameters.put("email", mEmail.getText().toString());
                    postParameters.put("address", mAddress.getText().toString());
                    postParameters.put("city", mCity.getText().toString());
                    postParameters.put("region", mProvince.getText().toString());
                    postParameters.put("zip", mPostalCode.getText().toString());
                    postParameters.put("phone", mPhone.getText().toString());
                    postParameters.put("idnumber",mIdPassportNumber.getText().toString());
                    // In create mode the displayed date goes through convertDateToString before it
                    // is sent; the edit-mode listener sends the text as shown.
                    postParameters.put("dob", convertDateToString(mDOB.getText().toString()));
                    postParameters.put("companycode", mCompanyCode.getText().toString());
                    // Nothing is sent unless every validated field passes. validateText also moves
                    // focus to the first field that fails.
                    if (validateText()) {
                        if(NetworkUtil.isNetworkConnected(RegistrationActivity.this)){
                            new RegisterTask().execute(postParameters);
                        } else {
                            Toast.makeText(RegistrationActivity.this, R.string.message_error_no_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // restartLoader drops any earlier loader with this id and builds a new one through
            // onCreateLoader. In this mode, mRegister gets its click listener only when a row
            // arrives in updateViews.
            getSupportLoaderManager().restartLoader(LOADER_USER_DETAILS, null, this);
            mRegister.setText(R.string.label_update);
            setTitle(R.string.label_update_information);
        }

        // show the old password for a second on long press
        mOldPassword.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // The visible-password variation shows the typed characters. The Runnable posted
                // below restores the masked type 1000 ms later.
                mOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                // The Handler is created on the UI thread, so the posted Runnable runs on that
                // thread and may change the view.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }, 1000);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        // show the password for a second on long press
        mPassword.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // The same one-second reveal as the old-password field.
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }, 1000);
                return true;
            }
        });

        // open a date picker preset to the current date of birth
        mDOB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Removing any fragment still tagged "dialog" in the same transaction keeps at
                // most one picker attached.
                Fragment prev = fm.findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                String dateStr = String.valueOf(mDOB.getText());
                DateFragment frag;
                // A filled field presets the picker to the shown date. An empty field opens the
                // picker at day 1, month 0 (January), year 1990.
                if (!dateStr.isEmpty()) {
                    String[] dobArray = DateTimeFormatHelper.seperateDateString(dateStr);
                    int tempDay = Integer.parseInt(dobArray[0]);
                    // The picker takes zero-based months, so if the helper returns "03" as the
                    // month, the picker gets 2.
                    int tempMonth = Integer.parseInt(dobArray[1]) - 1;
                    int tempYear = Integer.parseInt(dobArray[2]);

                    frag = DateFragment.newInstance(tempDay, tempMonth, tempYear, false, true);
                } else {
                    frag = DateFragment.newInstance(1, 0, 1990, false, true);
                }

                ft.add(frag, "dialog");
                // commitAllowingStateLoss does not throw when the activity's state has already
                // been saved; the transaction may then be lost if the activity is restored.
                ft.commitAllowingStateLoss();
            }
        });

        // Analytics
        AnalyticsManager.getInstance(this).trackScreen("Registration Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The NetworkServiceBroadcastReceiver component is disabled whenever this screen is paused
        // and enabled again in onResume. DONT_KILL_APP stops the package manager from killing the
        // app when the component's state changes.
        PackageManager pm = getPackageManager();
        ComponentName component = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
        pm.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the receiver component that onPause disabled.
        PackageManager pm = getPackageManager();
        ComponentName component = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
        pm.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private String convertDateToString(String inputString) {
        // No date of birth picked: sent empty, as the parser below cannot read an empty date.
        if (inputString.isEmpty()) {
            return inputString;
        }
        // Non-empty text is reformatted by yearMonthDay, and the result is sent as dob in the
        // register request.
        String dateString = new DateTimeFormatHelper().yearMonthDay(inputString);
        return dateString;
    }

    /**
     * Returns true only if every field in allFields passes its FormEditText validators, and
     * requests focus on the first field that fails. mOldPassword and mCompanyCode are not in the
     * array, so they are never checked here. Example: if only mPassword and mCity are invalid,
     * focus goes to mPassword, count becomes 1 so mCity does not take focus, and the result is
     * false.
     */
    private boolean validateText() {
        boolean returnValue;
        FormEditText[] allFields = {mEmail, mUserName, mPassword, mName, mSurname,
                mPhone, mAddress, mCity, mProvince, mPostalCode, mIdPassportNumber};

        boolean allValid = true;
        int count = 0;
        for (FormEditText field : allFields) {

            if (count == 0 && !field.testValidity()) {
                field.requestFocus();
                count++;
            }

            // Once allValid is false it stays false. testValidity still runs on every field, so
            // each invalid field gets its own error set, not just the first.
            if (field.testValidity() && allValid) {
                allValid = true;
            } else {
                allValid = false;
            }
        }

        if (allValid) {
            returnValue = true;
        } else {
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * statusCode is the non-zero message code from the server reply, and ErrorCodeHelper turns it
     * into the text shown.
     */
    private void displayErrorMessage(int statusCode) {
        AnalyticsManager.getInstance(this).trackEvent("EVENT", "Profile Update/Create Fail");
        Toast.makeText(this, ErrorCodeHelper.getMessage(this, statusCode), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Called only after a reply with message code 0. It replaces the user stored on the device
     * with the values now in the form, then opens MainActivity and finishes, so Back does not
     * return to this screen.
     */
    private void displayConfirmation() {

        if (mIsNewUser) {
            AnalyticsManager.getInstance(this).trackEvent("EVENT", "Successful Registration");
            Toast.makeText(this, "Your account has been created", Toast.LENGTH_SHORT).show();
        } else {
            AnalyticsManager.getInstance(this).trackEvent("EVENT", "Profile Update Successful");
            Toast.makeText(this, "Your account has been updated", Toast.LENGTH_SHORT).show();
        }

        // Remove old data
        ContentResolver contentResolver = getContentResolver();
        // A null selection deletes every row behind the user-details URI, so the insert below
        // leaves the new row as the only one.
        contentResolver.delete(UserDetailContract.getContentURI(), null, null);

        // get session number
        String session = PrefUtils.getPrefSessionNumber(this);

        // save user information
        UserDetails details = new UserDetails();
        details.setSession(session);
        details.setName(mName.getText().toString());
        details.setSurname(mSurname.getText().toString());
        details.setUserName(mUserName.getText().toString());
        details.setEmail(mEmail.getText().toString());
        details.setAddress(mAddress.getText().toString());
        details.setCity(mCity.getText().toString());
        details.setRegion(mProvince.getText().toString());
        details.setZip(mPostalCode.getText().toString());
        details.setMobile(mPhone.getText().toString());
        details.setPassportId(mIdPassportNumber.getText().toString());
        // Set by updateViews from the stored user and by onDateSelected; null if a new user
        // picked no date.
        details.setDob(mDateOfBirth);
        details.setCompanyCode(mCompanyCode.getText().toString());
        // mTotalPoints holds the loaded value in edit mode and 0 in create mode.
        details.setTotalPoints(mTotalPoints);

        contentResolver.insert(UserDetailContract.getContentURI(), details.getContentValues());

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only LOADER_USER_DETAILS is handled. Its loader is given the session number held in
     * preferences.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Loader<Cursor> loader = null;
        switch (id) {
            case LOADER_USER_DETAILS:
                loader = new UserDetailLoader(this, PrefUtils.getPrefSessionNumber(this));
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Only the first row is read. A null or empty cursor leaves the form unchanged and the
        // Register button without a listener.
        switch (cursorLoader.getId()) {
            case LOADER_USER_DETAILS:
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        UserDetails details = new UserDetails(cursor);
                        updateViews(details);
                    }
                }
        }
    }

    /**
     * Copies the stored values into the form and into the three backing fields, then sets the
     * edit-mode Register listener. The password fields are not filled, and validateText checks
     * mPassword, so it must be typed again before saving.
     */
    private void updateViews(UserDetails details) {
        mName.setText(details.getName());
        mSurname.setText(details.getSurname());
        mUserName.setText(details.getUserName());
        mEmail.setText(details.getEmail());
        mAddress.setText(details.getAddress());
        mCity.setText(details.getCity());
        mProvince.setText(details.getRegion());
        mPostalCode.setText(details.getZip());
        mPhone.setText(details.getMobile());
        mIdPassportNumber.setText(details.getPassportId());
        mDOB.setText(details.getDob());
        mCompanyCode.setText(details.getCompanyCode());
        // mDOB shows the stored dob text and mDateOfBirth keeps the same value, so an unchanged
        // date is saved back exactly as it was loaded.
        mDateOfBirth = details.getDob();
        mTotalPoints = details.getTotalPoints();
        mSessionId = details.getSession();

        mRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkedHashMap<String, Object> postParameters = new LinkedHashMap<String, Object>();
                postParameters.put("name", mName.getText().toString() + " "
                        + mSurname.getText().toString());
                postParameters.put("username", mUserName.getText().toString());
                postParameters.put("password", mPassword.getText().toString());
                // Unlike create mode, this sends the old password the user typed.
                postParameters.put("oldpassword", mOldPassword.getText().toString());
                postParameters.put("email", mEmail.getText().toString());
                postParameters.put("address", mAddress.getText().toString());
                postParameters.put("city", mCity.getText().toString());
                postParameters.put("region", mProvince.getText().toString());
                postParameters.put("zip", mPostalCode.getText().toString());
                postParameters.put("phone", mPhone.getText().toString());
                postParameters.put("idnumber",mIdPassportNumber.getText().toString());
                // The dob is sent as displayed, without convertDateToString.
                postParameters.put("dob", mDOB.getText().toString());
                postParameters.put("companycode", mCompanyCode.getText().toString());
                if (validateText()) {
                    if(NetworkUtil.isNetworkConnected(RegistrationActivity.this)){
                        AnalyticsManager.getInstance(RegistrationActivity.this)
                                .trackEvent("EVENT", "On Register Click");
                        new UpdateTask().execute(postParameters);
                    } else {
                        Toast.makeText(RegistrationActivity.this, R.string.message_error_no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The activity keeps no reference to the cursor, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * Posts the form fields to the update endpoint and parses the reply into a ResponsePOJO.
     * doInBackground runs off the UI thread; onPreExecute and onPostExecute run on it and show and
     * hide the progress holder.
     */
    private class UpdateTask extends AsyncTask<Object, Void, ResponsePOJO> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbarHolder.setVisibility(View.VISIBLE);
        }

        @Override
        protected ResponsePOJO doInBackground(Object... params) {
            HttpRequest request;

            try {
                // params[0] must be the LinkedHashMap built by the edit-mode listener. Any other
                // type throws ClassCastException here, which the catch below does not handle.
                LinkedHashMap<String, Object> postParameters = (LinkedHashMap<String, Object>) params[0];
                String url = Constants.API_UPDATE_PROFILE + mSessionId;
                // form() sends the map as a URL-encoded form body. bufferedReader reads the
                // response body, and HttpRequestException wraps connection and I/O errors.
                request = HttpRequest.post(url).form(postParameters);

                ObjectMapper objectMapper = new ObjectMapper();
                ResponsePOJO responsePOJO = objectMapper.readValue(request.bufferedReader(),
                        ResponsePOJO.class);

                // Returns null if the task was cancelled, and also on any IOException or failed
                // connection.
                if (!isCancelled())
                    return responsePOJO;

            } catch (IOException | HttpRequest.HttpRequestException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponsePOJO responsePOJO) {
            mProgressbarHolder.setVisibility(View.GONE);

            // On a null result the progress bar is hidden and a failure message is shown. The form
            // stays visible because this task never hid it.
            if (responsePOJO != null) {
                // A message code of 0 means success; any other value is treated as an error code.
                if (responsePOJO.getMessage() == 0) {
                    displayConfirmation();
                } else {
                    displayErrorMessage(responsePOJO.getMessage());
                    mRegistrationHolder.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "Failed to update user account. Try again later", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    /**
     * Sends the new account as a JSON body in a PUT to the register endpoint. Unlike UpdateTask,
     * it hides the form while it runs, so each result branch in onPostExecute either shows the
     * form again or opens another activity.
     */
    private class RegisterTask extends AsyncTask<Object, Void, ResponsePOJO> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mRegistrationHolder.setVisibility(View.GONE);
            mProgressbarHolder.setVisibility(View.VISIBLE);
        }

        @Override
        protected ResponsePOJO doInBackground(Object... params) {
            HttpRequest request;

            try {
                // The map becomes a JSON object text with one member per form key, for example a
                // "name" member holding "A B".
                String jsonString = new JSONObject((Map) params[0]).toString();
                String url = Constants.API_REGISTER_USER;
                request = HttpRequest.put(url).contentType("application/json").send(jsonString);

                ObjectMapper objectMapper = new ObjectMapper();
                ResponsePOJO responsePOJO = objectMapper.readValue(request.bufferedReader(),
                        ResponsePOJO.class);

                // A cancelled task returns null even when a reply was parsed.
                if (!isCancelled())
                    return responsePOJO;

            } catch (IOException | HttpRequest.HttpRequestException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponsePOJO responsePOJO) {
            mProgressbarHolder.setVisibility(View.GONE);

            if (responsePOJO != null) {
                if (responsePOJO.getMessage() == 0) {
                    displayConfirmation();
                } else {
                    displayErrorMessage(responsePOJO.getMessage());
                    // The form hidden in onPreExecute is shown again so the user can correct the
                    // fields and retry.
                    mRegistrationHolder.setVisibility(View.VISIBLE);
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        "Failed to create user account. Try again later", Toast.LENGTH_SHORT)
                        .show();
                // After a failed request the app moves to MainActivity. FLAG_ACTIVITY_CLEAR_TOP
                // removes any activities above an existing MainActivity in the task and brings
                // that MainActivity forward.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }



    /**
     * Shows the picked date in display form through StringFormatter and keeps a day-month-year
     * copy in mDateOfBirth, with the zero-based month raised by one and no zero padding. For
     * example, day 5, month 2 and year 2000 give "5-3-2000". isPickup is not used here.
     */
    @Override
    public void onDateSelected(int day, int month, int year, boolean isPickup) {
        mDOB.setText(StringFormatter.date(day, month, year));
        mDateOfBirth = String.format("%s-%s-%s", day, month + 1, year);
    }
}
