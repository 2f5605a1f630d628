/*
 * Maps the numeric error codes 1 to 14 to localised message strings read from the app's resources
 * through the given Context.
 */
package za.co.garrovik.android.phone.helper;

import android.content.Context;

import za.co.garrovik.android.phone.R;

/**
 * Helper class to quickly convert error codes to strings.
 */
public class ErrorCodeHelper {
    public static String getMessage(Context context, int errorCode) {
        // Stays null unless a case below matches, so any code outside 1 to 14, including 0 and
        // negative values, returns null and callers must handle that.
        String msg = null;
        // Each case resolves exactly one string resource; for example code 3 gives the
        // invalid-credentials message and code 10 the quote-expired message.
        switch (errorCode) {
            case 1:
                msg = context.getString(R.string.messages_error_problem_activated);
                break;
            case 2:
                msg = context.getString(R.string.messages_error_problem_accessing_account);
                break;
            case 3:
                msg = context.getString(R.string.messages_error_invalid_credentials);
                break;
            case 4:
                msg = context.getString(R.string.messages_error_username_exists);
                break;
            case 5:
                msg = context.getString(R.string.messages_error_old_password);
                break;
            case 6:
                msg = context.getString(R.string.messages_error_not_all_fields_completed);
                break;
            case 7:
                msg = context.getString(R.string.messages_error_drop_off_pickup_invalid_date_format);
                break;
            case 8:
                msg = context.getString(R.string.messages_error_problem_with_booking_reverse_charge);
                break;
            case 9:
                msg = context.getString(R.string.messages_error_problem_charging_to_credit_card);
                break;
            case 10:
                msg = context.getString(R.string.messages_error_quote_expired);
                break;
            case 11:
                msg = context.getString(R.string.messages_error_no_vehicle_available);
                break;
            case 12:
                msg = context.getString(R.string.messages_error_credit_card_authorisation_fail);
                break;
            case 13:
                msg = context.getString(R.string.messages_error_credit_card_transaction_fail);
                break;
            case 14:
                msg = context.getString(R.string.messages_error_credit_unknown_error);
                break;
            // Unmatched codes assign nothing, so msg keeps its initial null.
            default:
                break;

        }
        return msg;
    }
}
