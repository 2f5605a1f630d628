/*
 * Groups the callback interfaces that screens implement to receive a picked date or time, notice
 * of a finished login with or without profile results, and a request to move to booking.
 */
package za.co.garrovik.android.phone.util;

import za.co.garrovik.android.phone.pojo.ProfilePOJO;

public class ListenerHolder {
    public interface DateListener {
        public void onDateSelected(int year, int monthOfYear, int dayOfMonth,
                                   boolean animate);
    }

    public interface TimeListener {
        public void onTimeSelected(String time, boolean mainActivityRestored);
    }

    public interface OnLoginListener {
        public void onLoginComplete();
    }

    public interface OnLoginDialogListener {
        public void onLoginComplete(ProfilePOJO.Result results);
    }

    public interface OnBookNowListener {
        public void goToBookNow();
    }



}
