/*
 * Shows the current user's blocked friends and lets each one be unblocked. onCreate sets up an
 * empty list and asks the server for the block list through NetworkSyncTask with task type LIST.
 * processData receives the JSON reply, rebuilds the list of maps and refreshes the adapter. An
 * unblock click hands the friend id to MyXMPP, sends an UNBLOCK request whose reply processData
 * ignores, and removes the row locally without waiting for that reply.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.typeFaceCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendBlockListActivity extends BaseActivity implements AsyncCallBack {
    public static boolean isActive = true;

    Activity activity;
    SharedPreferences.Editor editor;
    ListAdapter listAdapter;
    ListView lvList;
    /**
     * Each Map holds bl_friend_idx, bl_friend_gender, bl_friend_nickname and bl_friend_img from
     * one JSON object; the adapter reads this field directly, so assigning a new list is enough to
     * change the data it shows.
     */
    List<Map> list;
    Context mContext;
    LinearLayout llNodata;
    Resources mRes;

    private SharedPreferences pref;

    /**
     * Holds the latest request; each unblock click replaces it with a new task.
     */
    NetworkSyncTask asyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_block_list);

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;

        mRes = getResources();

        lvList = (ListView) findViewById(R.id.lvList);
        llNodata = (LinearLayout) findViewById(R.id.llNodata);

        ImageButton ibBack = (ImageButton) toolBar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts empty so the adapter has a list to show before the reply arrives.
        list = new ArrayList<>();
        listAdapter = new ListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);

        String speed_upload_url = "https://app.example:8444/pdsapp/km/getBlockList?";
        // Form body carrying the current user's id as bl_user_idx, taken from profile_idx.
        String postData = "bl_user_idx=" + pref.getString("profile_idx", "");
        String task_type = "LIST";
        String[] args = {speed_upload_url, postData, task_type};

        asyncTask = new NetworkSyncTask(mContext);
        asyncTask.cb = this;
        // Runs on the thread pool; the reply reaches processData with task type LIST.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

    @Override
    public void processData(String content, String task_type) {
        System.out.println("task_type " + task_type);
        if (task_type.equalsIgnoreCase("UNBLOCK")) return;
        try {
            // The new list is assigned before parsing, so on a JSONException, such as a missing
            // key, the field keeps the entries read so far, while the no-data view is not updated
            // and no refresh is requested.
            list = new ArrayList<Map>();
            JSONArray obj = new JSONArray(content);
            for (int i = 0; i < obj.length(); i++) {
                JSONObject jsonBody = new JSONObject(obj.get(i).toString());
                Map map = new HashMap();
                map.put("bl_friend_idx", jsonBody.get("bl_friend_idx"));
                map.put("bl_friend_gender", jsonBody.get("bl_friend_gender"));
                map.put("bl_friend_nickname", jsonBody.get("bl_friend_nickname"));
                map.put("bl_friend_img", jsonBody.get("bl_friend_img"));
                list.add(map);
            }

            // The no-data message appears when the reply is an empty array.
            if (list.size() > 0) {
                llNodata.setVisibility(View.GONE);
            } else {
                llNodata.setVisibility(View.VISIBLE);
            }

            listAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Count and item lookup use the activity's list field rather than the list given to the
     * ArrayAdapter constructor, which is why processData can assign a new list and only needs to
     * call notifyDataSetChanged.
     */
    class ListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        private Context mContext;

        /**
         * listviewImage goes to ArrayAdapter as its resource id; getView inflates
         * list_friend_block itself, so the activity passes 0.
         */
        public ListAdapter(Context context, final Integer listviewImage, List<Map> list_items) {
            super(context, listviewImage, list_items);
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Map getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            parent.getContext();
            ListAdapter.ViewHolder holder = null;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_friend_block, parent, false);
                holder = new ListAdapter.ViewHolder();

                holder.tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
                holder.tvBtn = (TextView) convertView.findViewById(R.id.tvBtn);
                holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
                convertView.setTag(holder);
            } else {
                holder = (ListAdapter.ViewHolder) convertView.getTag();
            }

            // Gender "m" gets the male colour; any other value, including an empty string, gets
            // the female colour.
            if (list.get(pos).get("bl_friend_gender").toString().equalsIgnoreCase("m")) {
                holder.tvNickname.setTextColor(mRes.getColor(R.color.male));
            } else {
                holder.tvNickname.setTextColor(mRes.getColor(R.color.female));
            }

            holder.tvNickname.setText(list.get(pos).get("bl_friend_nickname").toString());

            // pos is the row's index when it was bound; removing a row calls notifyDataSetChanged,
            // which binds the rows again, so later clicks use their updated index.
            holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyXMPP.getInstance(mContext).unblockFriend(list.get(pos).get("bl_friend_idx").toString());

                    // Sent alongside the MyXMPP call; processData ignores its UNBLOCK reply, so
                    // the row below is removed whatever the server answers.
                    String speed_upload_url = "https://app.example:8444/pdsapp/km/unblockFriend?";
                    String postData = "user_idx=" + pref.getString("profile_idx", "") + "&friend_idx=" + list.get(pos).get("bl_friend_idx");
                    String task_type = "UNBLOCK";
                    String[] args = {speed_upload_url, postData, task_type};

                    asyncTask = new NetworkSyncTask(mContext);
                    asyncTask.cb = FriendBlockListActivity.this;
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);

                    // The removal comes after the friend id has been read into postData, because
                    // removing shifts every later row down by one index.
                    list.remove(pos);
                    listAdapter.notifyDataSetChanged();

                    SpannableString mString = new SpannableString(mRes.getString(R.string.friend_block_success));
                    // Applies the app font to the whole message text before the toast is shown.
                    mString.setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, mString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Toast.makeText(activity, mString, Toast.LENGTH_SHORT).show();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tvNickname, tvBtn;
            ImageView ivImg;
        }
    }
}
