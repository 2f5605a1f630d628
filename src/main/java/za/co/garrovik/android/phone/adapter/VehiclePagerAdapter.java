package za.co.garrovik.android.phone.adapter;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import za.co.garrovik.android.phone.db.dao.Vehicle;
import za.co.garrovik.android.phone.fragment.VehicleSliderFragment;
import za.co.garrovik.android.phone.util.CursorUtils;

/*
    Fragment Adapter needed by the Vehicle ViewPager.
 */
public class VehiclePagerAdapter extends FragmentStatePagerAdapter {

    private Cursor mCursor;
    /**
     * Holds the vehicle of the page created most recently, which is not necessarily the page on
     * screen.
     */
    private Vehicle mVehicle;


    public VehiclePagerAdapter(FragmentManager fm, Cursor cursor) {
        super(fm);
        this.mCursor = cursor;
    }

    /**
     * Returns the page associated with the given position, here it is the VehicleSliderFragment
     * the position specifies the page number.
     *
     * @param position the position is the page number
     * @return the Fragment to be displayed.
     */
    @Override
    public Fragment getItem(int position) {

        VehicleSliderFragment mSlidefragment = null;

        // Returns null for a null or empty cursor, or for a position the cursor cannot reach.
        if (mCursor != null && mCursor.getCount() != 0) {

            // This moves the shared cursor, so any other reader must reposition it before reading.
            if (mCursor.moveToPosition(position)) {

                mVehicle = new Vehicle(mCursor);
                mSlidefragment = VehicleSliderFragment.newInstance(mVehicle);
            }
        }
        return mSlidefragment;
    }

    /**
     * Returns the "code" value at the position. With a null cursor or an unreachable position, it
     * falls back to "P".
     */
    public String getVehicleType(int position) {
        String selectedVehicle = null;

        if (mCursor != null && mCursor.moveToPosition(position)) {
            selectedVehicle = CursorUtils.getString(mCursor, "code");
        } else {
            selectedVehicle = "P";
        }
        return selectedVehicle;
    }


    /**
     * The viewpager is notified if there has been data changes, here we tell the ViewPager to
     * get the updated data.
     *
     * @param newCursor new vehicle data to be used.
     */
    public void swapCursor(Cursor newCursor) {
        // The previous cursor is not closed here, so the caller still owns it.
        mCursor = newCursor;
        notifyDataSetChanged();
    }


    /**
     * Get vehicle count provided by the cursor
     *
     * @return mCursor return the number of vehicles
     */
    @Override
    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    /**
     * Tells the ViewPager that the page position has changed.
     *
     * @param object Not used.
     * @return Always return POSITION_NONE to redraw the ViewPager when the data changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
