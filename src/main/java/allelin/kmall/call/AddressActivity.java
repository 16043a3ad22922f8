/*
 * Shows the device's phone contacts in a searchable list and returns the tapped contact's nation
 * code, phone number and name to the calling activity. onCreate loads a nation table from the
 * local database and the prefix arrays from resources, then starts a background task that reads
 * the contacts. The task merges them into original_list and list on the main thread. A text
 * watcher rebuilds list from original_list as the user types, and the adapter always reads the
 * field list. For each row, getView decides whether the number is Korean with no country code or
 * foreign, strips any dial prefix and matching country code, shows a flag, and writes "is_korea"
 * and "call_no" back into the row's map.
 */
package allelin.kmall.call;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.vo.CallHistoryVo;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity {
    private SharedPreferences pref;
    Resources mRes;
    Context mContext;

    ImageButton ibBack;
    ImageView ivLogo;
    ListView lvList;
    TextView tvTitle;
    RelativeLayout rlAlert;
    EditText etSearch;
    /**
     * Both arrays are loaded from string resources in onCreate and matched with startsWith against
     * the dash-free number.
     */
    String[] prefix, prefix_korea;  // 사용자 입력 번호중 국가코드 앞에 입력하는 별도 입력 번호 (국제번호 수신자 발신시 사용되는 국가코드외 번호)

    /**
     * list is what the adapter shows, and original_list holds every loaded contact. Each entry has
     * "name" and "phone", and getView later adds "is_korea" and "call_no". When the search box is
     * empty, list is the same object as original_list.
     */
    List<Map> list = new ArrayList();
    List<Map> original_list = new ArrayList();
    /**
     * Rows are read by key: "code" is the dialing code matched against the number, and "code2" is
     * the two-letter code used in flag resource names and to skip "ca".
     */
    List<Map> nationlist = new ArrayList();

    ListAdapter listAdapter;

    public SQLiteDatabase sqlDB;
    public DbOpenHelper dbHelper;

    View viewToClick = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        // The "nation" value read later by startInterCall comes from this preferences file and
        // defaults to "kr".
        pref = getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        mContext = this;
        mRes = getResources();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ActionBar actionBar = getSupportActionBar();
        actionBar.getThemedContext();

        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        lvList = (ListView) findViewById(R.id.lvList);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlAlert = (RelativeLayout) findViewById(R.id.rlAlert);
        etSearch = (EditText) findViewById(R.id.etSearch);

        ibBack.setOnClickListener(v -> finish());
        ivLogo.setVisibility( View.GONE);
        tvTitle.setVisibility( View.VISIBLE);
        tvTitle.setText(mRes.getString(R.string.intercall_address_title));  // 타이틀 텍스트 설정 : 주소록


        dbHelper = new DbOpenHelper(mContext);
        // This readable handle is reused by startInterCall, which swaps in a writable one before
        // inserting call history.
        sqlDB = dbHelper.getReadableDatabase();

        nationlist = dbHelper.getNations2(sqlDB);   // 핸드폰번호로부터 국가코드 조회에 사용

        prefix = getResources().getStringArray(R.array.prefix);
        prefix_korea = getResources().getStringArray(R.array.prefix_korea);

        // Two separate empty lists, so list and original_list stay distinct objects until an empty
        // search makes them the same.
        list = new ArrayList<>();
        original_list = new ArrayList<>();

        // Resource 0 is passed because getView inflates its own layout. getCount and getItem read
        // the field list rather than the list given here, so the watcher can replace list and
        // notifyDataSetChanged still shows the new one.
        listAdapter = new ListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);

        System.out.println("onCreate");


        etSearch.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {   //입력창에서 문자열의 변화가 생겼을때
                String text = etSearch.getText().toString();
                if (text.equals("")) {
                    // Pointing list at original_list means contacts that arrive later appear
                    // without copying.
                    list = original_list;
                } else {
                    // Builds a fresh list of every contact whose name or phone contains the text,
                    // ignoring case. Phones are stored with '-' removed, so "010-1234" matches
                    // nothing while "0101234" does.
                    list = new ArrayList<>();

                    for (Map map : original_list) {
                        if (map.get("name").toString().toLowerCase().contains(text.toLowerCase()) || map.get("phone").toString().toLowerCase().contains(text.toLowerCase())) {
                            list.add(map);
                        }
                    }
                }

                // An empty result hides the list and shows the rlAlert message instead.
                if (list != null && list.size() != 0) {
                    lvList.setVisibility(View.VISIBLE);
                    rlAlert.setVisibility(View.GONE);
                } else {
                    lvList.setVisibility(View.GONE);
                    rlAlert.setVisibility(View.VISIBLE);
                }
                if ( listAdapter != null ) {
                    listAdapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  //입력하기 전에
            }

            public void afterTextChanged(Editable s) {       //입력이 끝났을때
            }
        });

        // Contacts are read off the main thread. Until onPostExecute runs, the list is empty and
        // rlAlert is shown.
        new getContacts().execute();


        // Firebase Analytics 설정
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "국제전화 걸기_주소록");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 with a granted first permission re-clicks the remembered view, so
        // its action runs now that the permission is held.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 100) {
            if ( viewToClick != null ) {
                viewToClick.performClick();
            }
        }
    }

    class ListAdapter extends ArrayAdapter<Map> {
        private Context mContext;
        SQLiteDatabase sqlDB;
        private LayoutInflater layoutInflater;

        public ListAdapter(Context context, Integer resource, List<Map> items) {
            super(context, resource, items);

            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            // Visibility is toggled here too, because the ListView asks for the count whenever it
            // lays out, including after the background load.
            if (list != null && list.size() != 0) {
                lvList.setVisibility(View.VISIBLE);
                rlAlert.setVisibility(View.GONE);
            } else {
                lvList.setVisibility(View.GONE);
                rlAlert.setVisibility(View.VISIBLE);
            }

            return list.size();
        }

        @Override
        public Map getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position1, View view, ViewGroup parent) {
            final int position = position1;
            ViewHolder viewHolder;
            Context context = parent.getContext();

            // Views are recycled. The holder caches lookups, so every field set in one branch
            // below must be reset in the other, or a reused row keeps old values.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_contacts, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.llView = (LinearLayout) view.findViewById(R.id.llView);

                viewHolder.ivFlag = (ImageView) view.findViewById(R.id.ivFlag);
                viewHolder.ivCall = (ImageView) view.findViewById(R.id.ivCall);
                viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
                // tvPrefix is bound to the same R.id.tvPhone view as tvPhone, so its visibility
                // calls act on the phone text. The setVisibility(VISIBLE) on tvPhone after the
                // branches makes it visible again.
                viewHolder.tvPrefix = (TextView) view.findViewById(R.id.tvPhone);
                viewHolder.tvNationCode = (TextView) view.findViewById(R.id.tvNationCode);
                viewHolder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                viewHolder.rlList = (RelativeLayout) view.findViewById(R.id.rlList);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (list.get(position) != null) {
                viewHolder.tvName.setText(list.get(position).get("name").toString());

                // 연락처에 등록된 전화번호의 국가코드 조회 및 국제전화 수신자 발신할때 사용되는 전화번호 포맷 설정(국가코드+01012341234 형식의 전화번호)
                String country_code = "";
                String phone_num = "";
                String call_no = "";
                boolean is_nation_korea = false;    // 국가코드가 누락된 한국 전화번호인 경우
                String phone_number = list.get(position).get("phone").toString();    // 연락처에 입력된 전화번호

                phone_num = phone_number.replaceAll("-", "");
                // Reset on every bind so a recycled map never keeps an old "y". startInterCall
                // reads this flag to pick the dialled number.
                list.get(position).put("is_korea", "n");
                for (int i=0; i < prefix_korea.length; i++){    // 국가코드가 누락된 한국 전화번호 식별
                    if (phone_num.startsWith(prefix_korea[i])){
                        list.get(position).put("is_korea", "y");
                        is_nation_korea = true;
                        break;
                    }
                }

                // Korean numbers keep no country code. For example, "01012345678" gets call_no
                // "01012345678", an empty hidden nation code and the Korean flag, so the click
                // result carries nation_code "".
                if ( phone_num.startsWith("010") || phone_num.startsWith("011") || phone_num.startsWith("016") ||
                        phone_num.startsWith("017") || phone_num.startsWith("018") || phone_num.startsWith("070") || phone_num.startsWith("080")
                        || is_nation_korea) { // 한국인 경우(국가코드 없음)
                    country_code = "";
                    viewHolder.tvNationCode.setText(country_code);
                    viewHolder.tvNationCode.setVisibility(View.GONE);

                    viewHolder.tvPrefix.setVisibility(View.GONE);
                    call_no = country_code + phone_num;
                    list.get(position).put("is_korea", "y");
                    int resId = mRes.getIdentifier("country_circle_82_kr", "drawable", "allelin.kmall");
                    Picasso.with(context).load(resId).into(viewHolder.ivFlag);
                } else {//외국 사람
                    // The foreign branch clears what a recycled row may still hold: a pending
                    // Picasso load and the previous flag image.
                    viewHolder.tvNationCode.setText("");
                    viewHolder.tvNationCode.setVisibility(View.GONE);
                    Picasso.with(context).cancelRequest(viewHolder.ivFlag);
                    viewHolder.ivFlag.setImageDrawable(null);
                    //국가코드 분석 및 알맞은 전화번호 포맷으로 수신번호 재설정
                    //prefix 먼저 제거
                    for (int i = 0; i < prefix.length; i++) {
                        if (phone_num.startsWith(prefix[i])) {
                            phone_num = phone_num.substring(prefix[i].length()).replaceAll("-", "");
                            viewHolder.tvPrefix.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    // The first nationlist row, in stored order, whose code starts the number
                    // wins, so a shorter code listed before a longer one sharing its digits takes
                    // precedence. For example, with a row code "86", "8613912345678" becomes "+86"
                    // and "13912345678". If no row matches, the country code stays empty and the
                    // number is kept as it is.
                    for (int j = 0; j < nationlist.size(); j++) {
                        if (nationlist.get(j).get("code2").toString().equalsIgnoreCase("ca")) { // 캐나다인 경우는 제외
                            continue;
                        }
                        // This check sits inside the loop, so it runs at the first row that isn't
                        // "ca" and stops the scan with no country code.
                        if (phone_num.startsWith("010")) {// 국가코드는 없고 010으로 시작하면 국가코드 없이 사용
                            call_no = "" + phone_num;
                            break;
                        } else if (phone_num.startsWith(nationlist.get(j).get("code").toString())) { // 국가코드가 있는 경우
                            // 입력받은 수신자 번호의 국가코드
                            country_code = "" + nationlist.get(j).get("code").toString();
                            phone_num = phone_num.substring(nationlist.get(j).get("code").toString().length()).replaceAll("-", "");

                            viewHolder.tvPhone.setText(phone_num);
                            viewHolder.tvNationCode.setText("+" + nationlist.get(j).get("code"));
                            viewHolder.tvNationCode.setVisibility(View.VISIBLE);
                            call_no = "" + nationlist.get(j).get("code") + phone_num;

                            // Flag resources are named "country_circle_<code>_<code2>", or
                            // "country_circle_<code>" when code2 is empty.
                            int id = mRes.getIdentifier("country_circle_" + nationlist.get(j).get("code").toString()
                                    +"_" + nationlist.get(j).get("code2").toString(), "drawable", "allelin.kmall");

                            if ( nationlist.get(j).get("code2").toString().equalsIgnoreCase("") ) {
                                id = mRes.getIdentifier("country_circle_"+nationlist.get(j).get("code").toString(), "drawable", "allelin.kmall");
                            }
                            Picasso.with(context).load(id).into(viewHolder.ivFlag);
                            break;
                        }
                    }
                }

                // call_no is recomputed here for both branches and stored in the map for
                // startInterCall.
                call_no = country_code + phone_num;
                viewHolder.tvPhone.setVisibility( View.VISIBLE);
                viewHolder.tvPhone.setText(phone_num);
                list.get(position).put("call_no", call_no);

                ViewHolder finalViewHolder1 = viewHolder;
                // The result comes from the row's current text: the nation code with '+' removed
                // (empty for Korean or unmatched numbers), the stripped phone number, and the name
                // looked up by position in list at the time of the click.
                viewHolder.rlList.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.putExtra("nation_code", finalViewHolder1.tvNationCode.getText().toString().replace("+", ""));
                    intent.putExtra("phone_number", finalViewHolder1.tvPhone.getText().toString());
                    intent.putExtra("contact_name", list.get(position).get("name").toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                });
            }

            return view;
        }

        /**
         * Inserts the contact into call history through the writable database, then starts an
         * ACTION_CALL intent. The first condition dials the nation code plus the stored call_no.
         * Rows marked is_korea "y" dial a fixed number, and all others dial call_no.
         */
        private void startInterCall(int position, ViewHolder viewHolder) {
            Intent intent = null;

            CallHistoryVo callVo = new CallHistoryVo();
            callVo.name = list.get(position).get("name").toString();
            callVo.nation_code = viewHolder.tvNationCode.getText().toString().replace("+", "");
            callVo.call_no = viewHolder.tvPhone.getText().toString();

            sqlDB = dbHelper.getWritableDatabase();
            dbHelper.insertCallHistory(sqlDB, callVo);

            if (pref.getString("nation", "kr").equalsIgnoreCase("vn") && viewHolder.tvNationCode.getText().toString().equalsIgnoreCase("84")) {
                intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + callVo.nation_code + list.get(position).get("call_no")));
            } else {
                if (list.get(position).get("is_korea").toString().equalsIgnoreCase("y")) {
                    intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "080-865-1002"));
                    callVo.nation_code = "";
                    callVo.type = "9";
                } else {
                    intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + list.get(position).get("call_no")));
                }
            }

            startActivity(intent);
        }

        class ViewHolder {
            LinearLayout llView;
            ImageView ivFlag, ivCall;
            TextView tvName, tvPrefix, tvNationCode, tvPhone;
            RelativeLayout rlList;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Phone rows are gathered into a task-local list in doInBackground, and only onPostExecute, on
     * the main thread, touches the shared lists.
     */
    private class getContacts extends AsyncTask<String, Void, String> {
        private ProgressDialog progress;
        private final List<Map> loaded = new ArrayList<>();
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            Cursor phones = null;
            try {
                // One entry per phone row, sorted by display name, so a contact with several
                // numbers appears once per number.
                phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                int phoneIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                int nameIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // The result of moveToFirst is not checked. With no rows, the first getString
                // throws and the outer catch returns "fail"; a null cursor ends the same way.
                phones.moveToFirst();
                do {
                    String name = phones.getString(nameIdx);
                    String number = phones.getString(numIdx);

                    Map item = new HashMap();
                    try {
                        item.put("name", name);
                        // '+' and '-' are stripped so searching and prefix matching work on
                        // digits. A null number throws inside the inner try, and only that row is
                        // skipped.
                        item.put("phone", number.replaceAll("[+]", "").replaceAll("-", "").trim());

                        // Collected here and handed to the shared lists on the main thread.
                        loaded.add(item);
                    } catch (Exception ex) {

                    }
                } while (phones.moveToNext());
            } catch(Exception ex) {
                ex.printStackTrace();
                return "fail";
            } finally{
                if(phones != null){
                    phones.close();
                }
            }
            return "success";
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPostExecute(String str) {
            String text = etSearch.getText().toString();
            // If list is already the same object as original_list, addAll has placed the contacts
            // in both. Otherwise the contacts matching the current search text are copied in too,
            // so a search typed before loading finished is still honoured.
            original_list.addAll(loaded);
            if (list != original_list) {
                for (Map map : loaded) {
                    if (text.equals("") || String.valueOf(map.get("name")).toLowerCase().contains(text.toLowerCase()) || String.valueOf(map.get("phone")).toLowerCase().contains(text.toLowerCase())) {
                        list.add(map);
                    }
                }
            }
            // On "fail", rows read before the error are still merged, but the adapter is not
            // notified here.
            if(str.equalsIgnoreCase("success")) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
