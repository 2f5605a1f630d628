/*
 * Shows vehicle specials from a cursor as list rows with a group, a description, a daily rate and
 * an image. The constructor reads parallel string arrays vehicle_group and vehicle_image from an
 * optional Bundle. newView inflates a row. bindView fills that row from the cursor's current row
 * through Specials, then searches the group array for the row's group to pick an image URL for
 * Picasso, or falls back to the car_small drawable. Each bindView call overwrites the shared
 * fields mGroupName, mGroupDesc and mSpecialImageUrl, so they only reflect the row bound last.
 */
package za.co.garrovik.android.phone.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.db.dao.Specials;
import za.co.garrovik.android.phone.pojo.VehiclePOJO;

public class SpecialListAdapter extends CursorAdapter {

    Bundle mBundle;
    /**
     * Holds the image URL chosen in the last bindView that found a match.
     */
    String mSpecialImageUrl = null;
    /**
     * Group name of the last bound row, compared against mGroups.
     */
    String mGroupName       = null;
    String mGroupDesc       = null;

    LayoutInflater mLayoutInflater;

    ArrayList<VehiclePOJO.Result.VehicleItemPOJO> mVehicles;
    Context mContext;
    /**
     * Parallel to mImages: mImages[i] is the image URL for group mGroups[i]. Both stay null
     * without a bundle.
     */
    String[] mGroups        = null;
    String[] mImages        = null;

    /**
     * flags is passed unchanged to CursorAdapter, and the bundle's arrays are read only once,
     * here.
     */
    public SpecialListAdapter(Context context, Cursor c, int flags, Bundle bundle) {
        super(context, c, flags);
        mContext        = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBundle         = bundle;

        if(mBundle != null) {
            mImages = mBundle.getStringArray("vehicle_image");
            mGroups = mBundle.getStringArray("vehicle_group");
        }
    }

    /**
     * attachToRoot is false, so the list adds the inflated row itself.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.layout_special_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Specials special = null;
        // A new holder is built on every bind, so the four views are looked up again each time
        // instead of being cached in a tag.
        ViewHolder specialviewHolder = new ViewHolder(view);
        Boolean matchFound = false;
        String groupdescription = null;
        String vehicledescription = null;
        String vehiclestdDailyPrice;
        Resources resource = context.getResources();
        Configuration mConfiguration = resource.getConfiguration();
        // These are the defaults shown when the cursor is null or closed: the group label prefix
        // alone, the generic description, and the currency text with no amount.
        mGroupDesc      = resource.getString(R.string.group) + " ";
        vehicledescription = resource.getString(R.string.special_description);
        vehiclestdDailyPrice = resource.getString(R.string.rand);

        // CursorAdapter positions the cursor before calling bindView, so Specials reads the row
        // being bound.
        if(cursor != null && !cursor.isClosed()) {
            special = new Specials(cursor);
            mGroupName = special.getVehicleGroup();
            mGroupDesc = mGroupDesc + mGroupName;
            vehicledescription = special.getDescription();
            // intValue drops any fraction, so a rate of 349.99 appends 349.
            vehiclestdDailyPrice = vehiclestdDailyPrice + special.getStdDailyRate100Free().intValue();
        }

        specialviewHolder.mVehicleGroup.setText(mGroupDesc);
        specialviewHolder.mVehicleDescription.setText(vehicledescription);
        // Three tabs indent the price inside its TextView.
        specialviewHolder.mDailyPrice.setText("\t\t\t" + vehiclestdDailyPrice);


        // Without a bundle there are no group images; the placeholder is shown instead
        int groupsize = mGroups != null ? mGroups.length : 0;

        // Stops at the first vehicle of the group (matched ignoring case) that has an image. mImages
        // must be at least as long as mGroups.
        for (int i = 0; ((!matchFound) && i < groupsize); i++) {
            groupdescription = mGroups[i];

            // Names match ignoring case, so "b" matches "B". An entry with a null or empty image
            // is skipped and the search goes on.
            if (mGroupName.equalsIgnoreCase(groupdescription) && !TextUtils.isEmpty(mImages[i])) {
                matchFound = true;
                mSpecialImageUrl = mImages[i];

                if(mSpecialImageUrl.length() > 0) {
                    // Both orientation names are set to the matched URL before one of them is read
                    // back below.
                    special.setPortaitImageName(mSpecialImageUrl);
                    special.setLandscapeImageName(mSpecialImageUrl);
                    // Portrait orientation picks the portrait name and every other orientation
                    // picks the landscape name. Checked case by case, isTablet never changes the
                    // choice.
                    if(mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT && ! resource.getBoolean(R.bool.isTablet)) {
                        mSpecialImageUrl = special.getPortaitImageName();
                    } else if(mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE && ! resource.getBoolean(R.bool.isTablet)) {
                        mSpecialImageUrl = special.getLandscapeImageName();
                    } else if(mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT && resource.getBoolean(R.bool.isTablet)) {
                        mSpecialImageUrl = special.getPortaitImageName();
                    } else {
                        mSpecialImageUrl = special.getLandscapeImageName();
                    }
                }
                // fit with centerInside scales the image to lie within the view without cropping,
                // and car_small shows until loading ends.
                Picasso.with(context)
                        .load(mSpecialImageUrl)
                        .fit()
                        .centerInside()
                        .placeholder(R.drawable.car_small)
                        .into(specialviewHolder.mImageView);
            }
        }

        // With no match Picasso is not called for this view, so the placeholder is set directly.
        // This also replaces any image left on a reused row.
        if(!matchFound) {
            specialviewHolder.mImageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.car_small));
        }
    }

    /**
     * Holds the four row views, which the constructor looks up with ButterKnife.inject.
     */
    public class ViewHolder {

        @InjectView(R.id.special_item)                        ImageView   mImageView;
        @InjectView(R.id.fragment_specials_vehicle_description) TextView  mVehicleDescription;
        @InjectView(R.id.fragment_specials_day_price)         TextView    mDailyPrice;
        @InjectView(R.id.fragment_specials_vehicle_group)     TextView    mVehicleGroup;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }
}
