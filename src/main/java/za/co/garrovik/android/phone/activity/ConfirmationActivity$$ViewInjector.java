/*
 * Binds the confirmation screen's six view fields to the views found under their resource ids, and
 * clears them again, so `inject` must run once the layout holding those ids exists and `reset`
 * drops the references afterwards.
 */
package za.co.garrovik.android.phone.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class ConfirmationActivity$$ViewInjector {

    /**
     * Each `findRequiredView` call gets the field's name as its last argument, which ButterKnife
     * uses in the error it raises when the id is absent. Each result is then cast to the field's
     * declared type, so a view of another class under that id fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.activity.ConfirmationActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_confirmation_next, "field 'mNext'");
        target.mNext = (Button) view;
        view = finder.findRequiredView(source, R.id.activity_disclaimer_amount_paid, "field 'mAmountPaid'");
        target.mAmountPaid = (TextView) view;
        view = finder.findRequiredView(source, R.id.activity_disclaimer_amount_payable, "field 'mAmountPayable'");
        target.mAmountPayable = (TextView) view;
        view = finder.findRequiredView(source, R.id.activity_disclaimer_total, "field 'mAmountTotal'");
        target.mAmountTotal = (TextView) view;
        view = finder.findRequiredView(source, R.id.activity_disclaimer, "field 'mWebView'");
        target.mWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.activity_confirmation_toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
    }

    /**
     * Nulls all six fields, so the activity stops holding its views; after this, any use of them
     * before the next `inject` dereferences null.
     */
    public static void reset(za.co.garrovik.android.phone.activity.ConfirmationActivity target) {
        target.mNext = null;
        target.mAmountPaid = null;
        target.mAmountPayable = null;
        target.mAmountTotal = null;
        target.mWebView = null;
        target.mToolbar = null;
    }
}
