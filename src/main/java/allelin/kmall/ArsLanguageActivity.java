/*
 * Fetches the list of ARS language codes from the server and lets the user pick one, returning it
 * to the calling activity. onCreate sets up the toolbar, the "KMALL" preferences and a
 * KmallConnection, then calls getArsLanguage, which enqueues an asynchronous request keyed by the
 * saved nation and language and binds an empty adapter at once. When the response arrives, each
 * item becomes a Map with "name", "code" and "nation_img" keys appended to the shared list field,
 * and a new ListAdapter is bound over it. Tapping a row sets RESULT_OK with "language_code" and
 * "language_name" extras and finishes, while the static isActive flag kept by onResume and onPause
 * decides whether toasts appear.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.network.KmallConnection;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.vo.ArsLanguageCodeVo;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArsLanguageActivity extends BaseActivity {

    /**
     * Static, so every instance of this activity shares it; onResume sets it true and onPause
     * false, and showToast shows nothing while it is false. It starts true, so a toast can appear
     * before the first onResume.
     */
    public static boolean isActive = true;
    ListView lvList;
    /**
     * Rows shown by the list; the adapter's constructor and its getCount, getItem and getView all
     * use this same object. Each entry holds "name" and "code" from the server plus an empty
     * "nation_img".
     */
    List<Map> list;
    ListAdapter listAdapter;

    Context mContext;
    Activity activity;
    Resources mRes;
    DrawerLayout drawer;
    NavigationView navigationView;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private KmallConnection kmallConnection;
    View navHeader;
    NetworkSyncTask asyncTask = null;

    ImageView navTitle, navSetting, navClose;
    TextView navId, navPhone, navBadgeCnt;
    ImageView navProfileDefaultImg;
    LinearLayout navTopTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ars_language);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        activity = this;
        mContext = this; mRes = getResources();
        list = new ArrayList<>();

        // Built from the SDK level, the app's version name and the device model, and used for the
        // request in getArsLanguage.
        kmallConnection = new KmallConnection(Build.VERSION.SDK_INT, AppUtil.getVersionName(mContext),
                Build.MODEL);

        drawer = findViewById(R.id.drawer_layout);

        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        lvList = findViewById(R.id.lvList);

        ImageButton menuBtn = (ImageButton)toolbar.findViewById(R.id.ibBack);
        // Finishing here sets no result, so the caller receives RESULT_CANCELED and no language
        // extras.
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getArsLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        System.out.println("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        System.out.println("onPause");
    }

    /**
     * Requests the codes for the saved nation and language and fills list when the reply arrives.
     * The request is asynchronous: the adapter bound at the end of this method is empty, and the
     * callback replaces it once data is in list.
     */
    private void getArsLanguage() {
        // Both keys fall back to "kr" when nothing has been saved under them yet.
        String nation = pref.getString("nation","kr");
        String language = pref.getString("language", "kr");
        String appVersion = AppUtil.getVersionName(mContext);

        kmallConnection.kmallInterface.getArsLanguageCode(nation, language, appVersion).enqueue(new Callback<List<ArsLanguageCodeVo>>() {
            @Override
            public void onResponse(Call<List<ArsLanguageCodeVo>> call, Response<List<ArsLanguageCodeVo>> response) {
                // A null body and an empty list are both treated as no data; Retrofit also gives a
                // null body for a non-2xx reply, so server errors end in the same toast.
                if (response.body() != null && !response.body().isEmpty()) {
                    List<ArsLanguageCodeVo> arsLanguageList = response.body();
                    // Entries are appended without clearing list first, so each call adds its rows
                    // after any already there; only onCreate calls this method.
                    arsLanguageList.forEach(arsLngCd -> {
                        Map map = new HashMap<>();
                        map.put("name", arsLngCd.getKc_value());
                        map.put("code", arsLngCd.getKc_code());
                        // Kept empty; getView never reads this key and hides the flag image on
                        // every row.
                        map.put("nation_img", "");
                        list.add(map);
                    });
                    // A fresh adapter over the now filled list replaces the empty one bound at the
                    // end of the method.
                    listAdapter = new ListAdapter(mContext, 0, list);
                    lvList.setAdapter(listAdapter);
                } else {
                    showToast("데이터를 가져올 수 없습니다.");
                }
            }

            @Override
            public void onFailure(Call<List<ArsLanguageCodeVo>> call, Throwable t) {
                // Runs when no reply arrives at all, and the exception's message is appended to
                // the toast text.
                showToast("네트워크 오류: " + t.getMessage());
            }
        });

        // Runs right after enqueue, before any reply, so the list starts with an empty adapter.
        listAdapter = new ListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);
    }

    /**
     * Shows msg only while isActive is true; posting through runOnUiThread lets it be called from
     * a thread other than the main one.
     */
    private void showToast(String msg) {
        if (isActive) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Adapter over list that inflates list_language rows itself, so the resource id 0 passed to
     * the constructor is not used for inflation.
     */
    class ListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        private Context mContext;

        public ListAdapter(Context context, Integer Resource, List<Map> casheList) {
            super(context, Resource, casheList);
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        /**
         * Reads the outer list field rather than anything stored by ArrayAdapter; here both point
         * at the same object.
         */
        public int getCount() {return list.size(); }

        public Map getItem(int position) { return list.get(position); }

        public long getItemId(int position) { return position; }

        /**
         * Inflates a row only when no recycled view is offered and caches its child views in a
         * ViewHolder tag; each call then rebinds text and the click listener for position pos.
         */
        public View getView(int pos, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            ViewHolder holder;

            if (convertView == null) {
                //list_language 레이아웃 자원을 받아와서 바인딩
                convertView = layoutInflater.inflate(R.layout.list_language, parent, false);
                holder = new ViewHolder();
                holder.ivNation = (ImageView) convertView.findViewById(R.id.ivNation);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvCode = (TextView) convertView.findViewById(R.id.tvCode);
                holder.rlList = (LinearLayout) convertView.findViewById(R.id.rlList);
                // The flag image is hidden once at inflation; recycled views keep it hidden
                // because no code shows it again.
                holder.ivNation.setVisibility(View.GONE);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // For a null entry the text and the click listener are not rebound.
            if(list.get(pos)!=null) {
                holder.tvName.setText(list.get(pos).get("name").toString());
                holder.tvCode.setText(list.get(pos).get("code").toString());
                // The listener captures pos, so a recycled row gets a new listener on each bind
                // and reports its current entry.
                holder.rlList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent data = new Intent();
                        data.putExtra("language_code", list.get(pos).get("code").toString());
                        data.putExtra("language_name", list.get(pos).get("name").toString());
                        // The caller reads "language_code" and "language_name" from this result;
                        // finishing right after closes the picker on the first tap.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
            return convertView;
        }
        class ViewHolder{
            ImageView ivNation;
            TextView tvName, tvCode;
            LinearLayout rlList;
        }
    }
}
