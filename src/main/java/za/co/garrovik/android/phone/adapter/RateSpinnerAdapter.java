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
import za.co.garrovik.android.phone.pojo.Rates;

/**
 * Spinner adapter over a list of Rates, showing each rate's title.
 */
public class RateSpinnerAdapter extends BaseAdapter {

    ArrayList<Rates> mRates;

    public RateSpinnerAdapter(ArrayList<Rates> rates) {
        mRates = rates;
    }


    /**
     * @return The number of items owned by the Adapter.
     */
    @Override
    public int getCount() {
        // A null list gives an empty spinner.
        return mRates!= null ? mRates.size() : 0;
    }


    /**
     * Retrieves the item for the given position of the adapter's dataset.
     *
     * @param position    The position of the item within the adapter's data set of the item whose object we
     *                 want.
     * @return The Rates object at the given position.
     */
    @Override
    public Rates getItem(int position) {
        // The position must be below getCount().
        return mRates.get(position);
    }


    /**
     * @param position    The position of the item within the adapter's data set of the item whose view we
     *                    want.
     * @return Always 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the list reference, not its contents. The adapter reads whichever list was passed
     * last.
     */
    public void swapAdapter(ArrayList<Rates> newRates) {
        mRates = newRates;
        notifyDataSetChanged();
    }

    /**
     * Inflates a view that displays the rate title.
     * @param position    The position requested in the adapter's data set.
     * @param convertView Used to convert the View layout that will be repeated as many times as they are
     *              entries in the adapter.
     * @param parent      The spinner object.
     * @return The view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RateSpinnerAdapter.ViewHolder viewHolder;
        String newName;

        // Only freshly inflated views get a new ViewHolder. Recycled views reuse the one stored as
        // their tag.
        if ( convertView == null ) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
            viewHolder = new RateSpinnerAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (RateSpinnerAdapter.ViewHolder) convertView.getTag();
        }

        // With an empty list, the view is returned without its text being set.
        if(mRates.size() > 0) {
            newName = mRates.get(position).getTitle();
            viewHolder.mText.setText(newName);
        }
        return convertView;
    }

    public class ViewHolder {

        @InjectView(R.id.spinner_text) TextView mText;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
