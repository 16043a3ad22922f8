/*
 * Shows the stored call history as a searchable list. Tapping a row returns its nation code,
 * number and name to the calling screen, and rows can be deleted one at a time or through check
 * marks. onResume loads rows from DbOpenHelper into original_list and list, and the text watcher
 * narrows list from original_list. The inner ListAdapter always reads the activity's current list,
 * so each replacement of list must be followed by notifyDataSetChanged. delete_mode and check_all
 * are shared by the back handlers, the check-all and delete icons and the adapter, and dataCheck
 * switches between the list and rlAlert by whether list is empty.
 */
package allelin.kmall.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.vo.CallHistoryVo;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only a row tap calls setResult with RESULT_OK and three extras; leaving by back calls finish
 * without setting a result here.
 */
public class CallHistoryActivity extends BaseActivity{
    protected Context mContext;
    protected Resources mRes;
    protected Activity activity;

    protected TextView tvTitle;
    protected LinearLayout llSearch , llDel;
    protected ImageView ivLogo , ivCheckAll ,ivDeleteAll;

    protected EditText etSearch;
    protected RelativeLayout rlAlert;

    protected ImageButton ibBack;
    protected ListView lvList;
    protected ListAdapter listAdapter;

    public DbOpenHelper dbHelper;
    public SQLiteDatabase sqlDB;

    /**
     * Rows currently shown. This is the same object as original_list after onResume or an empty
     * search, and a separate filtered list otherwise.
     */
    protected List<CallHistoryVo> list = new ArrayList<>();
    /**
     * Full set loaded in onResume, which the search filters from.
     */
    protected List<CallHistoryVo> original_list = new ArrayList<>();
    /**
     * Maps with "code" and "code2" keys, read in getView to choose a flag drawable.
     */
    protected List<Map> nationlist = new ArrayList();
    /**
     * Number prefixes from resources; a call_no starting with any of them sets the row's is_korea
     * to "y".
     */
    protected String[] prefix_korea;

    /**
     * True while the check and delete controls are shown; back leaves this mode instead of closing
     * the screen.
     */
    protected boolean delete_mode =false;
    /**
     * Tracks the check-all toggle; the confirm dialog for deleting checked rows opens only while
     * it is true.
     */
    protected boolean check_all =false;


    /***************************************
     * 초기화(Initialze) 로직
     ***************************************/
    protected boolean isActive = true;
    /**
     * Binds views and listeners and opens the helper, but loads no rows; the list and adapter are
     * built in onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);

        mContext = this;
        mRes = getResources();
        activity = this;

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false); // 안드로이드 기본타이틀 보이게 / 안보이게 설정
        Context context = ab.getThemedContext();

        ibBack = (ImageButton)findViewById(R.id.ibBack);
        ivLogo = (ImageView)findViewById(R.id.ivLogo);
        lvList = (ListView) findViewById(R.id.lvList);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        etSearch = (EditText) findViewById(R.id.etSearch);
        rlAlert = (RelativeLayout) findViewById(R.id.rlAlert);

        // Leaves delete mode when it is active, like onBackPressed, and otherwise closes the
        // screen. ivCheckAll and llSearch are bound further down, which works because the listener
        // only runs after onCreate returns.
        ibBack.setOnClickListener(view -> {
           if(!delete_mode){
               finish();
           }else{
               delete_mode = false;
               ivCheckAll.setVisibility(View.GONE);
               llSearch.setVisibility(View.VISIBLE);
               listAdapter.notifyDataSetChanged();
           }
        });
        



        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        llDel = (LinearLayout) findViewById(R.id.llDel);
        ivCheckAll = (ImageView)findViewById(R.id.ivCheckAll);
        ivDeleteAll = (ImageView)findViewById(R.id.ivDeleteAll);




        ivLogo.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText( mRes.getString(R.string.intercall_callhistory_title));


        dbHelper = new DbOpenHelper(mContext);  // Database Helper
        // This read handle is fetched again in onResume and replaced by a writable one before each
        // delete.
        sqlDB = dbHelper.getReadableDatabase(); // Database
        prefix_korea = getResources().getStringArray(R.array.prefix_korea);

        // Flips check_all and gives every row of list the same state, so only the filtered rows
        // change while a search is active; e.g. with 3 rows shown, all three become checked and
        // the icon turns on.
        ivCheckAll.setOnClickListener(view -> {
            if(check_all){
                check_all = false;
                ivCheckAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_off));
                if(list != null ){
                    for(int i = 0 ; i < list.size(); i++){
                        list.get(i).is_check = false;
                    }
                }

            }else{
                check_all = true;
                ivCheckAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_on));
                if(list != null ){
                    for(int i = 0 ; i < list.size(); i++){
                        list.get(i).is_check = true;
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
        });

        // The first tap only enters delete mode: it shows the check-all icon, hides search and
        // resets check_all to false. Later taps open the confirm dialog, but only once check-all
        // has been turned on.
        ivDeleteAll.setOnClickListener(view -> {
            if(!delete_mode){
                ivCheckAll.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                delete_mode = true;
                check_all = false;
                listAdapter.notifyDataSetChanged();
                return;
            }

            if(!check_all){
                return;
            }
            new CustomConfirmDialog(activity , mRes.getString(R.string.call_history_del_confirm) , new CustomConfirmDialog.ICustomDialogEventListener() {
                @Override
                public void customDialogEvent(int which) {


                    // The dialog reports confirmation as which == 100, and any other value leaves
                    // the history untouched. Only the checked rows in list are deleted by idx, so
                    // after a search only the checked filtered rows are removed; unchecked rows stay.
                    if(which == 100){
                        List<CallHistoryVo> kept = new ArrayList<>();
                        for(int i = 0 ; i < list.size() ; i++) {
                            if(!list.get(i).is_check){
                                kept.add(list.get(i));
                                continue;
                            }
                            // A fresh value carrying only idx is passed, so the delete is keyed by
                            // idx alone.
                            CallHistoryVo vo = new CallHistoryVo();
                            vo.idx = list.get(i).idx;

                            // A writable handle is fetched for each checked row and stored in
                            // sqlDB, replacing the read handle.
                            sqlDB =dbHelper.getWritableDatabase();
                            dbHelper.deleteCallHistory(sqlDB,vo);
                        }

                        // The unchecked rows replace list before notifyDataSetChanged, because
                        // getCount reads list directly. If none are left, dataCheck hides the list
                        // and shows rlAlert. original_list still holds the old rows until onResume
                        // reloads them.
                        list = kept;
                        listAdapter.notifyDataSetChanged();
                        dataCheck();
                        delete_mode = false;
                    }


                }
            }).show();

        });


        etSearch.setInputType( InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Filtering reruns from original_list on every change, so removing characters
                // widens the result again; e.g. going from "01" back to "0" yields at least as
                // many rows.
                String search = etSearch.getText().toString();
                if(search.equals("")){
                    // An empty query makes list the same object as original_list, not a copy.
                    list = original_list;
                }else{
                    list = new ArrayList();
                    for(CallHistoryVo row : original_list){
                        // Matching is a case-insensitive substring test on the name or the
                        // called number. An empty string never reaches this branch.
                        if(row.name.toString().toLowerCase().contains(search.toLowerCase()) || row.call_no.toString().toLowerCase().contains(search.toLowerCase())){
                            list.add(row);
                        }
                    }
                }
                // The adapter is created in onResume, so a text change before then only updates
                // list.
                if(listAdapter != null){
                    listAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {}
        });



        // Firebase
        GoogleAnalyticsUtil.setFirebaseAnalytics(this , "국제전화 걸기_통화기록");

    }

    /**
     * When the first permission is granted for request code 100, the click on viewToClick is
     * replayed. An empty result or a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults   ) {

        if( grantResults.length == 0 ){
        }else{
            if( (grantResults[0] == PackageManager.PERMISSION_GRANTED) )
            {
                switch (requestCode)
                {
                    case 100: // 전화
                    {
                        viewToClick.performClick();
                        break;
                    }


                }
            }
        }
    }

    /**
     * Same two-step exit as the toolbar back icon. From delete mode it first returns to the normal
     * list, leaving row check marks and check_all as they are.
     */
    @Override
    public void onBackPressed() {
        if(!delete_mode){
            finish();
        }else{
            delete_mode = false;
            ivCheckAll.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * View whose click onRequestPermissionsResult repeats after a grant.
     */
    protected View viewToClick = null;

    /***********************************************
     * OnResume
     ***********************************************/
    @Override
    protected void onResume() {

        super.onResume();

        isActive = true;

        // Rows and nations are reloaded each time the screen comes to the front, so earlier
        // deletions and new calls appear without recreating the activity.
        sqlDB = dbHelper.getReadableDatabase(); // Database
        nationlist = dbHelper.getNations(sqlDB);  //국가코드


        // An empty value object is passed as the query argument for the history load.
        CallHistoryVo vo = new CallHistoryVo();
        list = dbHelper.getCallHistoryList(sqlDB ,vo);
        // Both fields now point to one list object until a search or a confirmed bulk delete gives
        // list a new one.
        original_list = list;

        // dataCheck reads list.size(), so it has to run after the load. The adapter is then
        // rebuilt with resource 0, since getView inflates its own row layout.
        dataCheck();
        listAdapter = new ListAdapter(mContext , 0);
        lvList.setAdapter(listAdapter);
        if(list == null){
            lvList.setVisibility(View.GONE);
            rlAlert.setVisibility(View.VISIBLE);
        }





    }



    /**
     * For an empty list it shows rlAlert and hides the search box, delete bar and list; otherwise
     * it does the reverse. Call it after any change to the size of list.
     */
    public void dataCheck(){
        if(list.size() < 1){
            rlAlert.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            llDel.setVisibility(View.GONE);
            lvList.setVisibility(View.GONE);
        }else{
            rlAlert.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
            llDel.setVisibility(View.VISIBLE);
            lvList.setVisibility(View.VISIBLE);

        }
    }






    /**
     * Takes its count and items from the outer list field instead of its own storage, so the
     * activity can swap list and just notify.
     */
    class ListAdapter extends ArrayAdapter<CallHistoryVo> {
        SQLiteDatabase sqlDB;
        private LayoutInflater layoutInflater;
        private Context mContext;


        public ListAdapter(Context context, Integer row) {
            super(context, row);
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            // Reads list at each call, so it reflects filtering and deletions once
            // notifyDataSetChanged runs.
            return list.size();
        }

        @Override
        public CallHistoryVo getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position is used as the id; it is not the database idx.
            return arg0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ViewHolder holder;


            // Inflates the row and looks up its views once, then reuses them through the tag on
            // recycled views.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_call_history, parent, false);

                holder = new ViewHolder();

                holder.llView = (LinearLayout) convertView.findViewById(R.id.llView);
                holder.llList = (LinearLayout) convertView.findViewById(R.id.llList);

                holder.ivFlag = (ImageView) convertView.findViewById(R.id.ivFlag);
                holder.ivCall = (ImageView) convertView.findViewById(R.id.ivCall);

                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvPrefix = (TextView)convertView.findViewById(R.id.tvPrefix);
                holder.tvNationCode = (TextView)convertView.findViewById(R.id.tvNationCode);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);

                holder.ivCheck = (ImageView)convertView.findViewById(R.id.ivCheck);
                holder.ivDel = (ImageView)convertView.findViewById(R.id.ivDel);


                convertView.setTag(holder);
            }
            else {

                holder = (ViewHolder)convertView.getTag();

            }

            // Prints the prefix, nation code and number of each bound row to standard output.
            System.out.println(list.get(pos).prefix);
            System.out.println(list.get(pos).nation_code);
            System.out.println(list.get(pos).call_no);

            holder.tvName.setText(list.get(pos).name);

            holder.tvPrefix.setText(list.get(pos).prefix);
            holder.tvNationCode.setText(list.get(pos).nation_code);
            holder.tvPhone.setText(list.get(pos).call_no);
            holder.tvDate.setText(list.get(pos).regdate);

            // Defaults for this bind; nation code and prefix visibility are set again below from
            // the row's data.
            holder.tvNationCode.setVisibility(View.VISIBLE);
            holder.tvPrefix.setVisibility(View.GONE);


            // check
            if(list.get(pos).is_check){
                holder.ivCheck.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_on));
            }else{
                holder.ivCheck.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_off));
            }

            //로컬 국가 번호인지 확인
            list.get(pos).is_korea = "n";
            // is_korea is recomputed on every bind: it is reset to "n", then set to "y" at the
            // first prefix_korea entry that call_no starts with; e.g. if an entry is "12", call_no
            // "12345" gets "y".
            for(int i = 0 ;  i < prefix_korea.length;  i++){
                if(list.get(pos).call_no.startsWith(prefix_korea[i])){
                    list.get(pos).is_korea = "y";
                    break;
                }
            }


            if(list.get(pos) != null){

                // Delete mode shows the check and delete icons and hides the call icon. Normal
                // mode makes the call icon INVISIBLE, so it still takes up its space.
                if(delete_mode){
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    holder.ivDel.setVisibility(View.VISIBLE);
                    holder.ivCall.setVisibility(View.GONE);
                }else{
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.ivDel.setVisibility(View.GONE);
                    holder.ivCall.setVisibility(View.INVISIBLE);
                }





                // Default flag drawable, looked up by name in the app package; getIdentifier gives
                // 0 if no such drawable exists.
                int resId = mRes.getIdentifier("country_circle_82_kr", "drawable", "allelin.kmall");

                // The first nation whose code matches the row's nation_code, ignoring case and
                // skipping entries whose code2 is "ca", selects country_circle_<code>_<code2>, or
                // country_circle_<code> when code2 is empty; e.g. code 1 with code2 us gives
                // country_circle_1_us.
                for(int i = 0 ; i < nationlist.size() ; i++) {
                    if (!nationlist.get(i).get("code2").toString().equalsIgnoreCase("ca") && list.get(pos).nation_code.equalsIgnoreCase(nationlist.get(i).get("code").toString())) {
                        resId = mRes.getIdentifier("country_circle_" + nationlist.get(i).get("code").toString() + "_" + nationlist.get(i).get("code2").toString(), "drawable", "allelin.kmall");
                        if (nationlist.get(i).get("code2").toString().equalsIgnoreCase("")) {
                            resId = mRes.getIdentifier("country_circle_" + nationlist.get(i).get("code").toString(), "drawable", "allelin.kmall");
                        }

                        break;
                    }
                }


                // Picasso loads the chosen resource id into the flag view, recycled views
                // included.
                Picasso.with(context).load(resId).into(holder.ivFlag);

                // The nation code text is hidden when the row has an empty code.
                if(list.get(pos).nation_code.equalsIgnoreCase("")) {
                    holder.tvNationCode.setVisibility(View.GONE);
                }else{
                    holder.tvNationCode.setVisibility(View.VISIBLE);
                }

                // prefix is shown only for type "1"
                switch(list.get(pos).type != null ? list.get(pos).type : "") {
                    // Any other type value, null included, leaves the prefix hidden as set above.
                    case "0":
                        holder.tvPrefix.setVisibility(View.GONE);
                        break;
                    case "1":
                        holder.tvPrefix.setVisibility(View.VISIBLE);
                        break;
                    case "9":
                        holder.tvPrefix.setVisibility(View.GONE);
                        break;
                }


                holder.tvPhone.setText(list.get(pos).call_no);
                holder.tvDate.setText(list.get(pos).regdate);


                // Tapping a row, in either mode, returns its nation code, number and name as the
                // result and closes the screen.
                holder.llList.setOnClickListener(v -> {
                    Intent i = new Intent();
                    i.putExtra("nation_code" ,list.get(pos).nation_code);
                    i.putExtra("phone_number" ,list.get(pos).call_no);
                    i.putExtra("contact_name" ,list.get(pos).name);

                    setResult(RESULT_OK,i);
                    finish();
                });



                // Toggling one row changes its flag and icon directly, without notifying the
                // adapter; check_all is left unchanged.
                final ViewHolder finalHolder = holder;
                holder.ivCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(list.get(pos).is_check){
                            list.get(pos).is_check = false;
                            finalHolder.ivCheck.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_off));
                        }else{
                            list.get(pos).is_check = true;
                            finalHolder.ivCheck.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_on));
                        }


                    }
                });




                // Deletes this row at once, with no confirm dialog, then drops it from list by
                // position.
                holder.ivDel.setOnClickListener( v -> {

                    System.out.println(list.get(pos).name);
                    System.out.println(list.get(pos).idx);
                    System.out.println(list.get(pos).regdate);

                     CallHistoryVo vo = new CallHistoryVo();
                     vo.idx = list.get(pos).idx;

                     // The write handle replaces the activity's sqlDB field, not the adapter's own
                     // unused sqlDB field. The row removed by pos is also removed from
                     // original_list, so it stays gone from the unfiltered list.
                     sqlDB =dbHelper.getWritableDatabase();
                     dbHelper.deleteCallHistory(sqlDB,vo);

                    original_list.remove(list.remove(pos));
                    listAdapter.notifyDataSetChanged();

                    // Rechecks emptiness so that removing the last row shows rlAlert.
                    dataCheck();

                });

            }

            return convertView;
        }

        /**
         * Child views of one row layout, cached as that row view's tag.
         */
        class ViewHolder {

            LinearLayout llView,llList;
            ImageView ivFlag ,ivCall ;
            TextView tvName , tvPhone,tvPrefix,tvNationCode ,tvDate;

            ImageView ivCheck,ivDel ;
        }
    }

}
