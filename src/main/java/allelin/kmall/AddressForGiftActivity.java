/*
 * Lets the user pick a recipient phone number from the device contacts and hands it back to the
 * calling activity. onCreate wires the views and starts the getContacts task, which reads the
 * phone rows sorted by display name into original_list and list; onPostExecute then attaches
 * ListAdapter. ListAdapter reads the outer list field directly for its count, items and rows, so
 * the search button only has to swap that field and notify the adapter. Tapping a row returns
 * RESULT_OK with a phone_no extra when the number passes the mobile check; the back button returns
 * RESULT_CANCELED.
 */
package allelin.kmall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressForGiftActivity extends BaseActivity {

    Resources mRes;
    Context mContext;

    ImageButton ibBack;
    ListView lvList;
    ImageView ivLogo, ivSearch;
    TextView tvTitle;
    EditText etSearch;

    /**
     * Rows currently shown. The search handler replaces this reference, and ListAdapter reads it
     * on every call rather than the list passed to its constructor.
     */
    List<Map> list = new ArrayList<Map>();
    /**
     * Full set of loaded contacts, kept so each search filters from everything and an empty search
     * can restore it.
     */
    List<Map> original_list = new ArrayList<Map>();

    ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_for_giftctivity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);

        mContext = this;
        mRes = getResources();

        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        lvList = (ListView) findViewById(R.id.lvList);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);

        ivLogo.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);

        tvTitle.setText(mRes.getString(R.string.pps_gift_address_title));

        // Starts empty before the task runs because the task appends each contact to it.
        list = new ArrayList<>();
        new getContacts().execute();

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching is a case-sensitive substring test on either name or phone; for example
                // keyword 1234 keeps a row whose phone is 010-1234-5678.
                String keyword = etSearch.getText().toString();

                if (keyword.equals("")) {
                    // Points list at the same object as original_list, not at a copy.
                    list = original_list;
                } else {
                    list = new ArrayList<>();

                    for (Map data : original_list) {
                        if (data.get("name").toString().contains(keyword) ||
                                data.get("phone").toString().contains(keyword)) {
                            list.add(data);
                        }
                    }
                }

                // The adapter exists only after a successful load, so a search before then just
                // changes list.
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

        // gift_type picks the analytics label; a missing extra becomes an empty string so the
        // switch takes the default branch, since switching on a null String throws.
        String gift_type = getIntent().getStringExtra("gift_type");
        if(gift_type == null) {
            gift_type = "";
        }

        switch (gift_type) {
            case "inter":
                GoogleAnalyticsUtil.setFirebaseAnalytics(AddressForGiftActivity.this, "국제전화카드 충전_주소록");
                break;

            case "topup":
                GoogleAnalyticsUtil.setFirebaseAnalytics(AddressForGiftActivity.this, "해외모바일 충전_주소록");
                break;

            case "pps":
                GoogleAnalyticsUtil.setFirebaseAnalytics(AddressForGiftActivity.this, "선불폰 요금 충전_주소록");
                break;

            default:
                GoogleAnalyticsUtil.setFirebaseAnalytics(AddressForGiftActivity.this, "충전_주소록");
                break;
        }
    }

    private class getContacts extends AsyncTask<String, Void, String> {

        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... voids) {

        }

        /**
         * Runs the contacts query off the UI thread and reports success or fail as a string for
         * onPostExecute; any exception inside, such as a denied permission or a null cursor, turns
         * into fail.
         */
        @Override
        protected String doInBackground(String... strings) {
            Cursor cursor = null;
            String result = "success";
            try {

                // 주소록 데이터를 이름순으로 정렬해 커서에 담음
                cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

                int id = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                int name = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int number = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                String strName, strPhoneNumber;

                cursor.moveToFirst();
                do {
                    // 이름얻고
                    strName = cursor.getString(name);

                    // 번호를 얻는다
                    strPhoneNumber = cursor.getString(number);

                    // 리스트에 저장
                    Map<String, String> temp = new HashMap<String, String>();
                    temp.put("name", strName);
                    temp.put("phone", strPhoneNumber);

                    // The same map object goes into both lists, so filtering only rearranges
                    // references to shared rows.
                    original_list.add(temp);
                    list.add(temp);
                }
                while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
                result = "fail";
            } finally {
                // Closing in finally releases the cursor on both the success and failure paths.
                if (cursor != null) {
                    cursor.close();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only a successful load creates the adapter; on fail the list view is left without
            // one.
            if (result.equalsIgnoreCase("success")) {
                listAdapter = new ListAdapter(mContext, 0, list);

                lvList.setAdapter(listAdapter);
            }
        }
    }

    class ListAdapter extends ArrayAdapter<Map> {

        private Context mContext;
        private LayoutInflater layoutInflater;
        SQLiteDatabase sqlDB;

        /**
         * The layout id passed to the superclass goes unused because getView inflates
         * gift_contacts itself, which is why callers pass 0.
         */
        public ListAdapter(Context context, Integer layoutResourceId, List<Map> items) {
            super(context, layoutResourceId, items);
            this.layoutInflater = LayoutInflater.from(context);
            this.mContext = context;

        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            Context context = parent.getContext();

            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse that holder instead of looking the views up again.
            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.gift_contacts, parent, false);

                holder = new ViewHolder();

                holder.llView = (LinearLayout) convertView.findViewById(R.id.llView);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (list.get(pos) != null) {
                holder.tvName.setText(list.get(pos).get("name").toString());
                holder.tvPhone.setText(list.get(pos).get("phone").toString());

                // The listener is set again on every bind so a recycled row always acts on its
                // current position.
                holder.llView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accepts numbers of 11 digits after removing dashes that start with 010;
                        // for example 010-1234-5678 becomes 01012345678 and passes, while
                        // 02-123-4567 fails and shows the alert.
                        if (list.get(pos).get("phone").toString().replaceAll("-", "").length() == 11 &&
                                list.get(pos).get("phone").toString().startsWith("010")) {
                            Intent intent = new Intent();
                            // The number is returned as stored, dashes included.
                            intent.putExtra("phone_no", list.get(pos).get("phone").toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showAlert(mRes.getString(R.string.intercharge_alert_phone), 0);
                        }
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            LinearLayout llView;
            TextView tvName, tvPhone;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Count comes from the outer list field, so after a search swaps that field the
            // adapter reports the filtered size.
            return list.size();
        }

        @Override
        public Map getItem(int position) {
            return list.get(position);
        }
    }

    /**
     * Shows a message in the app's custom dialog; error_code is passed through unchanged.
     */
    public void showAlert(String msg, int error_code) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(AddressForGiftActivity.this, msg, error_code);
        customAlertDialog.show();
    }
}
