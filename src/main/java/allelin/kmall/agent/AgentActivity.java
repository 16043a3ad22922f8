/*
 * Lets the user enter an agent code once and then shows it read-only. onCreate uses the "KMALL"
 * SharedPreferences to decide whether the field starts locked. If it is not locked, the check
 * button sends the upper-cased code through NetworkSyncTask, together with the phone number and
 * the stored user id and password, and processData handles the reply. On success it saves
 * agent_code and the agent_input flag, so every later visit opens locked; any other result shows a
 * warning popup through AgentUtil.
 */
package allelin.kmall.agent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.DateUtil;
import allelin.kmall.util.NetworkSyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class AgentActivity extends BaseActivity implements AsyncCallBack {
    ImageButton ibBack;
    EditText etCode;
    TextView tvCheck, tvDesc2;

    Context mContext;
    Resources mRes;

    /**
     * Shared editor for the KMALL preferences; every write below is followed by commit, so the
     * flag is already stored when the next block reads it.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    NetworkSyncTask asyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mContext = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        tvDesc2 = findViewById(R.id.tvDesc2);

        tvCheck = findViewById(R.id.tvCheck);
        etCode = findViewById(R.id.etCode);

        System.out.println("regdate " + pref.getString("regdate", ""));
        System.out.println("today " + DateUtil.getToday(Calendar.DATE));
        // When regdate is absent, today's date is passed instead. The result is requested in
        // yyyyMMdd form and parsed to an int, so it orders like a calendar date as long as today's
        // value uses the same digit layout.
        int addday = Integer.parseInt(DateUtil.getAddDay(2, "yyyyMMdd", pref.getString("regdate", DateUtil.getToday(Calendar.DATE))));
        System.out.println("addday " + addday);

        // Once that date falls before today, the field locks and agent_input is persisted, so
        // later visits stay locked whatever regdate becomes.
        if (addday < Integer.parseInt(DateUtil.getToday(Calendar.DATE))) {
            System.out.println("다르네");
            etCode.setFocusable(false);
            etCode.setText(pref.getString("agent_code", ""));
            etCode.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            etCode.setBackgroundColor(Color.parseColor("#D9D9D9"));
            tvDesc2.setText(mRes.getString(R.string.agent_aleady));

            tvCheck.setVisibility(View.GONE);

            editor.putBoolean("agent_input", true);
            editor.commit();
        }
        // Any stored agent code locks the field the same way, whatever the date.
        if(!pref.getString("agent_code","").equalsIgnoreCase("")){
            etCode.setText(pref.getString("agent_code", ""));
            etCode.setFocusable(false);
            etCode.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            etCode.setBackgroundColor(Color.parseColor("#D9D9D9"));
            tvDesc2.setText(mRes.getString(R.string.agent_aleady));

            tvCheck.setVisibility(View.GONE);

            editor.putBoolean("agent_input", true);
            editor.commit();
        }
        // The persisted flag alone also locks the field; because both blocks above set it, this
        // block repeats the same view changes after either of them.
        if (pref.getBoolean("agent_input", false)) {
            etCode.setFocusable(false);
            etCode.setText(pref.getString("agent_code", ""));
            etCode.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            etCode.setBackgroundColor(Color.parseColor("#D9D9D9"));
            tvDesc2.setText(mRes.getString(R.string.agent_aleady));

            tvCheck.setVisibility(View.GONE);
        }

        tvCheck.setOnClickListener(v -> {
            // Codes shorter than four characters never reach the server; the length counts every
            // character typed, spaces included.
            if (etCode.getText().length() < 4) {
                CustomAlertDialog cd = new CustomAlertDialog(mContext, mRes.getString(R.string.agent_alert), 200);
                cd.show();
            } else {
                String[] params;

                String url = "https://shop-api.example:8444/pdsapp/km/insertAgentCode?";
                // The query carries the phone number, the stored user id and password, the
                // upper-cased code and a fixed join method.
                String queryString = "ut_phone=" + AllelinUtil.getPhoneNumber(mContext);
                queryString += "&ut_id=" + pref.getString("user_id", "");
                queryString += "&ut_pwd=" + pref.getString("user_pw", "");
                queryString += "&ut_agent_code=" + etCode.getText().toString().toUpperCase();
                queryString += "&join_method_type=APP";

                // The third element is a tag returned to processData, which this class does not
                // check. A new task is built on each tap, so repeated taps each send their own
                // request.
                params = new String[]{url, queryString, "UPDATE_USER"};
                asyncTask = new NetworkSyncTask(mContext);
                asyncTask.cb = this;
                asyncTask.execute(params);
            }
        });

    }

    @Override
    public void processData(String json, String tag) {
        try {
            JSONObject object = new JSONObject(json);

            String result = object.getString("result");
            System.out.println(result);
            if (result.equalsIgnoreCase("1000")) {
                editor.putBoolean("agent_input", true);
                editor.putString("agent_code", etCode.getText().toString());
                editor.commit();

                etCode.setFocusable(false);
                etCode.setText(pref.getString("agent_code", ""));
                etCode.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                tvDesc2.setText(mRes.getString(R.string.agent_aleady));

                tvCheck.setVisibility(View.GONE);
            }else{
                AgentUtil.openWarningPopUp(this,getString(R.string.agent_code_desc1));
            }
        } catch (JSONException e) {
        }

    }
}
