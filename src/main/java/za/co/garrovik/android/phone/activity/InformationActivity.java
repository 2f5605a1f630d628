/*
 * Shows a list of FAQ entries, each row with a question and an answer. `onCreate` starts
 * `FAQLoader` through the support loader manager with an empty adapter. When loading finishes, a
 * non-empty cursor is swapped into the adapter, whose `bindView` reads the "question" and "answer"
 * columns of the current row. As on the confirmation screen, the network broadcast receiver is
 * enabled in `onResume` and disabled in `onPause`.
 */
package za.co.garrovik.android.phone.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.analytics.AnalyticsManager;
import za.co.garrovik.android.phone.loader.FAQLoader;
import za.co.garrovik.android.phone.service.NetworkServiceBroadcastReceiver;
import za.co.garrovik.android.phone.util.CursorUtils;

public class InformationActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id passed to `restartLoader`; `onCreateLoader` does not check it.
     */
    public static final int LOAD_FAQ = 0;

    /**
     * Starts with no cursor and receives one only in `onLoadFinished`.
     */
    InformationAdapter mInformationAdapter;

    @InjectView(R.id.information_list_view)
    ListView mListView;

    @InjectView(R.id.activity_information_toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setSupportActionBar(mToolbar);

        // Shows the up arrow in the toolbar set as the action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Flags 0 means the adapter neither requeries nor registers a content observer on the
        // cursor itself.
        mInformationAdapter = new InformationAdapter(this,null,0);
        mListView.setAdapter(mInformationAdapter);
        // `restartLoader` discards any earlier loader under this id, so each `onCreate` loads
        // afresh rather than reusing a previous result.
        getSupportLoaderManager().restartLoader(LOAD_FAQ, null, this);

        AnalyticsManager.getInstance(this).trackScreen("Information Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PackageManager pm  = getPackageManager();
        ComponentName componentName = new ComponentName(this, NetworkServiceBroadcastReceiver.class);
        pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PackageManager pm  = getPackageManager();
        ComponentName componentName = new ComponentName( this, NetworkServiceBroadcastReceiver.class);
        pm.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id , Bundle args) {
        // Every call returns a new loader regardless of id and args.
        return new FAQLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // `moveToFirst` is false on an empty cursor, so a null or empty result leaves the
        // adapter's current cursor in place. `swapCursor` hands back the old cursor rather than
        // closing it.
        if(data!=null && data.moveToFirst()){
            mInformationAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    private class InformationAdapter extends CursorAdapter {

        /**
         * Reset on every `newView` call from the context passed in.
         */
        LayoutInflater mLayoutInflater;
        public InformationAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            mLayoutInflater = LayoutInflater.from(context);
            View view = mLayoutInflater.inflate(R.layout.informatoin_item, parent, false);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // A holder is built on every bind and not stored on the view's tag, so both
            // `TextView`s are looked up each time.
            ViewHolder viewHolder = new ViewHolder(view);

            // These placeholders show only when the cursor is already closed.
            String answer   = "N/A";
            String question = "N/A";

            if(!cursor.isClosed()){
                // Values are read by column name from the row the adapter has positioned the
                // cursor on.
                answer   = CursorUtils.getString(cursor,"answer");
                question = CursorUtils.getString(cursor,"question");
            }

            viewHolder.mResponse.setText(answer);
            viewHolder.mQuesition.setText(question);
        }
    }

    /**
     * Static, so it holds no reference to the activity; its two fields are filled by id from the
     * row view passed in.
     */
    public static class ViewHolder {
        @InjectView(R.id.information_item_answer)
        TextView mResponse;

        @InjectView(R.id.information_item_question)
        TextView mQuesition;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
