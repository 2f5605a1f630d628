package za.co.garrovik.android.phone.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.util.CursorUtils;

/**
 * Spinner adapter over a branch cursor. Rows are read by position, using the "code" column for
 * lookups and the "name" column for display.
 */
public class BranchSpinnerAdapter extends BaseAdapter {
    Cursor mCursor;

    public BranchSpinnerAdapter(Cursor c) {
        mCursor = c;
    }


    /**
     * @return The number of items owned by the Adapter.
     */
    @Override
    public int getCount() {
        // A null cursor gives an empty spinner instead of failing.
        return mCursor!= null ? mCursor.getCount() : 0;
    }


    /**
     * @param position The position of the item within the adapter's data set of the item whose object we
     *                 want.
     * @return Always null.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns the "code" value at the given position. Returns null for a negative position, a
     * closed cursor, or a position the cursor cannot move to.
     */
    public String getBranchCode(int position) {
        if(position > -1 && !mCursor.isClosed()) {
            if(mCursor.moveToPosition(position)) {
                return CursorUtils.getString(mCursor,"code");
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the index of the row whose "code" equals the given code. If nothing matches, or the
     * cursor is null or closed, it falls back to 0, the first row.
     */
    public int getBranchPosition(String code) {
        String newCode;
        int currentPosition = 0;

        if(mCursor != null && !mCursor.isClosed()) {
            // The scan stops at the first row the cursor cannot move to, or once the cursor
            // reports closed.
            for (int i = 0; i < mCursor.getCount() && !mCursor.isClosed() && mCursor.moveToPosition(i); i++) {
                newCode = CursorUtils.getString(mCursor,"code");
                if(newCode.equals(code)) {
                    currentPosition = mCursor.getPosition();
                    break;
                }
            }
        }
        return currentPosition;
    }


    /**
     *
     * @param position    The position requested in the adapter's data set.
     * @return Always 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The previous cursor is not closed here, so the caller still owns it.
     */
    public void swapCursor(Cursor newCursor) {
        mCursor = newCursor;
        notifyDataSetChanged();
    }


    /**
     * Inflates a view that shows the name of one of the branches.
     * @param position    The position requested in the adapter's data set.
     * @param convertView Used to convert the View layout that will be repeated as many times as they are
     *              entries in the adapter.
     * @param parent      The spinner object.
     * @return The view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String newName;

        // Recycled views carry their ViewHolder as the tag, so the child lookup runs only once per
        // inflated view.
        if ( convertView != null ) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // When the cursor is closed, the returned view keeps whatever text it last showed.
        if(!mCursor.isClosed()) {
            if (mCursor.moveToPosition(position)) {
                newName = CursorUtils.getString(mCursor,"name");

                viewHolder.mLine1.setText(newName);
            }
        }
        return convertView;
    }


    public class ViewHolder {

        @InjectView(R.id.spinner_text) TextView mLine1;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
