/*
 * Supplies rows for an ArrayAdapter over a list of strings, inflating a separately given layout
 * for each row and showing the item in that row's text1 view. The drop-down list reuses the same
 * rows.
 */
package allelin.kmall.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import allelin.kmall.R;

import java.util.List;

public class EmailListAdapter extends ArrayAdapter<String> {
	private List<String> list;
	private Context context;
	private int groupid;
	private LayoutInflater inflater;
	
	/**
	 * groupid is the row layout used by getView; id only goes to the ArrayAdapter superclass.
	 */
	public EmailListAdapter(Context context, int groupid, int id, List<String> list) {
		super(context, id, list);
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupid = groupid;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A new row is inflated on every call, and the layout must contain a TextView with id
		// text1 or the setText call below fails.
		View rowView = inflater.inflate(groupid, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.text1);
		textView.setText(this.list.get(position));

		return rowView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView,ViewGroup parent){
		return getView(position, convertView, parent);
	}
}
