/*
 * Binds the WebView, progress bar and progress text of the 3-D Secure layout to their fields on a
 * ThreeDSecureActivity, casting each view found by id in source. reset sets all three fields back
 * to null.
 */
package za.co.garrovik.android.phone.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class ThreeDSecureActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ThreeDSecureActivity target, Object source)
  {
    // With ButterKnife, findRequiredView throws when the id is absent, naming the field from this
    // text.
    View webView = finder.findRequiredView(source, R.id.webview, "field 'm3dWebView'");
    target.m3dWebView = ((WebView)webView);
    View progressBarView = finder.findRequiredView(source, R.id.progress_bar_3d_secure, "field 'mProgressBar'");
    target.mProgressBar = ((ProgressBar)progressBarView);
    View progressTextView = finder.findRequiredView(source, R.id.myTextProgress, "field 'mProgressText'");
    target.mProgressText = ((TextView)progressTextView);
  }

  public static void reset(ThreeDSecureActivity target)
  {
    target.m3dWebView = null;
    target.mProgressBar = null;
    target.mProgressText = null;
  }
}
