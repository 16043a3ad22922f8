/*
 * Shows the replies left on one friend profile and lets the signed-in user add a reply or delete
 * their own. The profile index arrives as the "profile_idx" extra. onCreate wires the widgets and
 * requests the reply list; the send button and each row's delete icon start more requests through
 * NetworkSyncTask, with this activity as the callback. All three requests pass the tag "1301", and
 * processData parses any answer whose tag is not "1302" as the full reply array, replaces the
 * shared list field and refreshes the adapter, the count and the empty view. Closing, going back
 * or accepting the login prompt ends the activity with RESULT_OK.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.util.NetworkSyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendReplyActivity extends BaseActivity implements AsyncCallBack {
    //변수
    Activity activity;
    /**
     * Reads the same "KMALL" preference file that holds the signed-in user's profile_idx and
     * profile_nickname; an empty profile_idx is treated as not signed in.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context mContext;
    Resources mRes;
    /**
     * Holds the latest request task; each send, delete or list load makes a new NetworkSyncTask
     * because an AsyncTask can be executed only once.
     */
    NetworkSyncTask asyncTask = null;
    //값
    String profile_idx = "";

    //위젯
    ImageView ivClose;
    EditText etReply;
    TextView tvSendBtn, tvReplyCnt;
    ListView lvList;
    CustomListAdapter listAdapter;
    /**
     * Shared with the adapter: its getCount, getItem and getView read this field, so when
     * processData swaps in a new list the rows follow after notifyDataSetChanged.
     */
    List<Map> list = null;
    LinearLayout llNodata;

    //코드
    final int NEED_PROFILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_reply);

        activity = this;
        mContext = this;
        mRes = getResources();

        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        ivClose = findViewById(R.id.ivClose);
        tvReplyCnt = findViewById(R.id.tvReplyCnt);
        etReply = findViewById(R.id.etReply);
        etReply.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ZAWGYI-ONE.ttf"));
        tvSendBtn = findViewById(R.id.tvSendBtn);
        lvList = findViewById(R.id.lvList);
        llNodata = findViewById(R.id.llNodata);

        Intent intent = getIntent();
        // Index of the profile whose replies are shown; it goes out as fr_friend_idx on every
        // request and comes back as the "idx" result extra.
        profile_idx = intent.getStringExtra("profile_idx");

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result as the back key: RESULT_OK with the profile index under "idx".
                Intent intent = new Intent();
                intent.putExtra("idx" , profile_idx);
                setResult(RESULT_OK ,intent);
                finish();
            }
        });

        etReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //로그인 체크
                if (pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                    showConfirmAlert(mRes.getString(R.string.friend_reply_login_warn), 44);
                    return;
                }
            }
        });

        tvSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //로그인 체크
                if (pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                    showConfirmAlert(mRes.getString(R.string.friend_reply_login_warn), 44);
                    return;
                }

                //내용 길이
                if (etReply.getText().toString().trim().length() < 1) {
                    showAlert(mRes.getString(R.string.friend_reply_send_warn), 0);
                    return;
                }

                // 댓글 등록 요청
                if (!pref.getString("profile_idx", "").equalsIgnoreCase("0")) {
                    String serverURL = null;
                    serverURL = "https://shop-api.example:8444/pdsapp/km/insertReply?";
                    String content = etReply.getText().toString();
                    // The field is cleared before the request starts, so the typed text is gone
                    // whatever the request's outcome.
                    etReply.setText("");
                    String params = "fr_friend_idx=" + profile_idx;
                    params += "&fr_user_idx=" + pref.getString("profile_idx", "");
                    // Only the reply text is URL-encoded; both indexes are put into the query
                    // string as they are.
                    params += "&fr_content=" + Uri.encode(content);
                    String phpURI = "1301";
                    asyncTask = new NetworkSyncTask(mContext);
                    asyncTask.cb = (AsyncCallBack) FriendReplyActivity.this;
                    // On the thread pool this request can run alongside a list load or delete
                    // still in flight.
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverURL, params, phpURI);
                }
            }
        });

        // The adapter is attached before the list request starts because processData calls
        // notifyDataSetChanged on it.
        list = new ArrayList<>();
        listAdapter = new CustomListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);

        // 댓글 목록 요청
        asyncTask = new NetworkSyncTask(FriendReplyActivity.this);
        asyncTask.cb = FriendReplyActivity.this;
        String serverURL = null;
        serverURL = "https://shop-api.example:8444/pdsapp/km/getReplyList?";
        String params = "fr_friend_idx=" + profile_idx;
        String phpURI = "1301";
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverURL, params, phpURI);
    }

    //댓글 리스트 목록
    class CustomListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;

        /**
         * The resource argument reaches ArrayAdapter as 0; rows are inflated in the overridden
         * getView instead.
         */
        public CustomListAdapter(Context mContext, Integer center_alarm_list, List<Map> list) {
            super(mContext, center_alarm_list, list);
            this.layoutInflater = LayoutInflater.from(mContext);
            FriendReplyActivity.this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Counts the activity's list field rather than the list given to the constructor.
            return list.size();
        }

        @Override
        public Map getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position.
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            parent.getContext();
            ViewHolder holder = null;

            if(list.size() == 0) {
                return convertView;
            }

            if(list.get(pos) == null) {
                return convertView;
            }

            // A row is inflated only when no recycled view is offered, and its child views are
            // cached in a ViewHolder tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_friend_reply, parent, false);
                holder = new ViewHolder();
                holder.tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
                holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
                holder.tvRegdate = (TextView) convertView.findViewById(R.id.tvRegdate);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A missing map value makes toString throw; the exception is printed and the row keeps
            // whatever a recycled view last showed.
            try {
                holder.tvNickname.setText("" + list.get(pos).get("fr_nickname").toString());
                holder.tvContent.setText("" + list.get(pos).get("fr_content").toString());
                holder.tvRegdate.setText("" + list.get(pos).get("fr_reg_date").toString());

                // Gender "m" in any letter case gets the male color; every other value gets the
                // female color.
                if(list.get(pos).get("fr_gender").toString().equalsIgnoreCase("m")) {
                    holder.tvNickname.setTextColor(mRes.getColor(R.color.male));
                }
                else {
                    holder.tvNickname.setTextColor(mRes.getColor(R.color.female));
                }

                // Listeners are set again on every bind, so a recycled row always acts on its
                // current pos.
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, FriendProfileActivity.class);
                        intent.putExtra("profile_idx", list.get(pos).get("fr_user_idx").toString());
                        startActivity(intent);
                    }
                });

                // Ownership is judged by nickname: the icon shows when the row's nickname equals
                // the stored profile_nickname, ignoring case.
                if(list.get(pos).get("fr_nickname").toString().equalsIgnoreCase(pref.getString("profile_nickname",""))) {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                }
                else {
                    holder.ivDelete.setVisibility(View.GONE);
                }

                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 댓글 삭제 요청
                        String serverURL = null;
                        serverURL = "https://shop-api.example:8444/pdsapp/km/deleteReply?";
                        // The reply is named by fr_idx, with the profile and the signed-in user
                        // alongside; the answer reaches processData like the other requests.
                        String params = "fr_idx=" + list.get(pos).get("fr_idx").toString();
                        params += "&fr_friend_idx=" + profile_idx;
                        params += "&fr_user_idx=" + pref.getString("profile_idx", "");
                        String phpURI = "1301";
                        asyncTask = new NetworkSyncTask(mContext);
                        asyncTask.cb = (AsyncCallBack) FriendReplyActivity.this;
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverURL, params, phpURI);
                    }
                });
            }
            catch (Exception e) {
                System.out.println(e.toString());
            }

            return convertView;
        }

        class ViewHolder {
            ImageView ivDelete, ivImg;
            TextView tvNickname, tvRegdate, tvContent;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the profile index under "idx" with RESULT_OK, exactly as the close icon does.
        Intent intent = new Intent();
        intent.putExtra("idx" , profile_idx);
        setResult(RESULT_OK ,intent);
        finish();
    }

    public void showAlert(String text, int type) {
        final CustomAlertDialog alert = new CustomAlertDialog(activity, text, type);
        alert.show();
    }

    @Override
    public void processData(String val, String phpURI) {
        // Only tag "1302" is ignored; every request in this class passes "1301".
        if (phpURI.equalsIgnoreCase("1302")) {
            return;
        }

        try {
            // Each answer rebuilds the list from scratch; no earlier rows are kept.
            list = new ArrayList<>();
            JSONArray jAry = new JSONArray(val);
            for (int i = 0; i < jAry.length(); i++) {
                // Each element is turned to text and parsed again as an object; a non-object
                // element or a missing key throws JSONException into the catch below.
                JSONObject jObj = new JSONObject(jAry.get(i).toString());

                // Values are kept as JSONObject.get returns them, so numbers stay numbers and JSON
                // null becomes JSONObject.NULL; getView turns them into text with toString.
                Map m = new HashMap();
                m.put("fr_idx", jObj.get("fr_idx"));
                m.put("fr_friend_idx", jObj.get("fr_friend_idx"));
                m.put("fr_user_idx", jObj.get("fr_user_idx"));
                m.put("fr_reg_date", jObj.get("fr_reg_date"));
                m.put("fr_content", jObj.get("fr_content"));
                m.put("fr_nickname", jObj.get("fr_nickname"));
                m.put("fr_gender", jObj.get("fr_gender"));
                m.put("fr_img", jObj.get("fr_img"));

                list.add(m);
            }

            // For example, a three-element array shows 3 and the list, while an empty array shows
            // 0 and the no-data view.
            tvReplyCnt.setText("" + list.size());
            tvReplyCnt.setVisibility(View.VISIBLE);

            listAdapter.notifyDataSetChanged();

            if (list.size() == 0) {
                llNodata.setVisibility(View.VISIBLE);
                lvList.setVisibility(View.GONE);
            } else {
                llNodata.setVisibility(View.GONE);
                lvList.setVisibility(View.VISIBLE);
            }

        }
        catch (JSONException e) {
            // Text that is not a JSON array shows the no-data view, while the count keeps its last
            // value.
            llNodata.setVisibility(View.VISIBLE);
            lvList.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Only type 44 reacts, and only when the dialog reports 100: the activity ends with RESULT_OK
     * and "result5" set to "need". Any other answer leaves the screen open.
     */
    public void showConfirmAlert(String text, int type) {
        final CustomConfirmDialog alert = new CustomConfirmDialog(FriendReplyActivity.this, text, new CustomConfirmDialog.ICustomDialogEventListener() {
            @Override
            public void customDialogEvent(int yes) {
                if (type == 44) {
                    if (yes == 100) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        intent.putExtra("result5", "need");
                        finish();    //현재 액티비티 종료
                    }
                }
            }
        });
        alert.show();
    }
}
