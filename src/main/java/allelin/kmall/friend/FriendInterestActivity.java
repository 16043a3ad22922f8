/*
 * Lets the user pick up to three interests from a grid of icons built from the interest_list
 * string array, then returns the picks to the calling screen. Codes passed in the comma-separated
 * "data" extra start out selected, and the counter selected tracks how many are on. Each tap in
 * the adapter flips a map's "selected" flag and redraws the grid. An "all" checkbox, shown only
 * when a "show" extra exists, clears every pick and sets is_all. Confirm returns an empty result
 * when is_all is set, and otherwise the selected codes as extras interest1, interest2 and so on.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendInterestActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_interest);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        data = getIntent().getStringExtra("data");
        if(data!=null && !data.equalsIgnoreCase("")){
            // The counter starts at the number of comma-separated entries in data, whether or not
            // each one matches a code in interest_list. For example, "a,b" gives 2, so one more
            // pick is allowed before the limit of 3.
            selected = data.split(",").length;
        }

        mContext = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        activity = this;
        ivAll = (ImageView)findViewById(R.id.ivAll);
        llAll = (LinearLayout)findViewById(R.id.llAll);


        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();

            }
        });

        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivLogo.setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mRes.getString( R.string.friend_interest_title));
        tvTitle.setVisibility(View.VISIBLE);


        gvList = (GridView)findViewById(R.id.gvList);
        datalist = new ArrayList<>();

        interest_list  = getResources().getStringArray(R.array.interest_list);

        // The all-interests option stays hidden unless the caller passed a "show" extra.
        if(getIntent().hasExtra("show")){
            llAll.setVisibility(View.VISIBLE);
        }


        // Each grid entry is a map holding "code" and a "selected" flag stored as "0" or "1"; a
        // code is marked "1" if any entry in data equals it, ignoring case.
        for(int i=0; i<interest_list.length; i++){
            Map map = new HashMap();
            map.put("code",interest_list[i]);
            map.put("selected","0");

            System.out.println(interest_list[i]+" !!");

            if(data!=null && !data.equalsIgnoreCase("")){
                System.out.println("머지 ");
                String[] interest = data.split(",");
                for(int j=0; j<interest.length; j++){
                    System.out.println(interest[j] + " , "+ interest_list[i]);
                    if(interest[j].equalsIgnoreCase(interest_list[i])){
                        System.out.println("ok" + interest_list[i]);
                        map.put("selected","1");
                    }
                }

            }

            datalist.add(map);
        }

        listAdapter = new CustomListAdapter(mContext, 0, datalist);
        gvList.setAdapter(listAdapter);

        TextView tvConfirm = (TextView)findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With is_all set the result has no extras. Otherwise at least one pick is
                // required, and picks are numbered from interest1 in grid order, not tap order.
                if(is_all){
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    if(selected==0){
                        showAlert(mRes.getString( R.string.friend_interest_alert), 0);
                    }else{
                        Intent intent = new Intent();
                        int i=1;
                        for(Map map : datalist){
                            if(map.get("selected").toString().equalsIgnoreCase("1")){
                                intent.putExtra("interest"+i,map.get("code").toString());
                                i++;
                            }
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }


            }
        });

        // Turning all on resets every flag to "0" and the counter to 0; turning it off only clears
        // is_all and leaves the grid with nothing selected.
        ivAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(is_all){
                    is_all = false;
                    ivAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                }else{
                    for(int i=0; i<datalist.size(); i++){
                        datalist.get(i).put("selected","0");
                    }


                    selected=0;
                    is_all = true;
                    ivAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                }
                listAdapter.notifyDataSetChanged();

            }
        });

    }
    Context mContext;
    Activity activity;
    Resources mRes;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    String selected01 = "";
    String selected02 = "";
    String selected03 = "";
    GridView gvList;
    CustomListAdapter listAdapter;

    /**
     * Shared with the adapter, whose constructor stores this same list back here, and changed in
     * place by both tap handlers.
     */
    List<Map> datalist = null;
    String[] interest_list;

    /**
     * Count of entries flagged "1", kept in step by the tap handlers; the three-pick limit checks
     * this count, not the flags.
     */
    int selected=0;

    public static boolean isActive=true;
    /**
     * True while the all-interests option is checked; picking a single icon clears it.
     */
    boolean is_all=false;

    ImageView ivAll;
    LinearLayout llAll;
    String data = "";

    class CustomListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        private Context mContext;
        public CustomListAdapter(Context context, Integer resource, List<Map> data) {
            super(context, resource, data);
            datalist = data;
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }
        @Override
        public int getCount() {
            return datalist.size();
        }
        public long getItemId(int position) {
            return position;
        }
        @Override
        public Map getItem(int position) {
            return datalist.get(position);
        }

        class ViewHolder {
            ImageView ivImg ;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Context context = parent.getContext();
            if (datalist.size() != 0 && datalist.get(position) != null) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_interest, parent, false);
                    holder = new ViewHolder();
                    holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                try {
                    // Drawables are looked up by name, hobby_off_<code> or hobby_on_<code>, in the
                    // allelin.kmall package; getIdentifier returns 0 when no drawable has that
                    // name.
                    int img_off =  mRes.getIdentifier("hobby_off_"+ datalist.get(position).get("code").toString(), "drawable", "allelin.kmall");

                    int real_img = img_off;
                    if(datalist.get(position).get("selected").toString().equalsIgnoreCase("1")){
                        real_img = mRes.getIdentifier("hobby_on_"+ datalist.get(position).get("code").toString(), "drawable", "allelin.kmall");
                    }

                    Glide.with(context)
                            .load(real_img)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontTransform()
                            .into(holder.ivImg);



                    // Adding a pick is refused with an alert once three are on, while removing one
                    // always succeeds. Adding also unchecks the all option, so the two modes never
                    // combine.
                    holder.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(datalist.get(position).get("selected").toString().equalsIgnoreCase("0")){
                                if(selected>=3){
                                    showAlert( mRes.getString( R.string.friend_interest_alert), 0);
                                }else{
                                    is_all=false;
                                    ivAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                                    datalist.get(position).put("selected","1");
                                    selected++;
                                }
                            }else{
                                datalist.get(position).put("selected","0");
                                selected--;
                            }

                            listAdapter.notifyDataSetChanged();

                        }
                    });

                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
            return convertView;
        }
    }

    /**
     * Shows a CustomAlertDialog with the message; the type argument is passed straight through,
     * and every call in this class passes 0.
     */
    public void showAlert(String msg, int type){
        CustomAlertDialog dialog;
        dialog = new CustomAlertDialog(this, msg, type);
        dialog.show();
    }

}
