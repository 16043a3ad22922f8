/*
 * Form screen for posting a new question. The confirm button checks that title and content are
 * non-blank, then sends them with the user id, phone number, nation and language as an "INSERT"
 * request through NetworkSyncTaskDialog. processData reads the server's result code and shows a
 * success or failure dialog.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class QnaInsertActivity extends BaseActivity implements AsyncCallBack{

    SharedPreferences.Editor editor;
    Context mContext;
    Activity activity;
    NetworkSyncTaskDialog asyncTask = null;
    private SharedPreferences pref;
    Resources mRes;
    TextView tvConfirm;
    EditText etTitle;
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna_insert);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pref = this.getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        activity = this;
        mContext = this;
        mRes = getResources();

        ImageButton ibBack = (ImageButton)toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        tvConfirm = findViewById(R.id.tvConfirm);
        etTitle = findViewById(R.id.etTitle);
        etContent = findViewById(R.id.etContent);
        LinearLayout llQnaBtn = findViewById(R.id.llQnaBtn);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty; the title is checked first,
                // so at most one alert appears per tap.
                if(etTitle.getText().toString().trim().equalsIgnoreCase("")){
                    CustomAlertDialog customDialog = new CustomAlertDialog(mContext, mRes.getString(R.string.qna_alert_title), 200);
                    customDialog.show();
                    return;
                }else if(etContent.getText().toString().trim().equalsIgnoreCase("")){
                    CustomAlertDialog customDialog = new CustomAlertDialog(mContext, mRes.getString(R.string.qna_alert_content), 200);
                    customDialog.show();
                    return;
                }

                String[] url = new String[3];
                url[0] ="https://api.store.example:8444/pdsapp/km/web/insertQna?";
                url[1] ="kq_id="+pref.getString("user_id", "");
                url[1] +="&kq_phone="+AllelinUtil.getPhoneNumber(mContext);
                // Uri.encode percent-encodes the free text so spaces or "&" cannot break the
                // query, e.g. "a&b" becomes "a%26b".
                url[1] +="&kq_title="+Uri.encode(etTitle.getText().toString());
                url[1] +="&kq_content="+Uri.encode(etContent.getText().toString());
                url[1] +="&kq_nation="+pref.getString("nation", "kr");
                // The stored language, defaulting to "ko", is passed through getLanguage2 before
                // being sent.
                url[1] +="&kq_language="+AllelinUtil.getLanguage2(pref.getString("language", "ko"));
                url[2] ="INSERT";

                asyncTask = new NetworkSyncTaskDialog(mContext);
                asyncTask.cb = QnaInsertActivity.this;
                asyncTask.execute(url);
            }
        });
    }


    @Override
    public void processData(String result, String task_type) {
        // A malformed response or a missing "result" key throws JSONException, which is caught and
        // ignored, so the user then sees no dialog.
        try{

            JSONObject apiData = new JSONObject(result);
            // Only a result string equal to "1000" counts as success; any other value shows the
            // failure dialog.
            if(apiData.getString("result").equalsIgnoreCase("1000")){
                CustomAlertDialog customDialog = new CustomAlertDialog(mContext, mRes.getString(R.string.qna_alert_success), 100);
                customDialog.show();
            }else{
                CustomAlertDialog customDialog = new CustomAlertDialog(mContext, mRes.getString(R.string.qna_alert_fail), 200);
                customDialog.show();
            }
        }catch(JSONException e){
        }
    }
}
