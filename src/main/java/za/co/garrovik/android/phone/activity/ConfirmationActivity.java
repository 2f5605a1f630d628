/*
 * Shows the paid, total and still-payable amounts passed in the starting intent, each rounded to
 * two decimals and prefixed with "R", and loads a disclaimer page into a web view. Next returns to
 * `MainActivity` with a bundle flagging the booking as confirmed. While the screen is in the
 * foreground, `onResume` and `onPause` switch the network broadcast receiver component on and off.
 * Back is ignored.
 */
package za.co.garrovik.android.phone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;

public class ConfirmationActivity extends BaseActivity {

    /**
     * Key of the boolean set to true inside the bundle handed to `MainActivity` when Next is
     * tapped.
     */
    public static final String BOOKING_CONFIRMED = "BOOKING_CONFIRMED";
    /**
     * Extra key under which that bundle is attached to the `MainActivity` intent.
     */
    public static final String CONFIRMATION_BUNDLE = "CONFIRMATION_BUNDLE";

    @InjectView(R.id.activity_confirmation_next)
    Button mNext;

    @InjectView(R.id.activity_disclaimer_amount_paid)
    TextView mAmountPaid;

    @InjectView(R.id.activity_disclaimer_amount_payable)
    TextView mAmountPayable;

    @InjectView(R.id.activity_disclaimer_total)
    TextView mAmountTotal;

    @InjectView(R.id.activity_disclaimer)
    WebView mWebView;

    @InjectView(R.id.activity_confirmation_toolbar)
    Toolbar mToolbar;

    /**
     * Unrounded amounts taken from the intent extras; both are 0 when the extra is missing.
     */
    double mCheckoutTotal, mCheckoutPaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        setSupportActionBar(mToolbar);

        // Without the extras all three labels read "R0.0", since paid equals total and payable
        // stays 0.
        mCheckoutTotal   = getIntent().getDoubleExtra("AMOUNT_TOTAL", 0);
        mCheckoutPaid    = getIntent().getDoubleExtra("AMOUNT_PAID", 0);

        double amountPaid        = round(mCheckoutPaid);
        double amountTotal       = round(mCheckoutTotal);
        double amountPayable     = 0;

        // The difference is rounded again because double subtraction leaves stray digits. For
        // example, 0.3 - 0.1 gives 0.19999999999999998, which rounds to 0.2. If more was paid than
        // the total, payable comes out negative.
        if(amountPaid != amountTotal) {
            amountPayable = amountTotal - amountPaid;
            amountPayable = round(amountPayable);
        }

        // Concatenation uses `Double.toString`, so 150.0 shows as "R150.0" and 150.5 as "R150.5",
        // without padding to two decimals. Very large amounts switch to exponent form.
        String amountPaidString = "R"+amountPaid;
        String amountTotalString = "R"+amountTotal;
        String amountPayableString = "R"+amountPayable;

        mAmountPaid.setText(amountPaidString);
        mAmountPayable.setText(amountPayableString);
        mAmountTotal.setText(amountTotalString);

        mWebView.loadUrl(Constants.API_DISQ_URL);

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // `FLAG_ACTIVITY_CLEAR_TOP` finishes every activity above an existing
                // `MainActivity` in the task, this one included, instead of stacking a new copy.
                Intent toDashboardActivity = new Intent(ConfirmationActivity.this,MainActivity.class);

                Bundle bundle = new Bundle();
                bundle.putBoolean(BOOKING_CONFIRMED, true);

                toDashboardActivity.putExtra(CONFIRMATION_BUNDLE,bundle);

                toDashboardActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(toDashboardActivity);
            }
        });

        AnalyticsManager.getInstance(this).trackScreen("Confirmation Screen");
    }

    /**
     * `BigDecimal.valueOf` starts from the double's shortest decimal string, so 2.675 is taken as
     * exactly 2.675 and HALF_UP gives 2.68. Built from the raw binary value it would round to
     * 2.67. Halves round away from zero, so -1.005 becomes -1.01.
     */
    public static double round(double value) {
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disables the receiver in the package manager so it gets no broadcasts while this screen
        // is paused. `DONT_KILL_APP` keeps the process running through the change.
        PackageManager pm  = getPackageManager();
        ComponentName componentName = new ComponentName( this, NetworkServiceBroadcastReceiver.class);
        pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PackageManager pm  = getPackageManager();
        ComponentName componentName = new ComponentName( this, NetworkServiceBroadcastReceiver.class);
        // Re-enables the receiver that `onPause` disabled, so it is active only while this screen
        // is resumed.
        pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    }

    /**
     * Because `super.onBackPressed` is not called, Back neither finishes nor leaves this activity;
     * the Next button is the way out.
     */
    @Override
    public void onBackPressed() {
        /* No back button */
    }
}
