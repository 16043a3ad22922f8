/*
 * Lets the user pick an area in two steps and returns the choice to the calling activity.
 * getMapData builds the entries for the current level: a fixed list of 18 regions when none is
 * chosen, or the chosen region's districts read from JUSO_TBL2. AddressListAdapter shows that list
 * three entries per row. Its click handlers update the shared fields area1, area2 and area_code,
 * and then either reload the list through resetData or end the activity with result code 111 and
 * the extras "area" and "areacode". The two header TextViews step back to the region list or to
 * the chosen region's districts.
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

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.lib.db.sido.JobDbHelper;

import java.util.ArrayList;

public class JobAddress2Activity extends BaseActivity  {

    private ListView listView;
    
    AddressListAdapter listAdapter;
    private ArrayList<AddressData> listData;
    
    JobDbHelper dbHelper;
    SQLiteDatabase sqlDB;

    TextView tvArea1;
    TextView tvArea2;
    
    /**
     * Name of the chosen region and district; an empty string means that level is not chosen yet,
     * and getMapData and every click handler branch on it.
     */
    String area1 = "";
	String area2 = "";
	/**
	 * Code of the last clicked normal cell; it is sent as "areacode" when a district-level choice
	 * ends the activity.
	 */
	String area_code = "";
	
	TableLayout table;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_address2);
		
		setTitle(getResources().getString(R.string.job_search_1));
		
		this.listView = (ListView) findViewById(R.id.datalist);
		tvArea1 = (TextView) findViewById(R.id.area1);
		tvArea2 = (TextView) findViewById(R.id.area2);
		
		table = (TableLayout) findViewById(R.id.table);
		
		listData = new ArrayList<AddressData>();
		
		dbHelper = new JobDbHelper(JobAddress2Activity.this);
		sqlDB = dbHelper.getReadableDatabase();
        
		listData = getMapData("", "");
		listAdapter = new AddressListAdapter(this, 0, listData);
		listView.setAdapter(listAdapter);
		
		// Tapping the first header returns to the top level: both selections are cleared, the
		// region list is reloaded, and the header texts and colours are reset.
		tvArea1.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				area1 = "";
				area2 = "";
     			listAdapter.resetData(area1, area2);
     			table.setBackground(getResources().getDrawable(R.drawable.address_title4));

     			tvArea1.setText(getResources().getString(R.string.job_area1));
     			tvArea1.setTextColor(Color.parseColor("#ffc00e"));

     			tvArea2.setText(getResources().getString(R.string.job_area2));
     			tvArea2.setTextColor(Color.parseColor("#000000"));
     			listAdapter.notifyDataSetChanged();
			}
		});
		// Tapping the second header does nothing until a region is chosen; after that it clears
		// the district and reloads that region's districts.
		tvArea2.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(area1.equalsIgnoreCase("")) {
					return;					
				}
				else{
					area2 = "";
         			listAdapter.resetData(area1, area2);     				
         			tvArea1.setTextColor(Color.parseColor("#ffffff"));
         			tvArea2.setText(getResources().getString(R.string.job_area2));
         			tvArea2.setTextColor(Color.parseColor("#ffc00e"));
         			
         			listAdapter.notifyDataSetChanged();
				}
				
			}
		});
	}

	/**
	 * With area1 empty this returns the fixed region list, whose first entry is the nationwide
	 * choice with code "0". With area1 set and area2 empty it returns each JUSO_TBL2 row for that
	 * region whose dong is empty, ordered by gugun, keeping idx and gugun. With both set it
	 * returns an empty list. The database is opened at the start and closed before returning, so
	 * each call opens it again.
	 */
	public ArrayList<AddressData> getMapData(String area1, String area2) {
		ArrayList<AddressData> data = new ArrayList<AddressData>();
		sqlDB = dbHelper.getReadableDatabase();
		
		Cursor c;
		// 1단계
		if(area1.equalsIgnoreCase("")) {
			data.add(new AddressData("0","- 전국 -", "", ""));
			data.add(new AddressData("11", "서울", "", ""));				
			data.add(new AddressData("21", "부산", "", ""));		
			data.add(new AddressData("23", "인천", "", ""));		
			data.add(new AddressData("24", "광주", "", ""));		
			data.add(new AddressData("25", "대전", "", ""));		
			data.add(new AddressData("22", "대구", "", ""));		
			data.add(new AddressData("26", "울산", "", ""));		
			data.add(new AddressData("41", "세종", "", ""));	
			data.add(new AddressData("31", "경기도", "", ""));	
			data.add(new AddressData("32", "강원도", "", ""));	
			data.add(new AddressData("33", "충청북도", "", ""));	
			data.add(new AddressData("34", "충청남도", "", ""));	
			data.add(new AddressData("35", "전라북도", "", ""));	
			data.add(new AddressData("36", "전라남도", "", ""));	
			data.add(new AddressData("37", "경상북도", "", ""));	
			data.add(new AddressData("38", "경상남도", "", ""));	
			data.add(new AddressData("39", "제주", "", ""));		
		} 
		// 2단계..
		if(!area1.equalsIgnoreCase("")) {
			if(area2.equalsIgnoreCase("")) {
				// area1 holds the shown region name, for example "서울", so it is matched against
				// sido by name through a bound parameter, not by the numeric code.
				c = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL2 WHERE sido = ?" +
		                                  " AND dong = ''" +
		                                  " ORDER BY gugun;", new String[] { area1 });
				while(c.moveToNext()){
					data.add(new AddressData(c.getString(0), c.getString(2), c.getString(2), ""));
					System.out.println();
				}
				c.close();				
			}
		}

		sqlDB.close();
		return data;
	}
	
	/**
	 * Shows the current list as rows of three cells. resetData replaces the list field, and
	 * getCount and getView read that field, so a reload changes what is shown.
	 */
	class AddressListAdapter extends ArrayAdapter<AddressData> {

		private ArrayList<AddressData> list;
		private LayoutInflater layoutInflater;
		private Context mContext;

		JobDbHelper dbHelper;
	    SQLiteDatabase sqlDB;
		
		public AddressListAdapter(Context context, Integer itemLayoutId,
				ArrayList<AddressData> listAddress) {
			super(context, itemLayoutId, listAddress);
			this.list = listAddress;
			this.layoutInflater = LayoutInflater.from(context);
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// One row per three entries, rounded up: 18 regions give 6 rows, and 17 entries would
			// also give 6.
			if(list.size()%3==0) {
				return list.size()/3;
			}
			else return list.size()/3+1;
		}

		@Override
		public AddressData getItem(int arg0) {
			return this.list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Fills one row with entries position*3 to position*3+2 and attaches fresh click listeners
		 * on every call, because a recycled view keeps its holder but must act on the current
		 * entries. Properties are set on both branches, such as the first cell's size of 25 on row
		 * 0 and 16 elsewhere, so a reused view does not keep another row's look.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			Context context = parent.getContext();
			final ViewHolder holder;
			if (view == null) {
				view = layoutInflater.inflate(R.layout.row_job_address, parent, false);
				holder = new ViewHolder();
				holder.tvArea1 = (TextView)view.findViewById(R.id.area1);
				holder.tvArea2 = (TextView)view.findViewById(R.id.area2);
				holder.tvArea3 = (TextView)view.findViewById(R.id.area3);
				holder.tvArea1code = (TextView)view.findViewById(R.id.area1code);
				holder.tvArea2code = (TextView)view.findViewById(R.id.area2code);
				holder.tvArea3code = (TextView)view.findViewById(R.id.area3code);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			
			if(this.list.size()==0){
				Toast.makeText(context,"데이터를 가져오지 못했습니다. 네트워크 연결을 확인해주세요. ", Toast.LENGTH_SHORT).show();
				return view;
			}
			
			
			int count = 0;
			if(list.size()%3==0) {
				count =list.size()/3;
			}
			else count = list.size()/3+1;
			
			if(count<position+1) {
				return null;
			}
			
			AddressData entry = list.get(position);	
			// each row shows three consecutive areas
			int eachRow = position * 3;
			// Row 2, for example, shows entries 6, 7 and 8. Cells past the end of the list are
			// blanked because a recycled view may still hold older text.
			holder.tvArea1.setText(list.get(eachRow).getArea1());
			holder.tvArea1code.setText(list.get(eachRow).getIdx());
			
			if(list.size() > eachRow+1) {
				holder.tvArea2.setText(list.get(eachRow+1).getArea1());
				holder.tvArea2code.setText(list.get(eachRow+1).getIdx());
			} else {
				holder.tvArea2.setText("");
			}
			if(list.size() > eachRow+2) {
				holder.tvArea3.setText(list.get(eachRow+2).getArea1());
				holder.tvArea3code.setText(list.get(eachRow+2).getIdx());
			} else {
				holder.tvArea3.setText("");
			}
			// A first cell with an empty name is shown as the "all" choice with no code. In a
			// district query, ORDER BY gugun sorts a row with an empty gugun first.
			if(holder.tvArea1.getText().toString().equalsIgnoreCase("")) {
				holder.tvArea1.setText("- 전체 -");
				holder.tvArea1code.setText("");
			}
			// 전국에 해당하면 크게 해줌.
			if(position==0)
				holder.tvArea1.setTextSize(25);
			else 
				holder.tvArea1.setTextSize(16);
			
			// A normal first cell stores its code. At the top level it then becomes area1 and that
			// region's districts load. Below the top level it ends the activity, with "area" made
			// of area1, area2 and the cell text joined by single spaces, so an empty area2 leaves
			// two spaces. finish() does not return, so the rest of the handler still runs.
			holder.tvArea1.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if(holder.tvArea1.getText().toString().equalsIgnoreCase("")) {
						return;					
					}
					else {
						// A normal area stores its code. The "all" and "nationwide" labels instead
						// finish with a result built from the current level; the top-level
						// "nationwide" entry sends its own code.
						if(!holder.tvArea1.getText().toString().contains("전체")&&
								!holder.tvArea1.getText().toString().contains("전국")){
							area_code = holder.tvArea1code.getText().toString();
							System.out.println("area_code " + area_code);
						}
						else {
							// Nationwide at the top level sends the label without dashes, trimmed
							// to "전국", along with the entry's own code "0".
							if (area1.equalsIgnoreCase("")) {
								Intent it = new Intent();
								String tmp = holder.tvArea1.getText().toString().replaceAll("-", "").trim();
								it.putExtra("area", tmp);
								it.putExtra("areacode", holder.tvArea1code.getText().toString());
								setResult(111, it);
								finish();
							}
							else if (area2.equalsIgnoreCase("")) {
								Intent it = new Intent();
								String tmp = holder.tvArea1.getText().toString().replaceAll("-", "").trim();
								it.putExtra("area", area1 + " " + tmp);
								it.putExtra("areacode", area_code);
								setResult(111, it);
								finish();
							}
							if (!area1.equalsIgnoreCase("")) {
								Intent it = new Intent();
								String tmp = holder.tvArea1.getText().toString().replaceAll("-", "").trim();
								it.putExtra("area", area1 + " " + area2 + " " + tmp);
								it.putExtra("areacode", area_code);
								setResult(111, it);
								finish();
							}
						}

						if (!area1.equalsIgnoreCase("")) {
							Intent it = new Intent();
							it.putExtra("area",
									area1 + " " + area2 + " "
											+ holder.tvArea1.getText());
							it.putExtra("areacode", area_code);
							setResult(111, it);
							finish();
						}
						
						if(!area1.equalsIgnoreCase("")&&area2.equalsIgnoreCase("")){
							area2 = holder.tvArea1.getText().toString();
						}
						
						// Only a top-level click sets area1. After a nationwide pick, the label "-
						// 전국 -" is stored here, but resetData skips the reload because the label
						// contains 전국.
						if(area1.equalsIgnoreCase("")) {
							area1 = holder.tvArea1.getText().toString();
						}
						
						resetData(area1, area2);
					}
					
				}
			});
			
			// The second and third cells follow the steps of a normal first cell: store the code,
			// end with the full area below the top level, or else take the name as area1 and
			// reload.
			holder.tvArea2.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if(holder.tvArea2.getText().toString().equalsIgnoreCase("")) {
						return;					
					}
					else {
						area_code = holder.tvArea2code.getText().toString();
						System.out.println("area_code " + area_code);
						
						if(!area1.equalsIgnoreCase("")) {
							Intent it = new Intent();
							it.putExtra("area", area1 + " " + area2 + " " + holder.tvArea2.getText());
							it.putExtra("areacode", area_code);
							setResult(111, it);
							finish();
						}
						
						if(!area1.equalsIgnoreCase("")&&area2.equalsIgnoreCase("")){
							area2 = holder.tvArea2.getText().toString();
						}
						
						if(area1.equalsIgnoreCase("")) {
							area1 = holder.tvArea2.getText().toString();
						}
						
						resetData(area1, area2);
					}
				}
			});
			
			holder.tvArea3.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if(holder.tvArea3.getText().toString().equalsIgnoreCase("")) {
						return;					
					}
					else {
						area_code = holder.tvArea3code.getText().toString();
						System.out.println("area_code " + area_code);
						
						if(!area1.equalsIgnoreCase("")) {
							Intent it = new Intent();
							it.putExtra("area", area1 + " " + area2 + " " + holder.tvArea3.getText());
							it.putExtra("areacode", area_code);
							setResult(111, it);
							finish();
						}
						
						if(!area1.equalsIgnoreCase("")&&area2.equalsIgnoreCase("")){
							area2 = holder.tvArea3.getText().toString();
						}
						
						if(area1.equalsIgnoreCase("")) {
							area1 = holder.tvArea3.getText().toString();
						}
						resetData(area1, area2);
					}
				}
			});
			
			return view;
		}
		
		/**
		 * Reloads the list for the given selection and updates the headers: a chosen region
		 * appears in the first header in red with the second highlighted, and a chosen district
		 * appears in the second header in white.
		 */
		public void resetData(String area1, String area2) {
			System.out.println("area1 "+area1);
			System.out.println("area2 "+area2);
			// Nationwide and "all" choices end the activity instead of opening another level, so
			// no reload is done for them.
			if(area1.contains("전국")||area2.contains("전체")) 
				return;
			
			list = getMapData(area1, area2);
			listAdapter.notifyDataSetChanged();
			
			if(!area1.equalsIgnoreCase("")) {
				table.setBackground(getResources().getDrawable(R.drawable.address_title5));

				tvArea1.setText(area1);
				tvArea1.setTextColor(Color.parseColor("#ff0000"));
				tvArea2.setTextColor(Color.parseColor("#ffc00e"));
			}
			
			if(!area2.equalsIgnoreCase("")) {
				tvArea2.setText(area2);
				tvArea2.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		
		class ViewHolder {
			TextView tvArea1;
			TextView tvArea2;
			TextView tvArea3;
			TextView tvArea1code;
			TextView tvArea2code;
			TextView tvArea3code;
		}
	}

	/**
	 * Returns true without adding any items, so the menu holds nothing of its own.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's home button closes the picker without calling setResult.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}	
	
}
