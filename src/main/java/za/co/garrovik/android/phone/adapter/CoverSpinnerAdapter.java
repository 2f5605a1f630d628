/*
 * Feeds a Spinner with the covers of an Extras list, one row per cover, each showing that cover's
 * description. The list is held by reference and can be swapped whole through swapAdapter, which
 * also tells the spinner to redraw. Rows are inflated once and reused: each inflated row carries
 * its ViewHolder as its tag, so a recycled row reaches its TextView again without a lookup.
 */
package za.co.garrovik.android.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.pojo.Extras;

/**
 * Spinner adapter over a list of covers, showing each cover's description.
 */
public class CoverSpinnerAdapter extends BaseAdapter {

    /**
     * May be null: getCount then reports 0, so the spinner never asks getItem or getView for a
     * row.
     */
    ArrayList<Extras> mCovers;

    public CoverSpinnerAdapter(ArrayList<Extras> covers) {
        mCovers = covers;
    }

    @Override
    public int getCount() {
        return mCovers != null ? mCovers.size() : 0;
    }

    @Override
    public Extras getItem(int position) {
        return mCovers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    /**
     * Replaces the reference rather than copying, so later edits to newCovers show up after the
     * next redraw.
     */
    public void swapAdapter(ArrayList<Extras> newCovers) {
        mCovers = newCovers;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CoverSpinnerAdapter.ViewHolder viewHolder;

        // A new row stores its holder as the tag, which the else branch reads back when the row is
        // recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
            viewHolder = new CoverSpinnerAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CoverSpinnerAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.mText.setText(mCovers.get(position).getDescription());
        return convertView;
    }

    /**
     * An inner class, so each holder is tied to the adapter that made it.
     */
    public class ViewHolder {

        @InjectView(R.id.spinner_text) TextView mText;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
