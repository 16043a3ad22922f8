/*
 * Shows a list of telecoms in an Android list or spinner, labelling each row with its telecomName.
 * Drop-down rows share the same row code and layout. getTelecomsAsArray returns the names in list
 * order. removeDummyTelecomVo takes out a placeholder entry and then reloads the adapter so the
 * widget redraws without it.
 */
package allelin.kmall.topup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

import java.util.LinkedList;
import java.util.List;

public class TelecomListAdapter extends ArrayAdapter<TelecomVo> {
	private Context context;
	private List<TelecomVo> telecomList;
	private int textViewResourceId;

	public TelecomListAdapter(Context context, int textViewResourceId, int resource,
			List<TelecomVo> telecomList) {
		super(context, resource, telecomList);
		this.context = context;
		this.telecomList = telecomList;
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(textViewResourceId, parent, false);
		}

		// The row layout must have a TextView with id text1, or this lookup returns null and
		// setText fails.
		TextView tvd = (TextView) v.findViewById(R.id.text1);

		tvd.setText(telecomList.get(position).telecomName);
		
		return v;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    return this.getView(position, convertView, parent);
	}
	
	public String[] getTelecomsAsArray() {
		List<String> asList = new LinkedList<String>();
		for (TelecomVo telecomVo : telecomList) {
			asList.add(telecomVo.telecomName);
		}
		
		final String[] asArray = asList.toArray(new String[telecomList.size()]);
		return asArray;
	}
	
	public void removeDummyTelecomVo() {
		// Only the first DummyTelecomVo found is removed; any later ones stay.
		for (TelecomVo telecomVo : this.telecomList) {
			if(telecomVo instanceof DummyTelecomVo) {
				this.telecomList.remove(telecomVo);
				// 아래까지 안해주면 적용이 안 된다 -_-;
				final List<TelecomVo> newList = new LinkedList<TelecomVo>(this.telecomList);
				clear();
				addAll(newList);
				notifyDataSetChanged();
				// Leaving the loop right away keeps the for-each from touching the changed list,
				// which would throw ConcurrentModificationException.
				break;
			}
		}
	}
}
