/*
 * Shows a scrolling list of nations, each with a flag image, and returns the tapped nation to the
 * caller as a result intent. onCreate builds one map per nation from two string-array resources
 * paired by index, and feeds the maps to an inner adapter. The adapter reads the activity's list
 * field to count, fetch and draw rows. Each row loads its flag by a drawable name formed from its
 * code. Tapping a row puts that row's "name" and "code" into the result and finishes the activity.
 */
package allelin.kmall.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.ResourceUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendNationActivity extends BaseActivity {

    Context mContext;
    Resources mRes;
    ListAdapter listAdapter;
    ImageButton ibBack;
    ImageView ivCheckUse, ivCheckInfo, ivCheckSms, ivShowUse, ivShowInfo;
    TextView tvConfirm;
    ListView lvList;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    boolean checkUse = false;
    boolean checkInfo = false;
    boolean checkSms = false;
    String nation = "";

    String[] nation_list;
    String[] nation_code;
    List<Map> list = null;



    //국가 선택
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_nation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        mContext = this;
        mRes = getResources();

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivLogo.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(mRes.getString(R.string.friend_search_nation_title));


        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        lvList = (ListView) findViewById(R.id.lvList);
        list = new ArrayList<Map>();
        nation_list = getResources().getStringArray(R.array.nation_list);
        nation_code = getResources().getStringArray(R.array.nation_code);
        // Every entry starts with "check" set to "0", so the adapter always picks the unchecked
        // image here. Codes are read by the name array's index, so the code array must be at least
        // as long.
        for (int i=0;i<nation_list.length;i++) {
            Map map = new HashMap();
            map.put("name",nation_list[i]);
            map.put("code",nation_code[i]);
            map.put("check","0");

            list.add(map);
        }

        listAdapter = new ListAdapter(mContext, 0, list);

        lvList.setAdapter(listAdapter);

    }


    //국가리스트
    class ListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        private Context mContext;

        /**
         * The list is passed to the superclass, but the overrides below read the activity's list
         * field; both are the same object as built in onCreate.
         */
        public ListAdapter(Context context, Integer resource, List<Map> list) {
            super(context, resource, list);
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Map getItem(int position) {
            return list.get(position);
        }

        /**
         * The global font is applied only when a row is first inflated, since a recycled row
         * already has it. The ViewHolder in the tag avoids repeated view lookups.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            ViewHolder holder;

            if(list.size() != 0){
                if(list.get(pos) != null) {
                    if (convertView == null) {
                        // Inflate the item layout
                        convertView = layoutInflater.inflate(R.layout.listview_nation, parent, false);

                        ViewGroup vg = (ViewGroup) convertView;
                        ResourceUtil.setGlobalFont(getContext(), vg);

                        holder = new ViewHolder();
                        holder.llData = (LinearLayout) convertView.findViewById(R.id.llData);
                        holder.nationImg = (ImageView) convertView.findViewById(R.id.nationImg);
                        holder.nationCheck = (ImageView) convertView.findViewById(R.id.nationCheck);
                        holder.nationName = (TextView) convertView.findViewById(R.id.nationName);
                        holder.nationCode = (TextView) convertView.findViewById(R.id.nationCode);



                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    try {
                        // The checkbox is hidden on every bind, even though its image is still
                        // loaded below.
                        holder.nationCheck.setVisibility(View.GONE);

                        // The flag drawable is looked up by name, as "country_square_" plus the
                        // code, in the "allelin.kmall" package. A code with no matching drawable
                        // gives identifier 0.
                        int identifier = mRes.getIdentifier("country_square_" + list.get(pos).get("code").toString(), "drawable", "allelin.kmall");
                        // A code equal to "etc" in any case, such as "ETC", uses the
                        // "country_square_others" drawable instead of a name built from the code.
                        if(list.get(pos).get("code").toString().equalsIgnoreCase("etc")) {
                            identifier = mRes.getIdentifier("country_square_others", "drawable", "allelin.kmall");
                        }

                        // Glide loads the resource id into the row's image view. Loading into a
                        // recycled view replaces that view's earlier request, so a flag from a
                        // previous position does not stay.
                        Glide.with(context).load(Integer.valueOf(identifier)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontTransform().into(holder.nationImg);
                        holder.nationName.setText(list.get(pos).get("name").toString());

                        holder.nationCode.setText(list.get(pos).get("code").toString());

                        // A "check" value of "1" shows the checked image, and any other value
                        // shows the unchecked one.
                        if(list.get(pos).get("check").toString().equalsIgnoreCase("1")){
                            Glide.with(context).load(Integer.valueOf(R.drawable.btn_check_square_on)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontTransform().into(holder.nationCheck);
                        }else{
                            Glide.with(context).load(Integer.valueOf(R.drawable.btn_check_square_off)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontTransform().into(holder.nationCheck);
                        }

                    }catch (Exception e) {

                    }

                    // The listener is set outside the try block, so a row still returns its nation
                    // when binding fails. It is set again on each bind so a recycled row reports
                    // its current position.
                    holder.llData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent();
                            intent.putExtra("name", list.get(pos).get("name").toString());
                            intent.putExtra("code", list.get(pos).get("code").toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout llData;
            ImageView nationCheck, nationImg;
            TextView nationName, nationCode;
        }
    }


    //dialog show
    public void showAlert(String text, int icon) {
        // Opens CustomAlertDialog with the given text and icon.
        CustomAlertDialog alert = new CustomAlertDialog(this, text, icon);
        alert.show();
    }

}
