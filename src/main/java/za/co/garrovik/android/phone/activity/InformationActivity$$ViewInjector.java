/*
 * Binds the information screen's list view and toolbar fields to the views under their resource
 * ids, and nulls both again in `reset`.
 */
package za.co.garrovik.android.phone.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import za.co.garrovik.android.phone.R;

public class InformationActivity$$ViewInjector {

    /**
     * A missing id makes `findRequiredView` raise an error naming the field; a view of the wrong
     * type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final za.co.garrovik.android.phone.activity.InformationActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.information_list_view, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.activity_information_toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
    }

    /**
     * Clears both references so the activity no longer holds its views.
     */
    public static void reset(za.co.garrovik.android.phone.activity.InformationActivity target) {
        target.mListView = null;
        target.mToolbar = null;
    }
}
