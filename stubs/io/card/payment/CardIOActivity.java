/*
 * Stand-in for card.io's CardIOActivity (the camera card scanner), with only the members the app
 * and the first commit's ScanFinishTask use. This machine has no camera, so the scan finishes at
 * once without a card and ScanFinishTask opens DataEntryActivity, the manual entry screen; its
 * result is handed back to the caller.
 */
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class CardIOActivity extends Activity {

    public static final String EXTRA_REQUIRE_EXPIRY = "io.card.payment.requireExpiry";
    public static final String EXTRA_REQUIRE_CVV = "io.card.payment.requireCVV";
    public static final String EXTRA_REQUIRE_POSTAL_CODE = "io.card.payment.requirePostalCode";
    /** The key ScanFinishTask puts the scanned card under. */
    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

    static final int SCAN_REQUEST_CODE = 10;

    /** The last preview frame of the scanner. */
    static Bitmap previewBitmap;

    Scanner scanner;
    CreditCard scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanner = new Scanner();
        // No camera: the scan ends at once, with no card found.
        new Handler(Looper.getMainLooper()).post(new ScanFinishTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * The camera scanner: stopScanning() stops it, getLastFrame() gives its last frame (none
     * without a camera).
     */
    static class Scanner {
        void stopScanning() {
        }

        Bitmap getLastFrame() {
            return null;
        }
    }
}
