/*
 * Shows a searchable list of nations read from the local database and returns the tapped one to
 * the caller as a result. onCreate loads the nation rows, binds them to the inner adapter and
 * attaches a search watcher. On each keystroke the watcher rebuilds the activity's list field from
 * original_list and tells the adapter to redraw. The adapter reads that same field rather than its
 * own copy, so the field is the state both sides share. Tapping a row puts the nation's code,
 * second code and name into the result intent with RESULT_OK and closes the screen.
 */
package allelin.kmall.call;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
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
import allelin.kmall.db.DbOpenHelper;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallNationActivity extends BaseActivity {

    Context mContext;
    Resources mRes;

    ImageButton ibBack;
    ImageView ivLogo, ivSearch;
    TextView tvTitle;
    EditText etSearch;

    ListView lvList;

    ListAdapter listAdapter;
    public DbOpenHelper dbHelper;
    public SQLiteDatabase sqlDB;

    /**
     * Rows currently shown. The search watcher replaces this reference, and the adapter's count,
     * items and row bindings are all read from it, so each replacement must be followed by
     * notifyDataSetChanged.
     */
    List<Map> list = null;
    String[] nation_list;
    String[] nation_code;

    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Unfiltered rows that the search filters from. It is not reassigned after onCreate, so
     * clearing the search restores the full list by pointing list back at it.
     */
    List<Map> original_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_nation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);                                    // 기본 타이틀 안보이도록

        pref = getSharedPreferences("KMALL", Context.MODE_PRIVATE);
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
                finish();
            }
        });

        ivLogo.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(mRes.getString(R.string.exchange_select_nation));

        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvList = (ListView) findViewById(R.id.lvList);

        // A. 데이터 로딩
        dbHelper = new DbOpenHelper(mContext);
        sqlDB = dbHelper.getReadableDatabase();
        list = new ArrayList<Map>();
        // Each map is read later for its "name", "code" and "code2" entries with toString, both in
        // the filter and in getView.
        list = dbHelper.getNations(sqlDB);

        //검색용 국가 리스트
        original_list = new ArrayList<Map>();
        original_list = dbHelper.getNations(sqlDB);

        // The layout id 0 given to ArrayAdapter is never inflated, because getView inflates
        // list_call_nation itself.
        listAdapter = new ListAdapter(mContext, 0, list);

        lvList.setAdapter(listAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty entry resets list to original_list itself instead of building a
                // filtered copy.
                String text = etSearch.getText().toString(); //검색창에 입력된 값
                if (text.equals("")) {
                    list = original_list;
                } else {
                    list = new ArrayList<>();

                    for (Map map : original_list) {
                        // Matching is a case-insensitive substring test on name or code. For
                        // example, typing "AN" keeps a row named "Japan", since both sides are
                        // lowercased to "an" and "japan".
                        if (map.get("name").toString().toLowerCase().contains(text.toLowerCase()) ||
                                map.get("code").toString().toLowerCase().contains(text.toLowerCase())){
                            list.add(map);
                        }
                    }
                }

                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged(); //변경된 데이터가 있음을 알림!
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * getCount and getItem read the activity's list field, so the list passed to the constructor
     * only seeds ArrayAdapter and plays no part once the field is reassigned.
     */
    class ListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        private Context mContext;

        public ListAdapter(Context context, Integer layout, List<Map> list) {
            super(context, layout, list);
            this.layoutInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Map getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, which shifts whenever the filter changes.
            return position;
        }

        /**
         * Holds a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder {
            ImageView nationImg;
            TextView nationName;
            TextView nationCode;
            LinearLayout llItem;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            Context context = parent.getContext();

            // On an empty list or a null entry nothing is bound, and the incoming view is returned
            // as it was.
            if (list.size() != 0 && list.get(pos) != null){
                ViewHolder viewHolder;

                // A null view means no recycled row is available, so one is inflated and its
                // holder is stored with setTag; otherwise the holder is read back from the tag.
                if (view == null) {
                    // 레이아웃 전개
                    view = layoutInflater.inflate(R.layout.list_call_nation, parent, false);
                    viewHolder = new ViewHolder();
                    //뷰 네비게이션
                    viewHolder.nationImg = (ImageView) view.findViewById(R.id.nationImg);
                    viewHolder.nationName = (TextView) view.findViewById(R.id.nationName);
                    viewHolder.nationCode = (TextView) view.findViewById(R.id.nationCode);
                    viewHolder.llItem = (LinearLayout) view.findViewById(R.id.llItem);
                    view.setTag(viewHolder);
                } else
                    viewHolder = (ViewHolder) view.getTag();

                // Any exception while binding, such as a map lacking one of the keys, is caught
                // and ignored, leaving the row with whatever it showed before.
                try {
                    // The drawable name joins both codes: code "ab" and code2 "cd" give
                    // country_square_ab_cd. When code2 is empty, that lookup is replaced by one
                    // for country_square_ab.
                    String flag = "country_square_" + list.get(pos).get("code").toString() + '_' + list.get(pos).get("code2").toString();
                    int resID = mRes.getIdentifier(flag , "drawable", "allelin.kmall");
                    if(list.get(pos).get("code2").toString().equalsIgnoreCase(""))
                        resID = mRes.getIdentifier("country_square_" + list.get(pos).get("code").toString() , "drawable", "allelin.kmall");

                    // getIdentifier returns 0 for an unknown name. In that case any pending
                    // Picasso load into this recycled ImageView is cancelled and the image is
                    // cleared, so the row does not keep another nation's flag.
                    if (resID != 0) {
                        Picasso.with(context).load(resID).into(viewHolder.nationImg);
                    } else {
                        Picasso.with(context).cancelRequest(viewHolder.nationImg);
                        viewHolder.nationImg.setImageDrawable(null);
                    }

                    viewHolder.nationName.setText(list.get(pos).get("name").toString());
                    viewHolder.nationCode.setText(list.get(pos).get("code").toString());

                    // The listener captures pos and reads list only when tapped, so it returns
                    // whatever the current list holds at that position.
                    viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("nation_code", list.get(pos).get("code").toString());
                            intent.putExtra("nation_code2", list.get(pos).get("code2").toString());
                            intent.putExtra("nation_name", list.get(pos).get("name").toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } catch (Exception e) {

                }
            }

            return view;
        }
    }
}
