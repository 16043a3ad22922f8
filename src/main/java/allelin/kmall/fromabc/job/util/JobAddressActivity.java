/*
 * Lets the user pick an area in up to three steps: a fixed top-level list, then the gugun entries
 * of the chosen sido from JUSO_TBL, then the dong entries of the chosen gugun. The pick goes back
 * to the caller with result code 111 and the extras "area" and "areacode". The row click handlers
 * fill the activity fields area1 and area2 one level at a time, then call resetData. resetData
 * reloads the list through getMapData and recolors the header. The adapter lays the flat list out
 * three entries per row, and tapping a header label clears the deeper choices to go back up a
 * level.
 */
package allelin.kmall.fromabc.job.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import allelin.kmall.BaseNoMenuActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.lib.db.sido.JobDbHelper;

import java.util.ArrayList;

public class JobAddressActivity extends BaseNoMenuActivity {
	private ArrayList<AddressData> listData;
	JobDbHelper dbHelper;
	SQLiteDatabase sqlDB;
	private ListView listView;
	TextView tvArea1, tvArea2, tvArea3;
	/**
	 * area1 and area2 hold the names picked at the first and second level, with "" meaning not yet
	 * picked; area_code holds the code of the last real area clicked.
	 */
	String area1 = "", area2 = "", area3 = "", area_code = "";
	TableLayout table;

	/**
	 * Kept in a field so the adapter's resetData can notify this same instance after swapping its
	 * list.
	 */
	JobAddressActivity.AddressListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_address);
		setTitle(getResources().getString(R.string.job_search_1));

		listView = (ListView) findViewById(R.id.datalist);
		tvArea1 = (TextView) findViewById(R.id.area1);
		tvArea2 = (TextView) findViewById(R.id.area2);
		tvArea3 = (TextView) findViewById(R.id.area3);
		table = (TableLayout) findViewById(R.id.table);

		listData = new ArrayList<AddressData>();
		dbHelper = new JobDbHelper(this);
		sqlDB = dbHelper.getReadableDatabase();
		// getMapData fetches its own readable database and closes it before returning, so every
		// load opens and closes a fresh handle.
		listData = getMapData("", "");

		// The resource id is 0 because getView inflates its own row layout.
		listAdapter = new AddressListAdapter(this, 0, listData);
		listView.setAdapter(listAdapter);

		// Returns to the first level by clearing both choices and reloading the fixed list;
		// area_code is left as is and is overwritten by the next real area click.
		tvArea1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				area1 = "";
				area2 = "";
				listAdapter.resetData(area1, area2);
				table.setBackground(getResources().getDrawable(R.drawable.address_title1));
				tvArea1.setText(getResources().getString(R.string.job_area1));
				tvArea1.setTextColor(Color.parseColor("#ffc00e"));
				tvArea2.setText(getResources().getString(R.string.job_area2));
				tvArea2.setTextColor(Color.parseColor("#000000"));
				tvArea3.setTextColor(Color.parseColor("#000000"));
				listAdapter.notifyDataSetChanged();
			}
		});

		tvArea2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second level exists only once a sido has been chosen, so the tap is ignored
				// before that.
				if (area1.equalsIgnoreCase(""))
					return;
				area2 = "";
				listAdapter.resetData(area1, area2);
				table.setBackground(getResources().getDrawable(R.drawable.address_title2));
				tvArea1.setTextColor(Color.parseColor("#ff0000"));
				tvArea2.setText(getResources().getString(R.string.job_area2));
				tvArea2.setTextColor(Color.parseColor("#ffc00e"));
				tvArea3.setTextColor(Color.parseColor("#000000"));
				listAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Chooses the level from which arguments are empty. An empty a1 gives the fixed list; a1 alone
	 * queries that sido's gugun rows; a1 and a2 query that gugun's dong rows. Each entry takes idx
	 * from column 0 and the gugun or dong name, and a query with no rows yields an empty list.
	 */
	public ArrayList<AddressData> getMapData(String a1, String a2) {
		ArrayList<AddressData> listMapData = new ArrayList<AddressData>();
		sqlDB = dbHelper.getReadableDatabase();
		Cursor cursor;

		// The top level is not read from the database; its codes are fixed here, with "0" for the
		// nationwide entry.
		if (a1.equalsIgnoreCase("")) {
			listMapData.add(new AddressData("0", "- 전국 -", "", ""));
			listMapData.add(new AddressData("11", "서울", "", ""));
			listMapData.add(new AddressData("21", "부산", "", ""));
			listMapData.add(new AddressData("23", "인천", "", ""));
			listMapData.add(new AddressData("24", "광주", "", ""));
			listMapData.add(new AddressData("25", "대전", "", ""));
			listMapData.add(new AddressData("22", "대구", "", ""));
			listMapData.add(new AddressData("26", "울산", "", ""));
			listMapData.add(new AddressData("41", "세종", "", ""));
			listMapData.add(new AddressData("31", "경기도", "", ""));
			listMapData.add(new AddressData("32", "강원도", "", ""));
			listMapData.add(new AddressData("33", "충청북도", "", ""));
			listMapData.add(new AddressData("34", "충청남도", "", ""));
			listMapData.add(new AddressData("35", "전라북도", "", ""));
			listMapData.add(new AddressData("36", "전라남도", "", ""));
			listMapData.add(new AddressData("37", "경상북도", "", ""));
			listMapData.add(new AddressData("38", "경상남도", "", ""));
			listMapData.add(new AddressData("39", "제주", "", ""));
		}

		if (!a1.equalsIgnoreCase("") && a2.equalsIgnoreCase("")) {
			// Rows with an empty dong are the gugun-level rows; sorting by gugun puts a row with
			// an empty gugun, if there is one, first.
			cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE sido = ? AND dong = '' ORDER BY gugun;", new String[] { a1 });
			while (cursor.moveToNext()) {
				listMapData.add(new AddressData(cursor.getString(0), cursor.getString(2), cursor.getString(2), ""));
				System.out.println("");
			}
			cursor.close();
		}

		if (!a1.equalsIgnoreCase("") && !a2.equalsIgnoreCase("")) {
			// Sorting by dong puts a row with an empty dong first, so that row lands in the first
			// cell of row 0.
			cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE sido = ? AND gugun = ? ORDER BY dong;", new String[] { a1, a2 });
			while (cursor.moveToNext()) {
				listMapData.add(new AddressData(cursor.getString(0), cursor.getString(3), cursor.getString(2), cursor.getString(3)));
			}
			cursor.close();
		}

		sqlDB.close();
		return listMapData;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up button finishes without calling setResult, so the caller receives the default
			// cancelled result.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items.
		return true;
	}

	/**
	 * Shows the flat list three entries per row. resetData replaces the list field, and getCount
	 * and getView read that field rather than the array passed to super.
	 */
	class AddressListAdapter extends ArrayAdapter<AddressData> {
		private ArrayList<AddressData> list;
		private LayoutInflater layoutInflater;
		private Context mContext;
		JobDbHelper dbHelper;
		SQLiteDatabase sqlDB;

		public AddressListAdapter(Context context, Integer textViewResourceId, ArrayList<AddressData> list) {
			super(context, textViewResourceId, list);
			this.list = list;
			layoutInflater = LayoutInflater.from(context);
			mContext = context;
		}

		// Each row shows up to three areas.
		@Override
		public int getCount() {
			// Rounds up, so 18 entries give 6 rows and 19 give 7.
			int count = 0;
			if (list.size() % 3 == 0)
				count = list.size() / 3;
			else
				count = (list.size() / 3) + 1;
			return count;
		}

		@Override
		public AddressData getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			final ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the six views are looked up only
			// once per inflated row.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.row_job_address, parent, false);
				holder = new ViewHolder();
				holder.tvArea1 = (TextView) convertView.findViewById(R.id.area1);
				holder.tvArea2 = (TextView) convertView.findViewById(R.id.area2);
				holder.tvArea3 = (TextView) convertView.findViewById(R.id.area3);
				holder.tvArea1code = (TextView) convertView.findViewById(R.id.area1code);
				holder.tvArea2code = (TextView) convertView.findViewById(R.id.area2code);
				holder.tvArea3code = (TextView) convertView.findViewById(R.id.area3code);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// With an empty list a toast is shown and the inflated row is returned unfilled.
			if (list.size() == 0) {
				Toast.makeText(context, "데이터를 가져오지 못했습니다. 네트워크 연결을 확인해주세요. ", Toast.LENGTH_SHORT).show();
				return convertView;
			}

			int size = 0;
			if (list.size() % 3 == 0)
				size = list.size() / 3;
			else
				size = (list.size() / 3) + 1;

			if (size < (position + 1))
				return null;

			AddressData ma = list.get(position);

			// Row p shows entries 3p, 3p+1 and 3p+2; row 2, for example, shows entries 6, 7 and 8.
			// Missing trailing cells are blanked so a recycled row does not keep old names.
			holder.tvArea1.setText(list.get(position * 3).getArea1());
			holder.tvArea1code.setText(list.get(position * 3).getIdx());
			if (list.size() > (position * 3 + 1)) {
				holder.tvArea2.setText(list.get(position * 3 + 1).getArea1());
				holder.tvArea2code.setText(list.get(position * 3 + 1).getIdx());
			} else {
				holder.tvArea2.setText("");
			}
			if (list.size() > (position * 3 + 2)) {
				holder.tvArea3.setText(list.get(position * 3 + 2).getArea1());
				holder.tvArea3code.setText(list.get(position * 3 + 2).getIdx());
			} else {
				holder.tvArea3.setText("");
			}

			// An empty name in the first cell is shown as "- 전체 -" with its code cleared, which
			// the click handler below treats as choosing the whole parent area.
			if (holder.tvArea1.getText().toString().equalsIgnoreCase("")) {
				holder.tvArea1.setText("- 전체 -");
				holder.tvArea1code.setText("");
				holder.tvArea1.setTextSize(25);
			} else {
				holder.tvArea1.setTextSize(16);
			}
			// Sets the final text size by position alone, overriding the sizes set just above: 25
			// for the first cell of row 0 and 16 for every other row.
			if (position == 0)
				holder.tvArea1.setTextSize(25);
			else
				holder.tvArea1.setTextSize(16);



			holder.tvArea1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.tvArea1.getText().toString().equalsIgnoreCase(""))
						return;
					// Only a real area records its code. A "전체" entry keeps the code picked at
					// the level above, so the result carries the parent area's code; the top-level
					// "전국" entry sends its own code.
					if (!holder.tvArea1.getText().toString().contains("전체") &&
							!holder.tvArea1.getText().toString().contains("전국")){
						// A real area records its own code; the "전체" and "전국" entries fall to the
						// else branch instead.
						area_code = holder.tvArea1code.getText().toString();
					} else {
						System.out.println("area_code = " + area_code);
						// At the top level, stripping the dashes from "- 전국 -" and trimming gives
						// "전국", which is sent with code "0".
						if(area1.equalsIgnoreCase("")) {
							Intent intent = new Intent();
							intent.putExtra("area", holder.tvArea1.getText().toString().replaceAll("-","").trim());
							intent.putExtra("areacode", holder.tvArea1code.getText().toString());
							setResult(111, intent);
							finish();
						} else if(area2.equalsIgnoreCase("")) {
							Intent intent = new Intent();
							intent.putExtra("area", area1 + " " + holder.tvArea1.getText().toString().replaceAll("-","").trim());
							intent.putExtra("areacode", area_code);
							setResult(111, intent);
							finish();
						}
						// At the third level "전체" sends "<area1> <area2> 전체" with the code
						// recorded when the gugun was clicked.
						if(!area1.equalsIgnoreCase("") && !area2.equalsIgnoreCase("")) {
							Intent intent = new Intent();
							intent.putExtra("area", area1 + " " + area2 + " " + holder.tvArea1.getText().toString().replaceAll("-","").trim());
							intent.putExtra("areacode", area_code);
							setResult(111, intent);
							finish();
						}
					}

					// Once both levels are set, a real area ends the pick with its own dong code.
					if (!area1.equalsIgnoreCase("") && !area2.equalsIgnoreCase("")) {
						Intent intent = new Intent();
						intent.putExtra("area", area1 + " " + area2 + " " + holder.tvArea1.getText());
						intent.putExtra("areacode", area_code);
						setResult(111, intent);
						finish();
					}
					// Checked before area1 is assigned, so one click fills only one level; in the
					// reverse order a first-level click would set area1 and then area2 to the same
					// name.
					if (!area1.equalsIgnoreCase("") && area2.equalsIgnoreCase("")) {
						area2 = holder.tvArea1.getText().toString();
					}
					if (area1.equalsIgnoreCase("")) {
						area1 = holder.tvArea1.getText().toString();
					}
					// Reloads the list for the new level; resetData itself skips the reload when
					// the choice was "전국" or "전체".
					resetData(area1, area2);
				}
			});
			// Only the first cell can become "- 전체 -", so the second and third cells always record
			// their own code before the same level logic runs.
			holder.tvArea2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.tvArea2.getText().toString().equalsIgnoreCase(""))
						return;
					area_code = holder.tvArea2code.getText().toString();
					if (!area1.equalsIgnoreCase("") && !area2.equalsIgnoreCase("")) {
						Intent intent = new Intent();
						intent.putExtra("area", area1 + " " + area2 + " " + holder.tvArea2.getText());
						intent.putExtra("areacode", area_code);
						setResult(111, intent);
						finish();
					}
					if (!area1.equalsIgnoreCase("") && area2.equalsIgnoreCase("")) {
						area2 = holder.tvArea2.getText().toString();
					}
					if (area1.equalsIgnoreCase("")) {
						area1 = holder.tvArea2.getText().toString();
					}
					System.out.println("area_code = " + area_code);
					resetData(area1, area2);
				}
			});
			holder.tvArea3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.tvArea3.getText().toString().equalsIgnoreCase(""))
						return;
					area_code = holder.tvArea3code.getText().toString();
					if (!area1.equalsIgnoreCase("") && !area2.equalsIgnoreCase("")) {
						Intent intent = new Intent();
						intent.putExtra("area", area1 + " " + area2 + " " + holder.tvArea3.getText());
						intent.putExtra("areacode", area_code);
						setResult(111, intent);
						finish();
					}
					if (!area1.equalsIgnoreCase("") && area2.equalsIgnoreCase("")) {
						area2 = holder.tvArea3.getText().toString();
					}
					if (area1.equalsIgnoreCase("")) {
						area1 = holder.tvArea3.getText().toString();
					}
					System.out.println("area_code = " + area_code);
					resetData(area1, area2);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvArea1, tvArea2, tvArea3, tvArea1code, tvArea2code, tvArea3code;
		}

		public void resetData(String area1, String area2) {
			// A "전국" or "전체" choice ends the pick, so no further level is loaded for it.
			if (!area1.contains("전국") && !area2.contains("전체")) {
				// Replaces the list that getCount and getView read, then notifies the outer
				// adapter, which is this instance.
				list = getMapData(area1, area2);
				listAdapter.notifyDataSetChanged();
				// Chosen levels turn red and the level now shown turns #ffc00e. The area2 block
				// runs second, so its background wins once both levels are set.
				if (!area1.equalsIgnoreCase("")) {
					table.setBackground(getResources().getDrawable(R.drawable.address_title2));
					tvArea1.setText(area1);
					tvArea1.setTextColor(Color.parseColor("#ff0000"));
					tvArea2.setTextColor(Color.parseColor("#ffc00e"));
				}
				if (!area2.equalsIgnoreCase("")) {
					table.setBackground(getResources().getDrawable(R.drawable.address_title3));
					tvArea2.setText(area2);
					tvArea2.setTextColor(Color.parseColor("#ff0000"));
					tvArea3.setTextColor(Color.parseColor("#ffc00e"));
				}
			}
		}
	}
}
