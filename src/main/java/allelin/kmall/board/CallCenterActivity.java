/*
 * Shows the support phone number and hours, and links to the terms, personal-information and
 * company pages. onCreate first fills the number and hours from values cached in
 * SharedPreferences. It then starts a request whose reply, handled in processData, overwrites both
 * the cache and the views. Tapping the call icon dials the displayed number; it requests
 * CALL_PHONE first if needed and dials from onRequestPermissionsResult once that permission is
 * granted.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.NetworkSyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CallCenterActivity extends BaseActivity implements AsyncCallBack {
    Activity activity;
    Context mContext;
    TextView tvCallno, tvTime;

    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    NetworkSyncTask asyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_center);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        activity = this;
        mContext = this;
        // The task is created and bound to this callback once here, and executed once at the end
        // of onCreate.
        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;

        ImageButton ibBack = toolBar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayout llTerms = findViewById(R.id.llTerms);
        LinearLayout llPersonal = findViewById(R.id.llPersonal);
        LinearLayout llCompany = findViewById(R.id.llCompany);
        ImageView ivCall = findViewById(R.id.ivCall);
        tvCallno = findViewById(R.id.tvCallno);
        tvTime = findViewById(R.id.tvTime);

        llTerms.setOnClickListener(v -> {
            startActivity(new Intent(activity, TermsActivity.class));
        });
        llPersonal.setOnClickListener(v -> {
            startActivity(new Intent(activity, PersonalActivity.class));
        });
        llCompany.setOnClickListener(v -> {
            startActivity(new Intent(activity, CompanyActivity.class));
        });
        // ACTION_CALL places the call directly, which needs CALL_PHONE. Without it, request code
        // 100 routes the user's answer to onRequestPermissionsResult.
        ivCall.setOnClickListener(v -> {
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                // The number dialed is whatever tvCallno shows at tap time: the layout default,
                // the cached value or the fresh server value.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvCallno.getText()));
                startActivity(intent);
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 100);
            }
        });

        // Cached values appear at once, so the screen shows a number before the network reply
        // arrives, or if it never does.
        if (!pref.getString("callcenter_no", "").equalsIgnoreCase("")) {
            tvCallno.setText(pref.getString("callcenter_no", ""));
            tvTime.setText(pref.getString("callcenter_time", ""));
        }

        String url = "https://shop-api.example:8444/pdsapp/km/getCallCenter?";
        String queryString = "language=" + pref.getString("nation", "kr");
        // Tag "1" is passed along, but processData does not check it.
        String[] params = new String[]{url, queryString, "1"};
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        GoogleAnalyticsUtil.setFirebaseAnalytics(CallCenterActivity.this, "메뉴_고객센터");

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Dials only when the request code matches the one sent from the call icon and the first
        // result is granted; a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 100) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvCallno.getText()));
            startActivity(intent);
        }
    }

    @Override
    public void processData(String json, String tag) {
        // A null reply leaves the cached values on screen. Both values are put into the editor
        // before the views change, and a missing call_no or desc_time key throws before commit, so
        // the stored and displayed values stay as they were.
        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                editor.putString("callcenter_no", jsonObj.get("call_no").toString());
                editor.putString("callcenter_time", jsonObj.get("desc_time").toString());
                editor.commit();

                tvCallno.setText(jsonObj.getString("call_no"));
                tvTime.setText(jsonObj.getString("desc_time"));

            } catch (JSONException e) {
            }
        }
    }
}
