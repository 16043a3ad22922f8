/*
 * Shows a searchable list of nations built from three parallel string-array resources, and hands
 * the tapped nation's code and currency back to the caller as an activity result. onCreate builds
 * one map per nation and adds it to both original_list and list. A text watcher then swaps the
 * list field between original_list and a filtered copy. The inner adapter reads that outer list
 * field rather than the list given to its constructor, so reassigning the field and calling
 * notifyDataSetChanged is what changes the visible rows.
 */
package allelin.kmall.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectExchangeNationActivity extends BaseActivity {

	String [] nation_list;
	String [] nation_code;
	String [] nation_currency;
	/**
	 * list is what the adapter shows, and original_list keeps every nation for filtering. Both
	 * start out holding the same map objects.
	 */
	List<Map> list = new ArrayList<>();
	List<Map> original_list = new ArrayList<>();

	ListAdapter listAdapter;

	SharedPreferences.Editor editor;
	private SharedPreferences pref;
	Context mContext;
	Resources mRes;

	ImageButton ibBack;
	ImageView ivLogo;
	TextView tvTitle;
	ListView lvList;
	EditText etSearch;
	ImageView ivSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_exchange_nation);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
		editor = pref.edit();
		mContext = this;
		mRes = getResources();

		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ivLogo = (ImageView) findViewById(R.id.ivLogo);
		lvList = (ListView) findViewById(R.id.lvList);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);

		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectExchangeNationActivity.this.finish();
			}
		});

		ivLogo.setVisibility(View.GONE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(mRes.getString(R.string.exchange_select_nation));

		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectExchangeNationActivity.this.finish();
			}
		});

		lvList = (ListView) findViewById(R.id.lvList);

		nation_list = getResources().getStringArray(R.array.exchange_nation_list);
		nation_code = getResources().getStringArray(R.array.exchange_nation_code);
		nation_currency = getResources().getStringArray(R.array.exchange_currency);

		// The loop runs over nation_currency's length and indexes the other two arrays with the
		// same i, so each must have at least as many entries. For example, arrays of 5 entries
		// each give 5 rows, with row 2 joining entry 2 of each array.
		for(int i = 0; i < nation_currency.length; i++){
			Map map = new HashMap();
			map.put("name", nation_list[i]);
			map.put("code", nation_code[i]);
			map.put("currency", nation_currency[i]);
			original_list.add(map);
			list.add(map);
			System.out.println(nation_list[i]);
		}

		System.out.println(list.size());

		listAdapter = new ListAdapter(mContext, 0, list);
		lvList.setAdapter(listAdapter);

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The filter matches case-insensitively on a substring of the name or the
				// currency. Typing "usd" keeps a row whose currency is "USD". Empty text restores
				// original_list itself rather than a copy.
				String search = etSearch.getText().toString();
				if(search.equals("")){
					list = original_list;
				} else{
					list = new ArrayList<>();
					for(Map item : original_list){
						if(item.get("name").toString().toLowerCase().contains(search.toLowerCase()) || item.get("currency").toString().toLowerCase().contains(search.toLowerCase())){
							list.add(item);
						}
					}
				}

				// The watcher is registered after listAdapter is assigned, and this check keeps it
				// from calling the adapter when the adapter is null.
				if(listAdapter != null){
					listAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	class ListAdapter extends ArrayAdapter<Map> {
		private Context mContext;
		private LayoutInflater layoutInflater;
		public ListAdapter(Context context, Integer listLayoutId, List<Map> items) {
			super(context, listLayoutId, items);
			layoutInflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public int getCount() {
			// Count and items come from the outer list field, so a filter that reassigns list
			// takes effect here.
			return list.size();
		}

		@Override
		public Map getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			Context context = parent.getContext();

			// A row is bound only when list has an entry at pos; otherwise convertView is returned
			// as it arrived.
			if(list.size() != 0 && list.get(pos) != null){
				ViewHolder holder;
				// Rows are reused: a new row is inflated only when none is recycled, and its views
				// are cached in a ViewHolder stored as the row's tag.
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.list_exchange_nation, parent, false);
					holder = new ViewHolder();
					holder.nationImg = (ImageView) convertView.findViewById(R.id.nationImg);
					holder.nationName = (TextView) convertView.findViewById(R.id.nationName);
					holder.nationCode = (TextView) convertView.findViewById(R.id.nationCode);
					holder.nationCurrency = (TextView) convertView.findViewById(R.id.nationCurrency);
					holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				try{
					// The flag drawable is looked up by name, "country_square_" plus the nation
					// code, in package "allelin.kmall". Any exception while binding is caught and
					// printed, which can leave the row only partly filled.
					int resId = mRes.getIdentifier("country_square_" + list.get(pos).get("code").toString(), "drawable", "allelin.kmall");
					System.out.println(list.get(pos).get("name").toString() + " " + resId);
					Picasso.with(context).load(resId).into(holder.nationImg);
					holder.nationName.setText(list.get(pos).get("name").toString());
					holder.nationCode.setText(list.get(pos).get("code").toString());
					holder.nationCurrency.setText(list.get(pos).get("currency").toString());
					// The listener is set again on every bind so a recycled row carries the
					// current pos. It reads list when the row is clicked, not when it is bound.
					holder.llItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent resultIntent = new Intent();
							resultIntent.putExtra("code", list.get(pos).get("code").toString());
							resultIntent.putExtra("currency", list.get(pos).get("currency").toString());
							// setResult comes before finish so the caller receives the "code" and
							// "currency" extras with RESULT_OK.
							setResult(Activity.RESULT_OK, resultIntent);
							SelectExchangeNationActivity.this.finish();
						}
					});

				}

				catch (Exception e){
					System.out.println(e.toString());
				}

			}
			return convertView;
		}

		/**
		 * Caches a row's child views so a recycled row needs no further findViewById lookups.
		 */
		class ViewHolder {
			TextView nationName;
			TextView nationCode;
			TextView nationCurrency;
			ImageView nationImg;
			LinearLayout llItem;
		}
	}
}
