/*
 * Posts the stored booking, with card details added, to a checkout endpoint and saves the outcome
 * on that booking. startActionPayment puts the card number and CVV into the intent, and
 * onHandleIntent copies them into fields and calls handleActionPayment. That method reads the
 * first booking row, serializes it to JSON and posts it to a URL built from the booking's session.
 * The response's message code, plus the 3-D Secure fields when the code is 17, is written back to
 * the row with the booking's hash. The fields carry the card values into handleActionPayment, so
 * they are set before it runs.
 */
package za.co.garrovik.android.phone.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;

import za.co.garrovik.android.phone.db.contracts.BookingContract;
import za.co.garrovik.android.phone.db.dao.Booking;
import za.co.garrovik.android.phone.helper.UrlBuilder;
import za.co.garrovik.android.phone.pojo.ResponsePOJO;
import za.co.garrovik.android.phone.pojo.ThreeDSecurePOJO;
import za.co.garrovik.android.phone.util.JsonUtil;

public class PaymentService extends IntentService {
    private static final String ACTION_PAYMENT = "za.co.garrovik.android.phone.service.action.PAYMENT";
    private static final String EXTRA_CARD_NUM = "za.co.garrovik.android.phone.service.extra.EXTRA_CARD_NUM";
    private static final String EXTRA_CARD_CCV = "za.co.garrovik.android.phone.service.extra.EXTRA_CARD_CCV";

    /**
     * Overwritten for each intent; IntentService handles one intent at a time, so each payment
     * reads its own values.
     */
    long mCardNum;
    String mCardCcv;

    public static void startActionPayment(Context context, long cardNum, String cardCcv) {
        Intent intent = new Intent(context, PaymentService.class);
        intent.setAction(ACTION_PAYMENT);
        intent.putExtra(EXTRA_CARD_NUM, cardNum);
        intent.putExtra(EXTRA_CARD_CCV, cardCcv);
        context.startService(intent);
    }

    public PaymentService() {
        super("PaymentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PAYMENT.equals(action)) {

                // A missing card number reads as 0, a missing CVV as null.
                mCardNum = intent.getLongExtra(EXTRA_CARD_NUM, 0);
                mCardCcv = intent.getStringExtra(EXTRA_CARD_CCV);

                handleActionPayment();
            }
        }
    }

    private void handleActionPayment() {

        // No projection, selection or order is given, so only whichever row the cursor puts first
        // is used.
        Cursor bookingCursor = getContentResolver().query(BookingContract.getContentURI(), null, null, null, null);
        if (bookingCursor != null && bookingCursor.moveToFirst()) {
            final Booking booking = new Booking(bookingCursor);
            // The hash is read before any change and is the key for the update at the end.
            String hashNum = booking.getHash();

            booking.setCcnumber(mCardNum);
            booking.setCcccv(mCardCcv);

            // Stays -1 and is stored as the response code when the request fails or the response
            // parses to null.
            int responseCode = -1;

            try {
                String jsonBooking = JsonUtil.bookingToJson(booking);

                String urlCheckout = UrlBuilder.getCheckout(booking.getSession());
                HttpRequest request = HttpRequest.post(urlCheckout);

                request.contentType("application/json");

                request.send(jsonBooking);
                Log.i("CHECKOUT", urlCheckout);
                // The body is kept as a String because it may be parsed twice, first as
                // ResponsePOJO and again as ThreeDSecurePOJO.
                String response = request.body();

                ObjectMapper mapper = new ObjectMapper();

                ResponsePOJO pojo = mapper.readValue(response, ResponsePOJO.class);
                if (pojo != null) {
                    responseCode = pojo.getMessage();
                    // 17: the card needs 3-D Secure verification
                    if (responseCode == 17) {
                        ThreeDSecurePOJO pojo3D = mapper.readValue(response, ThreeDSecurePOJO.class);
                        booking.setACSUrl(pojo3D.getResult().getACSUrl());
                        booking.setPAReqMsg(pojo3D.getResult().getPAReqMsg());
                        booking.setACSCallbackURL(pojo3D.getResult().getACSCallbackURL());
                        booking.setTransactionIndex(pojo3D.getResult().getTransactionIndex());
                    }

                }

            } catch (IOException | HttpRequest.HttpRequestException e) {
                // On either failure the update below still runs.
                e.printStackTrace();
                Log.i("CHECKOUT", e.getMessage());
            }

            booking.setResponseCode(responseCode);

            // The where clause matches on the hash read earlier, so only rows with that hash
            // change.
            getContentResolver().update(BookingContract.getContentURI(), booking.getContentValues(), "hash =?", new String[]{hashNum});
        }
        // Closed whether or not a row was found.
        if (bookingCursor != null) {
            bookingCursor.close();
        }
    }
}
