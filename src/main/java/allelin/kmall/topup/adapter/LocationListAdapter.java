/*
 * Shows a list of locations in an Android list or spinner, one row per entry with its regionName.
 * Closed rows and drop-down rows are built by the same code from the same layout.
 * getLocationsAsArray returns the region names as plain strings, in the list's order.
 */
package allelin.kmall.topup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.topup.uzbek.vo.LocationVo;

import java.util.LinkedList;
import java.util.List;

public class LocationListAdapter extends ArrayAdapter<LocationVo> {
	private Context context;
	private List<LocationVo> locationList;
	/**
	 * Layout inflated for each row; it must contain a TextView with id text1, and it is separate
	 * from the resource passed to the superclass.
	 */
	private int textViewResourceId;
	
	public LocationListAdapter(Context context, int textViewResourceId, int resource,
			List<LocationVo> locationList) {
		super(context, resource, locationList);
		this.context = context;
		this.locationList = locationList;
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled row is reused and only relabelled; a new one is inflated only when none is
		// passed in.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(context);
			// attachToRoot is false because the parent list adds the row itself.
			v = vi.inflate(textViewResourceId, parent, false);
		}

		TextView tvd = (TextView) v.findViewById(R.id.text1);

		tvd.setText(locationList.get(position).regionName);
		
		return v;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    return this.getView(position, convertView, parent);
	}
	
	public String[] getLocationsAsArray() {
		List<String> asList = new LinkedList<String>();
		for (LocationVo telecomVo : locationList) {
			asList.add(telecomVo.regionName);
		}
		
		// The array is presized to the list, so toArray fills it and returns that same array.
		final String[] asArray = asList.toArray(new String[locationList.size()]);
		return asArray;
	}
}
