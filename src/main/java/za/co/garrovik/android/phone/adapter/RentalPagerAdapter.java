package za.co.garrovik.android.phone.adapter;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import za.co.garrovik.android.phone.db.dao.Rental;
import za.co.garrovik.android.phone.fragment.RentalFragment;

/**
 * Pager over a rental cursor. Each page is a RentalFragment built from the row at that position,
 * together with mTimeState.
 */
public class RentalPagerAdapter extends FragmentStatePagerAdapter {

    Cursor mCursor;
    int mTimeState;

    /**
     * timeState is kept as mTimeState and passed unchanged to every RentalFragment this adapter
     * creates.
     */
    public RentalPagerAdapter(FragmentManager fm, Cursor newCursor, int timeState) {
        super(fm);
        mCursor     = newCursor;
        mTimeState  = timeState;
    }

    /**
     * Returns the fragment showing the rental at the given position.
     * @param position the position of the rental object
     * @return the rental fragment, or null if there is no rental at that position
     */
    @Override
    public Fragment getItem(int position) {
        // Stays null when the cursor is null or empty, or cannot reach the position.
        Fragment mRentalFragment = null;
        Rental rental;

        if (mCursor != null && mCursor.getCount() != 0) {

            if(mCursor.moveToFirst()){

                if(mCursor.moveToPosition(position)) {
                    rental          = new Rental(mCursor);
                    mRentalFragment = RentalFragment.newInstance(rental,mTimeState);
                }
            }
        }
        return mRentalFragment;
    }


    /**
     * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so a
     * swapped cursor shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * The previous cursor is not closed here.
     */
    public void swapCursor(Cursor newCursor) {
        mCursor = newCursor;
        notifyDataSetChanged();
    }


    /**
     * Returns the number of rentals.
     * @return the number of rentals
     */
    @Override
    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

}
