/*
 * Static company-information page with a back button that closes it and an analytics event logged
 * when it opens.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.NetworkSyncTask;

public class CompanyActivity extends BaseActivity {
    Activity activity;
    TextView tvTlqkf;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    NetworkSyncTask asyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        activity = this;

        tvTlqkf = findViewById(R.id.tvTlqkf);
        // tvTlqkf holds only the text the layout gives it, so the view collapses when that text is
        // empty and shows otherwise.
        if (tvTlqkf.getText().length() == 0) {
            tvTlqkf.setVisibility(View.GONE);
        } else {
            tvTlqkf.setVisibility(View.VISIBLE);
        }
        ImageButton ibBack = toolBar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Logs the screen under a fixed menu label through GoogleAnalyticsUtil.
        GoogleAnalyticsUtil.setFirebaseAnalytics(CompanyActivity.this,"메뉴_회사소개");
    }


}
