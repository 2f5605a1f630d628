/*
 * Runs a 3-D Secure card check in a WebView and acts on its outcome. onCreate posts the PaReq,
 * callback URL and transaction index from the intent's bundle to the ACS page. When the WebView
 * starts loading a URL containing "ConfirmBooking", the client stops it and uses the JavaScript
 * bridge to show a progress view and hand the page HTML to getPaRes. getPaRes finds the PaRes
 * input, and ResponseTask posts it as JSON to the callback URL off the main thread. The task's
 * result opens ConfirmationActivity on success, or else returns to BookingActivity with a flag
 * saying whether to go back to checkout.
 */
package za.co.garrovik.android.phone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.github.kevinsawicki.http.HttpRequest;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;

public class ThreeDSecureActivity extends BaseActivity {

	@InjectView(R.id.webview)
	public WebView m3dWebView;
	@InjectView(R.id.progress_bar_3d_secure)
	public ProgressBar mProgressBar;
	@InjectView(R.id.myTextProgress)
	public TextView mProgressText;

	/**
	 * The javascript: URLs loaded later call window.js_interface, so they depend on this exact
	 * name.
	 */
	private final String JS_INTERFACE = "js_interface";

	public static final String URL_TAG = "url_tag";
	public static final String BACK_TO_CHECKOUT = "back_to_checkout";

	private Double mTotalAmount = 0.00;
	private Double mPaidAmount = 0.00;
	/**
	 * When true, a successful payment is recorded as half the total.
	 */
	private Boolean mOnlyPayDeposit;

	// values needed for the 3D Secure post and the callback request
	private String ACSUrl;
	/**
	 * Kept in fields because ResponseTask reads them again to build its JSON body and to pick the
	 * URL it posts to.
	 */
	private String ACSCallbackURL;
	private String TransactionIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_three_d_secure);

		// Every value below is read from this bundle extra, so the starting intent must supply it.
		Bundle incomingMetaData = getIntent().getBundleExtra("bundle");

		// URL-encoded form values: a PaReq (Base64) and the callback URL can hold + / = ? and &
		String postData = "PaReq="
				+ Uri.encode(incomingMetaData.getString("PAReqMsg"))
				+ "&TermUrl="
				+ Uri.encode(incomingMetaData.getString("ACSCallbackURL"))
				+ "&MD="
				+ Uri.encode(incomingMetaData.getString("TransactionIndex"));

		ACSUrl = incomingMetaData.getString("ACSUrl");
		ACSCallbackURL = incomingMetaData.getString("ACSCallbackURL");
		TransactionIndex = incomingMetaData.getString("TransactionIndex");
		// getBoolean gives false when the key is absent, meaning the full amount is charged.
		mOnlyPayDeposit = incomingMetaData.getBoolean("OnlyDeposit");

		// received as Double from intent and used to create confirmation
		// activity
		mTotalAmount = incomingMetaData.getDouble("AMOUNT_TOTAL");
		mPaidAmount = incomingMetaData.getDouble("AMOUNT_PAID");

		Log.i("I/Address", ACSUrl);
		Log.i("I/Address",
				"callback url: " + incomingMetaData.getString("ACSCallbackURL"));

		m3dWebView.getSettings().setJavaScriptEnabled(true);
		// Only methods marked @JavascriptInterface are callable from the page, and they run on a
		// WebView background thread rather than the main thread.
		m3dWebView.addJavascriptInterface(new CustomJavascriptInterface(),
				JS_INTERFACE);

		m3dWebView.invokeZoomPicker();
		m3dWebView.getSettings().setDisplayZoomControls(true);

		m3dWebView.setWebViewClient(new CustomWebViewClient());

		// The form string is sent as the POST body to the ACS URL, which starts the card holder's
		// check.
		m3dWebView.postUrl(ACSUrl, EncodingUtils.getBytes(postData, "BASE64"));

		m3dWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event is acted on, so one press is not handled twice.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					WebView myWebView = (WebView) v;

					// Back leaves the payment and asks BookingActivity to return to checkout,
					// instead of stepping through web history.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						goBackToBooking(true);

						return true;

					} else {

						// Any other key steps the WebView back a page when it has history,
						// consuming the key.
						if (myWebView.canGoBack()) {
							myWebView.goBack();

							return true;
						}
					}

				}
				return false;
			}

		});

	}

	@Override
	protected void onPause() {
		super.onPause();

		PackageManager pm = getPackageManager();
		ComponentName compName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
		pm.setComponentEnabledSetting(compName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	protected void onResume() {
		super.onResume();

		PackageManager pm = getPackageManager();
		ComponentName compName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
		pm.setComponentEnabledSetting(compName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	/**
	 * Used to navigate back to the booking activity
	 * 
	 * @param backToBookingMsg whether the user should return to the checkout
	 */
	public void goBackToBooking(Boolean backToBookingMsg) {
		// Pauses the WebView's processing before this screen is left.
		m3dWebView.onPause();

		Intent myIntent = new Intent(this, BookingActivity.class);

		// If BookingActivity is already in the task, the activities above it are finished and that
		// instance receives this intent.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myIntent.putExtra(BACK_TO_CHECKOUT, backToBookingMsg);

		startActivity(myIntent);
	}

	@Override
	public void onBackPressed() {
		goBackToBooking(true);
	}

	private class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// A URL containing "ConfirmBooking" marks the end of the check: the load is stopped,
			// and the HTML of the page still shown is sent over the bridge to be searched for
			// PaRes.
			if (url.contains("ConfirmBooking")) {

				view.stopLoading();

				// The progress view is shown first, so the user sees it while the result is
				// fetched.
				view.loadUrl("javascript: window.js_interface.setConfirmLoading()");

				view.loadUrl("javascript:window.js_interface.getPAReq(''+document.getElementsByTagName('html')[0].innerHTML+'');");
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load rather than proceeding.
			handler.cancel();
		}

	}

	private class CustomJavascriptInterface {

		@JavascriptInterface
		public void getPAReq(String htmlSource) {
			getPaRes(htmlSource);

		}

		@JavascriptInterface
		public void setConfirmLoading() {
			// Bridge calls arrive off the main thread, so view changes are posted to it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					m3dWebView.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressText.setVisibility(View.VISIBLE);
					mProgressText.setText("This will take a few seconds. Please wait...");

				}
			});
		}

		@JavascriptInterface
		public void stopConfirmationLoading() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// All three views are hidden, leaving the screen blank until the next activity
					// appears.
					m3dWebView.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
					mProgressText.setVisibility(View.GONE);

				}
			});

		}

	}

	/**
	 * Looks for the PaRes input in the given page source and, once found,
	 * posts it to the callback URL.
	 */
	public void getPaRes(String htmlSource) {

		Document doc = Jsoup.parse(htmlSource);

		// this can hold the value of what will be posted back to second callback
		// request
		String PaRes = "";

		Boolean isFound = false;

		Elements allElements = doc.getAllElements();

		// The first element examined is the document itself, whose input search already covers
		// every input on the page, and isFound then ends the outer loop.
		for (int i = 0; !isFound && i < allElements.size(); i++) {

			Elements inputElements = allElements.get(i).getElementsByTag("input");

			for (Element input : inputElements) {
				// Each input's subtree is searched for name="PaRes"; val() gives an empty string
				// when nothing matches, so the length test below only passes for a matching input
				// with a value of two or more characters.
				PaRes = input.getElementsByAttributeValue("name", "PaRes")
						.val();

				if (PaRes.length() > 1) {
					// PaRes gotten at this point and is final response from 3d
					// secure site

					isFound = true;

					// The callback request runs on a background thread through AsyncTask.
					new ResponseTask().execute(PaRes);

				}

			}
		}

	}

	/*
	 * ---------------------------------------------------------------------*
	 * FETCH PAYMENT RESPONSE FROM PAYMENT GATEWAY
	 * ---------------------------------------------------------------------*
	 */
	private class ResponseTask extends
			AsyncTask<String, Void, LinkedHashMap<String, Object>> {
		/**
		 * Holds "result" and "message" for onPostExecute.
		 */
		LinkedHashMap<String, Object> mPaymentResult = new LinkedHashMap<String, Object>();

		int result = -1;
		// 1 = success, 0 = payment failed, -1 = request failed
		String message = "";
		// success or error message to be displayed

		@Override
		protected LinkedHashMap<String, Object> doInBackground(String... params) {

			// ---------------------------------------- create JSON body
			LinkedHashMap<String, Object> myHashMap = new LinkedHashMap<String, Object>();

			myHashMap.put("ACSUrl", ACSUrl);
			// The PaRes found on the page is sent under the key "PAReqMsg".
			myHashMap.put("PAReqMsg", params[0]);
			myHashMap.put("ACSCallbackURL", ACSCallbackURL);
			myHashMap.put("TransactionIndex", TransactionIndex);

			JSONObject bodyToPost = new JSONObject(myHashMap);

			// ---------------------------------------------------- build the
			// request
			if (isCancelled()) {
				return mPaymentResult;
			}

			HttpRequest request = HttpRequest.post(ACSCallbackURL)
					.contentType("application/json");
			int responseCode = -1;
			int statusCode;

			try {
				// send writes the JSON body and code() waits for the HTTP status.
				statusCode = request.send(bodyToPost.toString()).code();
			} catch (HttpRequest.HttpRequestException e) {
				// no connection: the request failed, as with any answer but 200
				statusCode = -1;
			}

			if (statusCode == HttpURLConnection.HTTP_OK) {
				if (isCancelled()) {
					return mPaymentResult;
				}

				try {
					// Reading the body can also fail on the connection, which the catch below
					// treats like bad JSON.
					JSONObject object = new JSONObject(request.body());

					responseCode = Integer.parseInt(object
							.getString("StatusCode"));

					Log.i("ResponseCode", "" + responseCode);

				} catch (JSONException | HttpRequest.HttpRequestException e) {
					message = "Something went wrong ";
					Log.i("Bad request", e.getMessage());
				}

				// Example: a 200 answer with StatusCode "13" gives result 0 and "Credit card
				// authorisation failed.", while unlisted codes keep the generic failure message. A
				// 200 with unreadable JSON leaves responseCode at -1, so result stays -1 with
				// "Something went wrong ".
				if (responseCode == 18) {
					result = 1;
					message = "Credit transaction successful!";

				} else if (responseCode != -1) {
					// -1: no status read, so the request failed and the payment's status is unknown
					result = 0;
					message = "Failed to make credit card payment. Please make sure details are correct.";

					if (responseCode == 13) {
						message = "Credit card authorisation failed.";

					} else if (responseCode == 1) {
						message = "Account not activated";

					} else if (responseCode == 12) {
						message = "Credit card details incorrect.";

					} else if (responseCode == 14) {
						message = "Transaction already processed";

					}

				}

			} else {
				// Any status other than 200, including -1 for no connection, leaves result at -1.
				message = "Sorry failed to make request. Please try again later.";

			}

			mPaymentResult.put("result", result);
			mPaymentResult.put("message", message);

			return mPaymentResult;
		}

		@Override
		protected void onPostExecute(LinkedHashMap result) {

			// The map was filled in doInBackground, so "result" always holds an Integer here.
			int isSuccesful = (Integer) result.get("result");

			// Goes through the bridge so the progress views are hidden on the main thread.
			m3dWebView
					.loadUrl("javascript: window.js_interface.stopConfirmationLoading()");

			// A toast is shown for every outcome, using the message chosen in doInBackground.
			Toast.makeText(getApplicationContext(),
					result.get("message").toString(), Toast.LENGTH_LONG).show();
			
			if (isSuccesful == 1) {

				// Example: a total of 1000.0 with only the deposit paid records 500.0 as paid.
				if (mOnlyPayDeposit) {
					mPaidAmount = mTotalAmount / 2;
				} else {
					mPaidAmount = mTotalAmount;
				}

				Intent myIntent = new Intent(getApplicationContext(),
						ConfirmationActivity.class);

				myIntent.putExtra("AMOUNT_TOTAL", mTotalAmount);
				myIntent.putExtra("AMOUNT_PAID", mPaidAmount);

				startActivity(myIntent);

			} else if (isSuccesful == 0) {
				// A declined payment (0) sends the user back to checkout; a failed request (-1)
				// returns with the flag false.
				goBackToBooking(true);

			} else {
				goBackToBooking(false);

			}

		}
	}

}
