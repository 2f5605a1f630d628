/*
 * Fills a list row holder's question and answer text fields from the row view by resource id, and
 * nulls both in `reset`.
 */
package za.co.garrovik.android.phone.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class InformationActivity$ViewHolder$$ViewInjector {

    /**
     * Called on each holder construction, so the two lookups run once per row bind.
     */
    public static void inject(ButterKnife.Finder finder, final InformationActivity.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.information_item_question, "field 'mQuesition'");
        target.mQuesition = (TextView) view;
        view = finder.findRequiredView(source, R.id.information_item_answer, "field 'mResponse'");
        target.mResponse = (TextView) view;
    }

    public static void reset(InformationActivity.ViewHolder target) {
        target.mQuesition = null;
        target.mResponse = null;
    }
}
