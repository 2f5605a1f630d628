/*
 * Shows one vehicle as a page: its picture, its name and a grid of feature tiles. newInstance
 * stores the vehicle straight in a field, and onCreateView inflates the page layout. onViewCreated
 * then turns the vehicle's attributes into VehicleFeatures entries for a VehicleFeatureAdapter and
 * starts the image load.
 */
package za.co.garrovik.android.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import za.co.garrovik.android.phone.R;
import za.co.garrovik.android.phone.adapter.VehicleFeatureAdapter;
import za.co.garrovik.android.phone.db.dao.Vehicle;
import za.co.garrovik.android.phone.db.dao.VehicleFeatures;

public class VehicleSliderFragment extends BaseFragment
{
	@InjectView(R.id.vehicle_pager_image) ImageView mVehicleImage;
	@InjectView(R.id.vehicle_pager_text) TextView mVehicleClass;
	@InjectView(R.id.activity_select_vehicle_features) GridView mVehicleGrid;
	/**
	 * Set only by newInstance and not saved in the arguments, so a fragment created through the
	 * empty constructor has no vehicle.
	 */
	private Vehicle mVehicle;

	VehicleFeatureAdapter mVehicleGridAdapter;
	ArrayList<VehicleFeatures> mFeatureList;

	public VehicleSliderFragment()
	{
	}

	public static VehicleSliderFragment newInstance(Vehicle vehicle)
	{
		VehicleSliderFragment fragment = new VehicleSliderFragment();
		fragment.mVehicle = vehicle;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_vehicle_pager_item, container, false);

		return view;
	}

	/***
	 * Builds the feature grid from the vehicle's attributes, adding an entry
	 * for each optional extra the vehicle has, then shows its image and name.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The list is rebuilt on each onViewCreated, so a recreated view does not add entries onto
		// an old list.
		mFeatureList = new ArrayList<>();

		// Without a vehicle the grid gets no adapter, and the image and label stay as inflated.
		if (mVehicle != null) {
			VehicleFeatures vehicleFeatures = new VehicleFeatures();

			// Seats, doors and transmission always head the grid, each as an icon with its value
			// as text.
			vehicleFeatures.setImage(R.drawable.ic_seats);
			vehicleFeatures.setDescription(String.valueOf(mVehicle.getSeats()));

			mFeatureList.add(vehicleFeatures);

			vehicleFeatures = new VehicleFeatures();
			vehicleFeatures.setImage(R.drawable.ic_doors);
			vehicleFeatures.setDescription(String.valueOf(mVehicle.getDoors()));

			mFeatureList.add(vehicleFeatures);

			vehicleFeatures = new VehicleFeatures();
			vehicleFeatures.setImage(R.drawable.ic_transmission);
			vehicleFeatures.setDescription(String.valueOf(mVehicle.getTransmission()));

			mFeatureList.add(vehicleFeatures);

			// Each optional extra adds one tile only when its flag is true. Some tiles carry only
			// an icon, some only a label, and power steering carries both. A vehicle with aircon
			// and ABS and no other extras gets seven tiles: seats, doors, transmission, aircon,
			// ABS, fuel, luggage.
			if (mVehicle.isAircon()) {
				vehicleFeatures = new VehicleFeatures();
				vehicleFeatures.setImage(R.drawable.ic_aircon);
				mFeatureList.add(vehicleFeatures);
			}
			if (mVehicle.isAbs()) {
				vehicleFeatures = new VehicleFeatures();
				vehicleFeatures.setDescription("ABS");
				mFeatureList.add(vehicleFeatures);
			}
			if (mVehicle.isCentrallocking()) {
				vehicleFeatures = new VehicleFeatures();
				vehicleFeatures.setDescription("Central Locking");
				mFeatureList.add(vehicleFeatures);
			}
			if (mVehicle.isElectricwindows()) {
				vehicleFeatures = new VehicleFeatures();
				vehicleFeatures.setImage(R.drawable.ic_electricwindow);
				mFeatureList.add(vehicleFeatures);
			}
			if (mVehicle.isPowersteering()) {
				vehicleFeatures = new VehicleFeatures();
				vehicleFeatures.setDescription("P/S");
				vehicleFeatures.setImage(R.drawable.ic_powersteering);
				mFeatureList.add(vehicleFeatures);
			}
			if (mVehicle.isRadiocd()) {
				vehicleFeatures = new VehicleFeatures();
				vehicleFeatures.setImage(R.drawable.ic_radio);
				mFeatureList.add(vehicleFeatures);
			}

			// Fuel and luggage follow the extras, so their place in the grid shifts with how many
			// extras are present.
			vehicleFeatures = new VehicleFeatures();
			vehicleFeatures.setImage(R.drawable.ic_fuel);
			vehicleFeatures.setDescription(String.valueOf(mVehicle.getFuel()));

			mFeatureList.add(vehicleFeatures);

			vehicleFeatures = new VehicleFeatures();
			vehicleFeatures.setImage(R.drawable.ic_luggage);
			vehicleFeatures.setDescription(String.valueOf(mVehicle.getLuggage()));

			mFeatureList.add(vehicleFeatures);

			// The airbag tile, when present, comes last, after luggage.
			if (mVehicle.isAb()) {
				vehicleFeatures = new VehicleFeatures();
				vehicleFeatures.setDescription("Airbag");
				mFeatureList.add(vehicleFeatures);
			}

			mVehicleGridAdapter = new VehicleFeatureAdapter(mFeatureList);
			mVehicleGrid.setAdapter(mVehicleGridAdapter);
			// Picasso loads the image off the main thread and sets it on the view when ready, so
			// the page can appear before its picture does.
			Picasso.with(getActivity())
					.load(mVehicle.getImage())
					.into(mVehicleImage);

			mVehicleClass.setText(mVehicle.getName());
		}
	}
}
