/*
 * Lets the user pick one location from a grid, or an "all" option, and returns the choice to the
 * caller as a result intent. onCreate pairs each name in one string-array resource with the code
 * at the same index in another, then hands that list to an inner adapter that draws each cell. The
 * adapter's tap handler, the "all" checkbox and the confirm button share two pieces of state: the
 * selected index and the is_all flag. Choosing a cell clears "all", and choosing "all" clears the
 * index. Confirm reads both and returns empty strings, shows an alert, or returns the chosen
 * entry's code and name.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendLocationActivity extends BaseActivity {

    Context mContext;
    Resources mRes;
    CustomListAdapter listAdapter;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    GridView gvList;
    ImageView ivAll;
    LinearLayout llAll;
    Activity activity;
    String[] location_list;
    String[] location_code;
    /**
     * The value 999 means no cell is chosen. Confirm shows an alert instead of returning when it
     * still holds 999 and "all" is off.
     */
    int selected = 999;
    /**
     * Each map holds a "name" and a "code" key, and its index equals the grid position, so the
     * selected index reads its entry straight from here.
     */
    List<Map> list = null;
    boolean is_all = false;
    String data = "";

    //화면 상태 체크
    public static boolean isActive = true;


    //지역선택
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_location);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mContext = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        activity = this;



        //현재 선택정보
        data = getIntent().getStringExtra("data");


        ivAll = (ImageView) findViewById(R.id.ivAll);
        llAll = (LinearLayout) findViewById(R.id.llAll);
        // The "all" row is made visible only when the launching intent carries a "show" extra;
        // otherwise it keeps its layout default.
        if(getIntent().hasExtra("show")) {
            llAll.setVisibility(View.VISIBLE);
        }

        ivAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_all) {
                    is_all = false;
                    ivAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                }
                else {
                    is_all = true;
                    ivAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                }

                // Resetting the index means no cell stays highlighted. If "all" was just turned
                // off, both choices are now empty, so confirm will show the alert.
                selected = 999;
                listAdapter.notifyDataSetChanged();

            }
        });


        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivLogo.setVisibility(View.GONE);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mRes.getString(R.string.friend_location_title));
        tvTitle.setVisibility(View.VISIBLE);
        gvList = (GridView) findViewById(R.id.gvList);

        list = new ArrayList<Map>();

        location_list = getResources().getStringArray(R.array.location_list);
        location_code = getResources().getStringArray(R.array.location_code);
        // Codes are read by the same index as names, so the code array must be at least as long as
        // the name array.
        for (int i=0;i<location_list.length;i++) {
            Map map = new HashMap();
            map.put("name",location_list[i]);
            map.put("code",location_code[i]);


            list.add(map);
            // The match ignores case. If several codes match, the last one wins. A null or empty
            // "data" extra leaves 999, so nothing starts highlighted.
            if(data != null && !data.equalsIgnoreCase("")) {
                if(location_code[i].equalsIgnoreCase(data)) {
                    System.out.println("------------------------ "+i);
                    selected = i;
                }
            }
        }

        listAdapter = new CustomListAdapter(mContext, 0, list);

        gvList.setAdapter(listAdapter);


        //선택완료
        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All" is checked first, so it overrides any index. Callers receive empty strings
                // for both "location_code" and "location_name" in that case.
                if(is_all) {
                    Intent intent = new Intent();
                    intent.putExtra("location_code", "");
                    intent.putExtra("location_name", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else if(selected == 999) {
                    showAlert(mRes.getString(R.string.friend_location_alert), 0);
                }
                else {
                    Intent intent = new Intent();
                    intent.putExtra("location_code", list.get(selected).get("code").toString());
                    intent.putExtra("location_name", list.get(selected).get("name").toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

    }


    //지역선택 리스트
    class CustomListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        private Context mContext;
        List<Map> datalist;

        /**
         * The adapter keeps the same list object the activity built, so getCount and getItem read
         * that list directly.
         */
        public CustomListAdapter(Context context, Integer resource, List<Map> list) {
            super(context, resource, list);
            datalist = list;
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Map getItem(int position) {
            return datalist.get(position);
        }

        /**
         * A recycled cell keeps its ViewHolder in the tag, so inflation happens only for new
         * cells. The name, the click listener and the highlight are rebound on every call because
         * a recycled cell still carries the previous position's state.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            ViewHolder holder;

            if(datalist.size() != 0){
                if(datalist.get(pos) != null) {
                    if (convertView == null) {
                        // Inflate the item layout
                        convertView = layoutInflater.inflate(R.layout.list_location, parent, false);
                        holder = new ViewHolder();
                        holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);

                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    try {
                        holder.tvLocation.setText(datalist.get(pos).get("name").toString());
                        // A tap turns the "all" checkbox image and flag off and stores this
                        // position. It then redraws the grid so that only this cell matches the
                        // selected index. For example, tapping position 3 after "all" was on
                        // leaves is_all false and selected 3.
                        holder.tvLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ivAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                                is_all = false;
                                selected = pos;
                                listAdapter.notifyDataSetChanged();

                            }
                        });

                        // The cell whose position equals the shared index gets white text on the
                        // selected background, and every other cell gets the unselected style.
                        if(pos == selected){
                            holder.tvLocation.setTextColor(mRes.getColor(R.color.white));
                            holder.tvLocation.setBackground(mRes.getDrawable(R.drawable.default_btn_selected));
                        }else{
                            holder.tvLocation.setTextColor(mRes.getColor(R.color.black_text));
                            holder.tvLocation.setBackground(mRes.getDrawable(R.drawable.default_btn_unselected));
                        }

                    }catch (Exception e) {
                        // Any failure while binding is only printed, and the cell is returned as
                        // it stands.
                        System.out.println(e.toString());
                    }
                }
            }
            return convertView;
        }
        class ViewHolder {
            TextView tvLocation;

        }
    }

    //dialog show
    public void showAlert(String text, int icon) {
        // Confirm calls this with icon 0 to warn that no location was chosen.
        CustomAlertDialog alert = new CustomAlertDialog(this, text, icon);
        alert.show();
    }

}
