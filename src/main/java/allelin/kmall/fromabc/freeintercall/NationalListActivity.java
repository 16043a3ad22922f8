/*
 * Shows a searchable list of nations read from the nation database and returns the tapped nation
 * to the caller. Each keystroke in the search box stores the text in mSearchKeyword and calls
 * displayList, which rebuilds mContactsList from a fresh query and gives the ListView a new
 * adapter. While rows are copied, addContact drops every entry whose name does not match the
 * keyword. The click listener indexes into mContactsList, so positions line up with the rows the
 * current adapter shows. It puts the entry's fields into a result Intent and finishes.
 */
package allelin.kmall.fromabc.freeintercall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.entity.NationContact;
import allelin.kmall.fromabc.lib.db.phonecall.NationDbHelper;
import allelin.kmall.fromabc.lib.phonecall.CodeInfo;
import allelin.kmall.fromabc.lib.phonecall.HangulUtils;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class NationalListActivity extends BaseNaviMenuActivity {

	/**
	 * Created on first use, either in getContactsList or in onCreate, whichever runs first.
	 */
	private NationDbHelper mHelper = null;
	private ListView lvList;
	private List<NationContact> mContactsList;
	/**
	 * Null or whitespace-only means no filtering; any other value keeps only names whose
	 * initial-sound string contains it.
	 */
	private String mSearchKeyword;

	/**
	 * Variant that takes the image code as a String along with free-call and per-minute charge
	 * fields; it applies the same keyword filter as the int variant.
	 */
	private void addContact(List<NationContact> contactsList, String name, String number, String time, String nationImgCode, String avaFreeCall, String chargeByMin, String nameEn, int countryDisplay, String nationCode) throws Exception {

		if (contactsList == null) {
			throw new NullPointerException("contactList\ufffd?null ?\ufffd\ub2c8??");
		}

		// The blank test trims the keyword, but the match below uses it untrimmed, so "ab " only
		// matches if the returned string contains the trailing space.
		if (mSearchKeyword != null && !"".equals(mSearchKeyword.trim())) {
			String hangul = HangulUtils.getHangulInitialSound(name, mSearchKeyword);
			// A null result from HangulUtils counts as no match, so the entry is dropped.
			if (hangul != null && hangul.indexOf(mSearchKeyword) >= 0) {
				// keyword matches, keep the entry
			} else {
				return;
			}
		}

		contactsList.add(new NationContact(name, number, time, nationImgCode, avaFreeCall, chargeByMin, nameEn, countryDisplay, nationCode));
	}

	/**
	 * Variant used by getContactsList, taking the image code as an int.
	 */
	private void addContact(List<NationContact> contactsList, String name, String number, String time, int nationImgCode, String nationCode, int countryDisplay,String nationNameEn) throws Exception {
		if (contactsList == null) {
			throw new NullPointerException("contactList\ufffd?null ?\ufffd\ub2c8??");
		}

		if (mSearchKeyword != null && !"".equals(mSearchKeyword.trim())) {
			String hangul = HangulUtils.getHangulInitialSound(name, mSearchKeyword);
			if (hangul != null && hangul.indexOf(mSearchKeyword) >= 0) {
				// keyword matches, keep the entry
			} else {
				return;
			}
		}
		Log.d("Allelin.App", "Array Nation : "+ name+","+number+","+time+","+nationImgCode+","+nationCode+","+countryDisplay+","+nationNameEn);
		// Arguments are reordered for this constructor: the English name goes in the fifth slot
		// and an empty string in the seventh, before the nation code.
		contactsList.add(new NationContact(name, number, time, nationImgCode, nationNameEn, countryDisplay, "",nationCode));
	}

	/**
	 * Builds a new list on every call, so each search re-reads all rows rather than narrowing the
	 * previous result.
	 */
	private List<NationContact> getContactsList() throws Exception {

		List<NationContact> contactsList = new ArrayList<NationContact>();

		if(mHelper == null) {
			Log.d("Allelin.App", "Nation : mHelper is nuill!!!!");
			mHelper = new NationDbHelper(this);
			}

		Cursor cursor = mHelper.getNationsInformation("2", null);
		
		PrefUtil prefUtil = new PrefUtil(this);
		String nation = prefUtil.getNation();
		
		while (cursor.moveToNext()) {

			// display name column depends on the selected language
			String name;
			// The display column follows the saved language: "kr" reads column 0, "cn" reads
			// column 8, and anything else, including null, reads column 9. Since nameEn is also
			// column 9, in that last case both names match.
			if ("kr".equals(nation)) {
				name = cursor.getString(0);
			} else if ("cn".equals(nation)) {
				name = cursor.getString(8);
			} else {
				name = cursor.getString(9);
			}
			String nameEn = cursor.getString(9);
			
			System.out.println(" Name : " +  cursor.getString(0) + ", Code : " + cursor.getString(1) + ", Time : " + cursor.getString(2)  + ", ImageCode:"  + cursor.getString(7));
			
			// Column 7 must hold digits; otherwise parseInt throws, and the exception leaves this
			// method and is logged by the caller.
			addContact(contactsList, name, cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(7)), cursor.getString(14), cursor.getInt(11), nameEn);
		}

		if (cursor != null) {
			cursor.close();
		}

		return contactsList;
	}

	/**
	 * Replaces mContactsList and the adapter together so the click listener always reads the list
	 * that is on screen.
	 */
	private void displayList() throws Exception {
		mContactsList = getContactsList();


		ContactsListAdapter<NationContact> contactListAdapter = new ContactsListAdapter(NationalListActivity.this, R.layout.nation_contacts_row, mContactsList);

		lvList.setAdapter(contactListAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nation_contacts_list);

		GoogleAnalyticsUtil.setFirebaseAnalytics(this, "중국통 - 국가 리스트");
				
		EditText txtSearchNm = (EditText) findViewById(R.id.txtNationSearchNm);
		try {
			// Each text change triggers a full database query and a list rebuild; failures are
			// only logged, and the previous list stays on screen.
			txtSearchNm.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						mSearchKeyword = s.toString();
						displayList();
					} catch (Exception e) {
						Log.e("", e.getMessage(), e);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			displayList();
		} catch (Exception e) {
			Log.e("", e.getMessage(), e);
		}

		lvList = (ListView) findViewById(R.id.lvList);
		lvList.setOnItemClickListener(lvListItemClickListener);

		// Usually already set by getContactsList; this only covers the case where that query never
		// ran.
		if(mHelper == null) {
		mHelper = new NationDbHelper(this);
		}

		try {
			displayList();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Row adapter that keeps its own reference to the list it was given and binds each
	 * NationContact into a nation_contacts_row view.
	 */
	private class ContactsListAdapter<T extends NationContact> extends ArrayAdapter<T> {
		private Context	context;
		private List<T>	contactsList;

		public ContactsListAdapter(Context _context, int resource, List<T> contactsList) {
			super(_context, resource, contactsList);

			this.contactsList = contactsList;
			context = _context;
			((Activity) context).getLayoutInflater();
		}


		/**
		 * Maps the image code text to a drawable resource; 0 means there is no matching drawable,
		 * and getView then skips the image.
		 */
		public int getDrawableId(String NationNM) {
			int iImgID = CodeInfo.getNationDrawbleId(NationNM);
			return iImgID;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NationContact nation = contactsList.get(position);

			// A null entry returns convertView as it is, which may be null if no recycled view was
			// offered.
			if(nation == null) {
				return convertView;
			}
			
			// Reuses recycled rows, so any field not set below keeps the value from the row this
			// view showed before.
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = layoutInflater.inflate(R.layout.nation_contacts_row, null);
			}

			System.out.println("[VIEW Resource] " + convertView.getResources().toString());
			
			String resImg = "";
			
			int resId;
			ImageView viewImg  = (ImageView) convertView.findViewById(R.id.imgNationList);
			TextView viewName  = (TextView)  convertView.findViewById(R.id.txtActNationNm);
			TextView viewEn  = (TextView)  convertView.findViewById(R.id.txtActNationNmEn);
			TextView viewFree = (TextView) convertView.findViewById(R.id.txtAvaFreecall);
			TextView viewCharge = (TextView) convertView.findViewById(R.id.txtIddChargeByMin);
			
			// The flag image is only set when the number is non-empty; otherwise the image view
			// keeps its inflated or recycled content.
			if (nation.getNumber() != null && nation.getNumber().length() >= 1) {
				resImg = String.valueOf(nation.getResImg());
				
				System.out.println("[Retrive] Name:" + nation.getName() + " , Number:" + nation.getNumber() + " , Time : " + nation.getDiffTime() );
				
				resId = getDrawableId(resImg);
				
				Drawable myDrawable;

				if (resId != 0) {
					myDrawable = getResources().getDrawable(resId);
					if(myDrawable == null){
						System.out.println("[Retrieve] drawable is null!!!");
					}
					
					if(viewImg == null){
						System.out.println("[Retrieve] viewImg is null!!!");
					}
					
					viewImg.setImageDrawable(myDrawable);
				}

			}
			
			// Only contact type 2 fills the free-call column ("O" when available, "X" otherwise)
			// and the per-minute charge column.
			if(nation.getContactType() == 2) {
				if(nation.getAvaFreeCall()){
					viewFree.setText("O");
				}else {
					viewFree.setText("X");
				}
				
				// A failure while formatting the charge is swallowed, leaving the charge text as
				// it was.
				try {
					viewCharge.setText(String.valueOf(nation.getChargeByMin()));
				}catch(Exception ex) {
					
				}
			}
			
			viewEn.setText(nation.getNameEn());			
			viewName.setText(nation.getName());
			
			return convertView;
		}
	}

	/**
	 * The image code and the group type are sent as strings, and the time difference is sent as
	 * returned by getDiffTime.
	 */
	private AdapterView.OnItemClickListener	lvListItemClickListener	= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("NATION_NAME", (mContactsList.get(position)).getName());
			intent.putExtra("NATION_NUMBER", (mContactsList.get(position)).getNumber());
			intent.putExtra("NATION_IMAGE", String.valueOf((mContactsList.get(position)).getNationImageCode()));
			
			intent.putExtra("DIFF_TIME",(mContactsList.get(position)).getDiffTime());
			
			intent.putExtra("GROUP_TYPE", String.valueOf((mContactsList.get(position)).getContactType()));

			System.out.println("SELECT:name-"+(mContactsList.get(position)).getName()+", number-"+(mContactsList.get(position)).getNumber()+", time-"+(mContactsList.get(position)).getDiffTime()+", image - "+(mContactsList.get(position)).getNationImageCode());
			
			// The data only reaches a caller that started this activity for a result.
			setResult(RESULT_OK, intent);
			finish();
		}
	};
}
