/*
 * Hands control from the scanning screen to DataEntryActivity once a scan has finished. It leaves
 * fullscreen, stops the scanner and keeps its last frame in the static
 * CardIOActivity.previewBitmap that both screens share. It then forwards any pending scan result
 * and every extra of the launching intent, and starts the entry screen for a result.
 */
package io.card.payment;

import android.content.Intent;
import android.view.WindowManager;

final class ScanFinishTask implements Runnable {
    private CardIOActivity activity;

    ScanFinishTask(CardIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent dataEntryIntent = new Intent(this.activity, DataEntryActivity.class);
        if (this.activity.scanner != null) {
            this.activity.scanner.stopScanning();
            // Frees the pixels of a frame kept from an earlier pass before the shared field is
            // overwritten; the isRecycled check stops a second recycle.
            if (CardIOActivity.previewBitmap != null && !CardIOActivity.previewBitmap.isRecycled()) {
                CardIOActivity.previewBitmap.recycle();
            }
            CardIOActivity.previewBitmap = this.activity.scanner.getLastFrame();
        }
        if (this.activity.scanResult != null) {
            dataEntryIntent.putExtra(CardIOActivity.EXTRA_SCAN_RESULT, this.activity.scanResult);
            // Clearing the result means a later run of this task does not forward the same scan
            // again.
            this.activity.scanResult = null;
        }
        dataEntryIntent.putExtras(this.activity.getIntent());
        // With NO_HISTORY the entry activity is not kept on the back stack once the user leaves
        // it.
        dataEntryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.activity.startActivityForResult(dataEntryIntent, CardIOActivity.SCAN_REQUEST_CODE);
    }
}
