/*
 * Posts 3-D Secure data to a callback URL on a background worker and reports the reply to a
 * listener. A caller uses one of two static setup methods, which store the listener in a shared
 * static field and send an intent. onHandleIntent then sends the POST, parses the reply as a JSON
 * object and calls onSuccess with it, or calls onFailure. Because the listener is static, the
 * worker calls whichever listener the most recent setup call stored, even for an intent queued
 * earlier.
 */
package za.co.garrovik.android.phone.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDSecureService extends IntentService {

    private static ServiceListener mServiceListener;
    private static final String ACTION_THREE_D_SECURE = "za.co.garrovik.android.phone.service.action.THREE_D_SECURE";

    /**
     * The POST goes to ACSCallbackURL, which is stored twice: once as CallbackUrl, the target that
     * onHandleIntent reads, and once as a field of the JSON body.
     */
    public static void setupThreeDSecureService(Context context, String ACSUrl, String PAReqMsg,
                                                String ACSCallbackURL, String TransactionIndex,
                                                final ServiceListener serviceListener) {
        mServiceListener = serviceListener;
        Intent mIntent = new Intent(context, ThreeDSecureService.class);
        mIntent.setAction(ThreeDSecureService.ACTION_THREE_D_SECURE);
        mIntent.putExtra("ACSUrl", ACSUrl);
        mIntent.putExtra("PAReqMsg", PAReqMsg);
        mIntent.putExtra("ACSCallbackURL", ACSCallbackURL);
        mIntent.putExtra("TransactionIndex", TransactionIndex);
        mIntent.putExtra("CallbackUrl", ACSCallbackURL);
        context.startService(mIntent);
    }

    public ThreeDSecureService() {
        super("ThreeDSecureService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            switch (intent.getAction()) {
                case ACTION_THREE_D_SECURE:
                    String callbackUrl = intent.getStringExtra("CallbackUrl");
                    JSONObject responseObject = null;
                    try {
                        HttpRequest request = HttpRequest.post(callbackUrl);
                        // The ACS data goes as the JSON body that the callback reads.
                        if (intent.hasExtra("PAReqMsg")) {
                            Map<String, Object> body = new LinkedHashMap<>();
                            body.put("ACSUrl", intent.getStringExtra("ACSUrl"));
                            body.put("PAReqMsg", intent.getStringExtra("PAReqMsg"));
                            body.put("ACSCallbackURL", intent.getStringExtra("ACSCallbackURL"));
                            body.put("TransactionIndex", intent.getStringExtra("TransactionIndex"));
                            request.contentType("application/json").send(new JSONObject(body).toString());
                        }
                        // code() makes the request run and waits for the status, but the status is
                        // not compared, so any reply whose body parses as a JSON object reaches
                        // onSuccess.
                        request.code();
                        String responseBody = request.body();
                        responseObject = new JSONObject(responseBody);
                    } catch (JSONException | HttpRequest.HttpRequestException e) {
                        e.printStackTrace();
                    }
                    // A failed request, or a body that does not parse as a JSON object, leaves
                    // responseObject null, and onFailure is reported.
                    if (responseObject != null) mServiceListener.onSuccess(responseObject);
                    else mServiceListener.onFailure();
                    break;
            }
        }
    }

    /**
     * Only CallbackUrl is set here, so onHandleIntent finds no PAReqMsg extra and posts with no
     * body.
     */
    public static void setupThreeDSecureService(Context mContext, String callbackUrl, ServiceListener serviceListener) {
        mServiceListener = serviceListener;
        Intent mIntent = new Intent(mContext, ThreeDSecureService.class);
        mIntent.setAction(ThreeDSecureService.ACTION_THREE_D_SECURE);
        mIntent.putExtra("CallbackUrl", callbackUrl);
        mContext.startService(mIntent);
    }

    /**
     * Callbacks arrive on the IntentService worker thread, so an implementation that touches views
     * must hand the work to the main thread.
     */
    public interface ServiceListener {
        void onSuccess(JSONObject responseObject);
        void onSuccess(Map<String, List<String>> map);
        void onFailure();
    }
}
