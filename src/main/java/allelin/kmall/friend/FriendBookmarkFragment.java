/*
 * Fetches a list of friend profiles from the server and shows them in a ListView, where each row
 * can be liked or unliked, removed from bookmarks, or opened to a profile or reply screen.
 * onCreateView builds the empty list, the adapter and the kf_idx request parameter, then starts a
 * NetworkSyncTask whose response comes back through processData. Only the response tagged 1303 is
 * parsed; it is turned into maps in the shared list field, which the inner adapter reads directly.
 * Like and unbookmark taps send their own requests tagged 000 and update the row and the list at
 * once, and processData ignores their responses. Profile and reply screens are started for a
 * result, and onActivityResult or the login confirm dialog can switch the hosting FriendActivity
 * to tab 4.
 */
package allelin.kmall.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import allelin.kmall.FriendActivity;
import allelin.kmall.GiftActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AsyncCallBack lets each NetworkSyncTask started here hand its response back to
 * processData, because the fragment sets itself as the task's cb before running it.
 */
public class FriendBookmarkFragment extends Fragment implements AsyncCallBack {
    ListView lvList;
    NetworkSyncTask asyncTask = null;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Row data for the adapter. processData replaces this field with a new list rather than
     * filling the old one, so the adapter must read the field each time and must not keep its own
     * copy.
     */
    List<Map> list;
    CustomListAdapter listAdapter;
    LinearLayout llNodata;
    /**
     * Query fragment for the list request. It starts empty and is set in onCreateView from
     * profile_idx or the phone number.
     */
    String param = "";

    Resources mRes;

    public FriendBookmarkFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_friend_bookmark, container, false);

        llNodata = (LinearLayout) rootView.findViewById(R.id.llNodata);
        lvList = (ListView) rootView.findViewById(R.id.lvList);
        TextView tvNodata = (TextView) rootView.findViewById(R.id.tvNodata);
        tvNodata.setTypeface(ResourceUtil.getMyFont(getContext()));

        // The private "KMALL" preferences hold profile_idx, which every request and viewProfile
        // read to decide whose id to send and whether a profile may be opened.
        pref    = getActivity().getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor  = pref.edit();

        lvList = (ListView)rootView.findViewById(R.id.lvList);

        list = new ArrayList<>();
        mRes = getActivity().getResources();
        // The adapter starts over the empty list; rows appear only after processData has swapped
        // in parsed data and called notifyDataSetChanged.
        listAdapter =  new CustomListAdapter(getActivity(), 0, list);
        lvList.setAdapter(listAdapter);

        // A stored profile_idx of "0" or an empty one (also the result when the key is missing)
        // means no profile id, so the phone number is sent as kf_idx instead; any other value is
        // sent as is.
        if(pref.getString("profile_idx", "").equalsIgnoreCase("0") || pref.getString("profile_idx", "").equalsIgnoreCase("")){
            param += "&kf_idx=" + AllelinUtil.getPhoneNumber(this.getContext());
        }
        else{
            param = "&kf_idx=" + pref.getString("profile_idx", "");
        }

        asyncTask = new NetworkSyncTask(getActivity());
        // The callback must be set before execution so that the response reaches processData on
        // this fragment.
        asyncTask.cb = FriendBookmarkFragment.this;
        // The three strings are the request address, the query fragment and the tag 1303, which is
        // the value processData checks before parsing the reply as the friend list.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://app.example:8444/pdsapp/km/getBookMarkList?", param, "1303"});

        return rootView;
    }

    public void showAlert(String message, int code){
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), message, code);
        dialog.show();
    }

    @Override
    public void processData(String data, String task_type) {

        JSONArray                                    jArray = null;
        JSONObject                                 sObject = null;

        System.out.println("task_type " + task_type);

        try {

            // Responses from the like, unlike and unbookmark requests carry the tag 000 and skip
            // this branch, so the row updates made on tap are never checked against the server.
            if (task_type.equalsIgnoreCase("1303")) {

                // A fresh list is built on every 1303 response, so a repeated response replaces
                // the rows instead of appending them.
                list = new ArrayList<Map>();
                jArray = new JSONArray(data);

                // The response must be a JSON array of objects; each element is re-parsed from its
                // string form into its own JSONObject.
                for (int i = 0; i < jArray.length(); i++) {     // 친구 개수....
                    sObject = new JSONObject(jArray.get(i).toString());

                    Map temp = new HashMap();

                    // JSONObject.get throws JSONException when a key is absent, which stops the
                    // whole loop. Note the renames: kf_location is read from kf_location_val and
                    // kf_img from kf_img0.
                    temp.put("kf_idx" , sObject.get("kf_idx"));
                    temp.put("kf_nickname",sObject.get("kf_nickname"));
                    temp.put("kf_gender",sObject.get("kf_gender"));
                    temp.put("kf_age",sObject.get("kf_age"));
                    temp.put("kf_location",sObject.get("kf_location_val"));
                    temp.put("kf_interest",sObject.get("kf_interest"));
                    temp.put("kf_profile",sObject.get("kf_profile"));
                    temp.put("kf_img",sObject.get("kf_img0"));
                    temp.put("kf_like",sObject.get("kf_like"));
                    temp.put("kf_reply",sObject.get("kf_reply"));
                    temp.put("kf_is_like",sObject.get("kf_is_like"));
                    temp.put("kf_is_bookmark",sObject.get("kf_is_bookmark"));

                    list.add(temp);

                }

                // An empty array hides the list and shows the no-data layout; one or more rows do
                // the opposite.
                if(list.size() > 0){
                    lvList.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                }
                else{
                    lvList.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }

                // This is what makes the adapter pick up the new list, since getCount and getItem
                // read the field that was just reassigned.
                listAdapter.notifyDataSetChanged();

            }

        }
        catch (JSONException e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
    }


    /**
     * Binds each map in the fragment's list to a list_friend row and attaches the tap handlers.
     * The maps passed to the constructor are only the ArrayAdapter's own copy; every read below
     * goes through the outer list field.
     */
    class  CustomListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        private Context mContext;

        public CustomListAdapter(Context context, Integer textViewResourceId , List<Map> objects){
            super(context, textViewResourceId, objects);
            layoutInflater = LayoutInflater.from(context);
            mContext    = context;
        }

        /**
         * Reading the outer field here, and not the list given to the constructor, keeps the count
         * correct after processData replaces the list.
         */
        @Override
        public int getCount(){
            return list.size();
        }

        @Override
        public Map getItem(int i){
            return list.get(i);
        }

        @Override
        public long getItemId(int i){
            // The row id is simply the position, so ids shift when a row is removed by
            // unbookmarking.
            return i;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup){
            viewGroup.getContext();

            // With no data, or a null entry at pos, the recycled view is returned without being
            // bound.
            if(list.size() == 0 || list.get(pos) == null){
                return view;
            }

            final ViewHolder holder;
            // A new row is inflated and its child views are looked up once and kept in a
            // ViewHolder tag; a recycled row reuses the holder, so every field below must be set
            // again for each position.
            if(view == null){
                view = layoutInflater.inflate(R.layout.list_friend, viewGroup,false);
                holder = new ViewHolder();

                holder.ivImg = (ImageView)view.findViewById(R.id.ivImg);
                holder.tvNickname = (TextView)view.findViewById(R.id.tvNickname);
                holder.ivGender = (ImageView)view.findViewById(R.id.ivGender);
                holder.tvAge = (TextView)view.findViewById(R.id.tvAge);
                holder.tvLocation = (TextView)view.findViewById(R.id.tvLocation);
                holder.ivInterest1 = (ImageView)view.findViewById(R.id.ivInterest1);
                holder.ivInterest2 = (ImageView)view.findViewById(R.id.ivInterest2);
                holder.ivInterest3 = (ImageView)view.findViewById(R.id.ivInterest3);
                holder.tvProfile = (TextView)view.findViewById(R.id.tvProfile);
                holder.ivLike = (ImageView)view.findViewById(R.id.ivLike);
                holder.ivReply = (ImageView)view.findViewById(R.id.ivReply);
                holder.ivBookmark = (ImageView)view.findViewById(R.id.ivBookmark);
                holder.ivGift = (ImageView)view.findViewById(R.id.ivGift);

                holder.tvLike = (TextView)view.findViewById(R.id.tvLike);
                holder.tvReply = (TextView)view.findViewById(R.id.tvReply);

                holder.llTouch1 = (LinearLayout)view.findViewById(R.id.llTouch1);
                holder.llTouch2 = (LinearLayout)view.findViewById(R.id.llTouch2);
                holder.llTouch3 = (LinearLayout)view.findViewById(R.id.llTouch3);
                holder.llTouch4 = (LinearLayout)view.findViewById(R.id.llTouch4);
                holder.llTouch5 = (LinearLayout)view.findViewById(R.id.llTouch5);

                view.setTag(holder);
            }
            else
                holder = (ViewHolder) view.getTag();

            // Any exception while binding, such as a missing map key or a non-numeric count, is
            // caught for this row only, leaving the row partly filled but still returned.
            try {
                // The fifth touch area is hidden on every bind, even though a click listener is
                // still attached to it further down.
                holder.llTouch5.setVisibility(View.GONE);

                holder.tvNickname.setText(list.get(pos).get("kf_nickname").toString());

                // Only "m" in either case gives the male colour and icon; any other value,
                // including an empty string, gets the female styling.
                if(list.get(pos).get("kf_gender").toString().equalsIgnoreCase("m")) {
                    holder.tvNickname.setTextColor(mRes.getColor(R.color.male));
                    holder.ivGender.setImageDrawable(mRes.getDrawable(R.drawable.profile_lookforfriends_icon_01man));
                }
                else {
                    holder.tvNickname.setTextColor(mRes.getColor(R.color.female));
                    holder.ivGender.setImageDrawable(mRes.getDrawable(R.drawable.profile_lookforfriends_icon_02woman));
                }

                holder.tvAge.setText(list.get(pos).get("kf_age").toString());
                holder.tvLocation.setText(list.get(pos).get("kf_location").toString());

                // kf_interest is a comma-separated list, and each item names a drawable
                // "hobby_off_" + item. For example "2,5" shows hobby_off_2 and hobby_off_5 in the
                // first two slots and leaves the third hidden.
                String interest[] = list.get(pos).get("kf_interest").toString().split(",");

                // Slots two and three are hidden first because a recycled row may still show them
                // from an earlier position; the first slot is always shown again by the loop,
                // since split returns at least one item.
                holder.ivInterest2.setVisibility(View.GONE);
                holder.ivInterest3.setVisibility(View.GONE);

                // Items after the third are ignored. getIdentifier returns 0 for a name with no
                // matching drawable, so setImageResource then clears that slot.
                for(int i = 0; i < interest.length; i ++){
                    int resId = mRes.getIdentifier("hobby_off_" + interest[i],"drawable","allelin.kmall");
                    if(i == 0){
                        holder.ivInterest1.setImageResource(resId);
                        holder.ivInterest1.setVisibility(View.VISIBLE);
                    }

                    if(i == 1){
                        holder.ivInterest2.setImageResource(resId);
                        holder.ivInterest2.setVisibility(View.VISIBLE);
                    }

                    if(i == 2){
                        holder.ivInterest3.setImageResource(resId);
                        holder.ivInterest3.setVisibility(View.VISIBLE);
                    }
                }

                holder.tvProfile.setText(list.get(pos).get("kf_profile").toString());
                holder.tvLike.setText(list.get(pos).get("kf_like").toString());
                holder.tvReply.setText(list.get(pos).get("kf_reply").toString());

                // "0" means not liked and chooses the empty heart; any other value chooses the
                // filled heart.
                if(list.get(pos).get("kf_is_like").toString().equalsIgnoreCase("0"))
                    holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                else
                    holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));

                if(list.get(pos).get("kf_is_bookmark").toString().equalsIgnoreCase("0"))
                    holder.ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_off));
                else
                    holder.ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_on));

                // The four touch areas all open the same profile through viewProfile, which first
                // checks that a profile_idx is stored.
                holder.llTouch1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        viewProfile(list.get(pos).get("kf_idx").toString());
                    }
                });

                holder.llTouch2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        viewProfile(list.get(pos).get("kf_idx").toString());
                    }
                });

                holder.llTouch3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        viewProfile(list.get(pos).get("kf_idx").toString());
                    }
                });

                holder.llTouch4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        viewProfile(list.get(pos).get("kf_idx").toString());
                    }
                });

                holder.ivLike.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // user_idx falls back to the phone number. The getString default only
                        // covers a missing key, so the check below also covers a stored "0" or
                        // empty string.
                        String param = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext));
                        param += "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        if(pref.getString("profile_idx", "").equalsIgnoreCase("0") || pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                            param = "user_idx=" + AllelinUtil.getPhoneNumber(mContext);
                            param += "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        }

                        // A new task is made for each tap because an AsyncTask can be executed
                        // only once.
                        asyncTask = new NetworkSyncTask(getActivity());
                        asyncTask.cb = FriendBookmarkFragment.this;

                        // The update is made before any response: with kf_is_like "0" and kf_like
                        // 4, the heart fills, the label goes from 4 to 5, and the map holds "1"
                        // and 5, so a later rebind of this row shows the same state.
                        if(list.get(pos).get("kf_is_like").toString().equalsIgnoreCase("0")){
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://app.example:8444/pdsapp/km/likeFriend?", param, "000"});
                            holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));
                            list.get(pos).put("kf_is_like", "1");
                            holder.tvLike.setText((1 + Integer.parseInt(holder.tvLike.getText().toString())) + "");
                            // kf_like is stored back as an Integer while the JSON value may have
                            // been another type; every read uses toString, so both forms work.
                            list.get(pos).put("kf_like", 1 + Integer.parseInt(list.get(pos).get("kf_like").toString()));
                        }
                        else{
                            // Unlike reverses the same steps, lowering both the label and the
                            // stored count by one.
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://app.example:8444/pdsapp/km/unlikeFriend?", param, "000"});
                            holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                            list.get(pos).put("kf_is_like", "0");
                            holder.tvLike.setText((Integer.parseInt(holder.tvLike.getText().toString()) - 1) + "");
                            list.get(pos).put("kf_like", Integer.parseInt(list.get(pos).get("kf_like").toString()) - 1);
                        }
                    }
                });

                // Tapping the count label toggles the like exactly as the heart does, but its
                // fallback check differs.
                holder.tvLike.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String param = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext));
                        param += "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        // Only an empty stored profile_idx switches user_idx to the phone number
                        // here; a stored "0" is sent as is.
                        if(pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                            param = "user_idx=" + AllelinUtil.getPhoneNumber(mContext);
                            param += "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        }

                        asyncTask = new NetworkSyncTask(getActivity());
                        asyncTask.cb = FriendBookmarkFragment.this;

                        if(list.get(pos).get("kf_is_like").toString().equalsIgnoreCase("0")){
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://app.example:8444/pdsapp/km/likeFriend?", param, "000"});
                            holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));
                            list.get(pos).put("kf_is_like", "1");
                            holder.tvLike.setText((1 + Integer.parseInt(holder.tvLike.getText().toString())) + "");
                            list.get(pos).put("kf_like", 1 + Integer.parseInt(list.get(pos).get("kf_like").toString()));
                        }
                        else{
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://app.example:8444/pdsapp/km/unlikeFriend?", param, "000"});
                            holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                            list.get(pos).put("kf_is_like", "0");
                            holder.tvLike.setText((Integer.parseInt(holder.tvLike.getText().toString()) - 1) + "");
                            list.get(pos).put("kf_like", Integer.parseInt(list.get(pos).get("kf_like").toString()) - 1);
                        }
                    }
                });

                // The gift icon is made visible on every bind and opens GiftActivity without
                // passing any row data.
                holder.ivGift.setVisibility(View.VISIBLE);

                holder.ivGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), GiftActivity.class);
                        startActivity(intent);
                    }
                });

                // The reply icon, the reply count and the fifth touch area all open
                // FriendReplyActivity for this row's kf_idx with request code 51, which
                // onActivityResult watches.
                holder.ivReply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(), FriendReplyActivity.class);
                        intent.putExtra("profile_idx", list.get(pos).get("kf_idx").toString());
                        startActivityForResult(intent, 51);
                    }
                });

                holder.tvReply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(), FriendReplyActivity.class);
                        intent.putExtra("profile_idx", list.get(pos).get("kf_idx").toString());
                        startActivityForResult(intent, 51);
                    }
                });

                holder.llTouch5.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(), FriendReplyActivity.class);
                        intent.putExtra("profile_idx", list.get(pos).get("kf_idx").toString());
                        startActivityForResult(intent, 51);
                    }
                });

                // Every row here is treated as already bookmarked, so a tap always sends the
                // unbookmark request, shows a success alert at once, and drops the row.
                holder.ivBookmark.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String param = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext));
                        param += "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        if(pref.getString("profile_idx", "").equalsIgnoreCase("0") || pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                            param = "user_idx=" + AllelinUtil.getPhoneNumber(mContext);
                            param += "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        }

                        asyncTask = new NetworkSyncTask(getActivity());
                        asyncTask.cb = FriendBookmarkFragment.this;
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://app.example:8444/pdsapp/km/unbookFriend?", param, "000"});
                        holder.ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_off));
                        // The flag is set on the map just before it is removed; the row disappears
                        // after notifyDataSetChanged, and positions of later rows move up by one.
                        list.get(pos).put("kf_is_bookmark", "0");
                        showAlert(mRes.getString(R.string.friend_unbook_success), 0);
                        list.remove(pos);
                        listAdapter.notifyDataSetChanged();
                    }
                });

            }
            catch(Exception e){
                System.out.println("어디서 에러..??  " + e.toString());
            }

            return view;
        }

        /**
         * Caches the child views of one list_friend row so a recycled row does not need
         * findViewById again; its fields are set only when the row is first inflated.
         */
        class ViewHolder{
            ImageView ivImg;
            TextView tvNickname;
            ImageView ivGender;
            TextView tvAge;
            TextView tvLocation;
            ImageView ivInterest1;
            ImageView ivInterest2;
            ImageView ivInterest3;
            TextView tvProfile;
            TextView tvLike;
            TextView tvReply;
            ImageView ivLike;
            ImageView ivBookmark;
            ImageView ivGift;
            ImageView ivReply;

            LinearLayout llTouch1;
            LinearLayout llTouch2;
            LinearLayout llTouch3;
            LinearLayout llTouch4;
            LinearLayout llTouch5;

        }
    }

    /**
     * Only request code 51 from the reply screen is handled; the result of the profile screen,
     * started with code 35, falls through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            case 51:
                // Result code 44 from the reply screen moves the hosting FriendActivity to tab 4,
                // setting both its tab state and its ViewPager page. The cast assumes the host is
                // a FriendActivity.
                if(resultCode == 44) {
                    ((FriendActivity) getActivity()).activeTab(4);
                    ((FriendActivity) getActivity()).mViewPager.setCurrentItem(4);
                }
                break;
        }
    }

    /**
     * Opens the profile screen only when some profile_idx is stored, a stored "0" included; with
     * none, it asks through a confirm dialog tagged 44 instead.
     */
    public void viewProfile(String profile_idx){
        if(!pref.getString("profile_idx", "").equalsIgnoreCase("")) {
            Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
            intent.putExtra("profile_idx", profile_idx);
            startActivityForResult(intent, 35);
        }
        else{
            showConfirmAlert(mRes.getString(R.string.friend_reply_login_warn2), 44);
        }
    }

    /**
     * Shows a confirm dialog whose listener acts only for task 44 and event 100; any other pair
     * just closes the dialog.
     */
    public void showConfirmAlert(String message, final int task){
        CustomConfirmDialog dialog = new CustomConfirmDialog(getActivity(), message, new CustomConfirmDialog.ICustomDialogEventListener() {
            @Override
            public void customDialogEvent(int event) {
                // Same tab switch as in onActivityResult, so the dialog and the reply screen lead
                // to the same tab 4.
                if(task == 44 && event == 100) {
                    ((FriendActivity) getActivity()).activeTab(4);
                    ((FriendActivity) getActivity()).mViewPager.setCurrentItem(4);
                }
            }
        });

        dialog.show();
    }

}
