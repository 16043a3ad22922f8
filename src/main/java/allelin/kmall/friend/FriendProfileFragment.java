/*
 * Shows one member's profile as the header of a reply list and keeps it in step with server
 * requests for replies, likes and bookmarks. onCreateView binds the views, wires the reply and
 * gift buttons, and starts the profile-with-replies request tagged "1300". Each NetworkSyncTask
 * calls back into processData with its tag. The "1300" branch fills the image pager, the header
 * fields and the replies, and attaches the like and bookmark handlers. The "1301" branch handles
 * reply inserts and deletes. CustomListAdapter reads the shared list field directly, so replacing
 * it and calling notifyDataSetChanged refreshes the rows.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
 * Every NetworkSyncTask started here gets this fragment as its callback, so all server answers
 * arrive in processData and are told apart by the tag string passed as the third execute argument.
 */
public class FriendProfileFragment extends Fragment implements AsyncCallBack{
    FrameLayout flPager;
    LinearLayout llTalk;
    private SharedPreferences pref;
    View header;
    CustomListAdapter listAdapter;
    EditText etReply;
    ImageView ivGender, ivInterest1, ivInterest2, ivInterest3, ivLike, ivProfile, ivGift, ivBookmark, ivTalk;
    TextView tvNickname, tvAge, tvLocation, tvProfile, tvLike, tvReply, tvSendBtn, tvPosition, tvTotal;
    public static boolean isActive = true;
    /**
     * Passed to showConfirmAlert as its flag; the dialog listener only acts when the flag is 1 and
     * the result code is 100.
     */
    final int NEED_PROFILE = 1;
    Context mContext;
    Activity activity;
    SharedPreferences.Editor editor;
    Resources mRes;
    ListView lvList;
    /**
     * Reply rows, one map per reply, keyed by the server's fr_ field names. processData swaps in a
     * new ArrayList instead of clearing this one. That works because CustomListAdapter reads this
     * field in getCount, getItem and getView rather than the list handed to its constructor.
     */
    ArrayList<Map> list;
    /**
     * Image URLs for the pager, rebuilt from kf_img0 to kf_img9 in processData, so it never holds
     * more than ten entries.
     */
    ArrayList<String> imagelist;
    /**
     * Holds the most recently started request; each action builds a new task because an AsyncTask
     * instance can be executed only once.
     */
    NetworkSyncTask asyncTask = null;
    /**
     * Key of the profile on screen, sent as the friend or kf index in every request. The stored
     * preference of the same name supplies the user's own index.
     */
    String profile_idx = "";
    String profile_name = "";
    String profile_gender = "";
    private ViewPager mViewPager;
    ImagePagerAdapter mPagerAdapter;
    /**
     * Mirror the server's kf_is_like and kf_is_bookmark flags so each tap on the heart or star
     * knows whether to send the add or the remove request. They flip right after each tap without
     * waiting for the answer.
     */
    boolean is_like = false;
    boolean is_bookmark = false;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        list = new ArrayList<Map>();
        imagelist = new ArrayList<String>();
        header = inflater.inflate(R.layout.header_profile, null, false);

        mContext = getContext();
        mRes = getResources();
        // The "KMALL" preferences hold the user's own profile_idx and profile_nickname that the
        // checks below read.
        pref = mContext.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();
        activity = getActivity();

        // The profile to show comes from the "profile_idx" extra of the hosting activity, falling
        // back to the stored key that identifies the signed-in user elsewhere in this class. The
        // check further down compares the two and shows ivProfile when they match.
        profile_idx = activity.getIntent().getStringExtra("profile_idx");
        if (profile_idx == null) {
            profile_idx = pref.getString("profile_idx", "");
        }

        ViewGroup mContainerView = (ViewGroup) rootView;

        ResourceUtil.setGlobalFont(getContext(), mContainerView);

        lvList = (ListView) rootView.findViewById(R.id.lvList);
        // The header is added before setAdapter, which older Android releases require for header
        // views.
        lvList.addHeaderView(header);
        listAdapter = new CustomListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);

        flPager = (FrameLayout) header.findViewById(R.id.flPager);
        tvNickname = (TextView) header.findViewById(R.id.tvNickname);
        tvAge = (TextView) header.findViewById(R.id.tvAge);
        tvLocation = (TextView) header.findViewById(R.id.tvLocation);
        ivGender = (ImageView) header.findViewById(R.id.ivGender);
        ivInterest1 = (ImageView) header.findViewById(R.id.ivInterest1);
        ivInterest2 = (ImageView) header.findViewById(R.id.ivInterest2);
        ivInterest3 = (ImageView) header.findViewById(R.id.ivInterest3);
        tvProfile = (TextView) header.findViewById(R.id.tvProfile);
        ivLike = (ImageView) header.findViewById(R.id.ivLike);
        ivGift = (ImageView) header.findViewById(R.id.ivGift);
        ivBookmark = (ImageView) header.findViewById(R.id.ivBookmark);
        ivTalk = (ImageView) header.findViewById(R.id.ivTalk);

        llTalk = (LinearLayout) header.findViewById(R.id.llTalk);

        ivProfile = (ImageView) header.findViewById(R.id.ivProfile);
        tvLike = (TextView) header.findViewById(R.id.tvLike);
        tvReply = (TextView) header.findViewById(R.id.tvReply);
        etReply = (EditText) header.findViewById(R.id.etReply);
        tvSendBtn = (TextView) header.findViewById(R.id.tvSendBtn);
        tvPosition = (TextView) header.findViewById(R.id.tvPosition);
        tvTotal = (TextView) header.findViewById(R.id.tvTotal);
        mViewPager = (ViewPager) header.findViewById(R.id.pager);

        // With no stored profile_idx the user is treated as not signed in, and tapping the field
        // brings up the login warning dialog.
        etReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                    showConfirmAlert(mRes.getString(R.string.friend_reply_login_warn),NEED_PROFILE);
                }
            }
        });
        tvSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                    showConfirmAlert(mRes.getString(R.string.friend_reply_login_warn),NEED_PROFILE);
                } else {
                    // The trimmed length is checked, so input made only of spaces, such as "   ",
                    // shows the send warning instead of being posted.
                    if (etReply.getText().toString().trim().length() < 1) {
                        showAlert(mRes.getString(R.string.friend_reply_send_warn), 0);
                    } else {
                        // A stored index of "0" sends nothing and shows no message.
                        if  (!pref.getString("profile_idx","").equalsIgnoreCase("0")) {
                            String url = "https://api.example:8444/pdsapp/km/insertReply?";
                            String content = etReply.getText().toString();
                            // The field is cleared before the request is sent; processData clears
                            // it again when the "1301" answer arrives.
                            etReply.setText("");
                            // Form body: the viewed profile as the reply target, the stored index
                            // as the writer, and the encoded text.
                            String pdata  = "fr_friend_idx=" + profile_idx;
                            pdata += "&fr_user_idx=" + pref.getString("profile_idx", "");
                            // The content is percent-encoded before it is added to the form string.
                            pdata += "&fr_content=" + Uri.encode(content);
                            asyncTask = new NetworkSyncTask(mContext);
                            asyncTask.cb = FriendProfileFragment.this;
                            // Tagged "1301" so processData reads the answer as the full new reply
                            // array for this profile.
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, pdata, "1301");
                        }
                    }
                }
            }
        } );

        ivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent anIntent = new Intent(activity, GiftActivity.class);
                startActivity(anIntent);
            }
        });

        // Initial load sends profile_idx as both kf_idx and fl_friend_idx, plus the stored index
        // as user_idx. The answer comes back under tag "1300".
        asyncTask = new NetworkSyncTask(activity);
        asyncTask.cb = this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/getFriendInfoWithReply?","kf_idx=" + profile_idx + "&fl_friend_idx=" + profile_idx + "&user_idx=" + pref.getString("profile_idx", ""),"1300");

        // The pager starts with the empty list so it has an adapter until processData installs one
        // built from the loaded URLs.
        mPagerAdapter = new ImagePagerAdapter(imagelist);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are zero-based, so page 0 shows "1".
                tvPosition.setText("" + (position+1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ivProfile appears only when the viewed profile is the user's own, meaning the stored
        // index equals the shown one. When the intent had no extra, profile_idx was taken from
        // that same preference, so this test always passes in that case.
        if (pref.getString("profile_idx", "").equalsIgnoreCase(profile_idx)) {
            ivProfile.setVisibility(View.VISIBLE);
            ivProfile.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                }
            });
        }

        return rootView;
    }

    public void showAlert(String msg, int flag) {
        // Shows a one-button message; the flag is handed to CustomAlertDialog unchanged.
        CustomAlertDialog dlg = new CustomAlertDialog(activity, msg, flag);
        dlg.show();
    }

    @Override
    public void processData(String result, String idxFlag) {
        // Each branch parses the result string, and a JSONException skips the rest of that branch
        // while leaving earlier view updates in place.
        if (idxFlag.equalsIgnoreCase("1300")) {
            try{

                JSONObject jsonObj = new JSONObject(result);
                // The profile and reply parts are read with getString and parsed again, so this
                // works whether the server nests them as JSON values or sends them as JSON text.
                JSONObject profileObj = new JSONObject(jsonObj.getString("profile"));

                JSONArray replyArr;
                replyArr = new JSONArray(jsonObj.getString("reply"));

                // A fresh list replaces the field. The adapter built at startup keeps the old
                // reference, which is why a new pager adapter is made below.
                imagelist = new ArrayList<String>();

                // Each of the ten slots is added only if it is neither empty nor the literal text
                // "null", keeping slot order. With kf_img0 "a.jpg", kf_img1 "" and kf_img2
                // "b.jpg", the pager gets two pages.
                if (!profileObj.getString("kf_img0").equalsIgnoreCase("") && !profileObj.getString("kf_img0").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img0"));}
                if (!profileObj.getString("kf_img1").equalsIgnoreCase("") && !profileObj.getString("kf_img1").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img1"));}
                if (!profileObj.getString("kf_img2").equalsIgnoreCase("") && !profileObj.getString("kf_img2").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img2"));}
                if (!profileObj.getString("kf_img3").equalsIgnoreCase("") && !profileObj.getString("kf_img3").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img3"));}
                if (!profileObj.getString("kf_img4").equalsIgnoreCase("") && !profileObj.getString("kf_img4").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img4"));}
                if (!profileObj.getString("kf_img5").equalsIgnoreCase("") && !profileObj.getString("kf_img5").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img5"));}
                if (!profileObj.getString("kf_img6").equalsIgnoreCase("") && !profileObj.getString("kf_img6").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img6"));}
                if (!profileObj.getString("kf_img7").equalsIgnoreCase("") && !profileObj.getString("kf_img7").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img7"));}
                if (!profileObj.getString("kf_img8").equalsIgnoreCase("") && !profileObj.getString("kf_img8").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img8"));}
                if (!profileObj.getString("kf_img9").equalsIgnoreCase("") && !profileObj.getString("kf_img9").equalsIgnoreCase("null")) {imagelist.add(profileObj.getString("kf_img9"));}

                // flPager is hidden first and shown again only when at least one URL was found;
                // with none, the ViewPager itself is hidden too.
                flPager.setVisibility(View.GONE);

                if (imagelist.size() > 0) {
                    flPager.setVisibility(View.VISIBLE);
                } else {
                    mViewPager.setVisibility(View.GONE);
                }

                mPagerAdapter = new ImagePagerAdapter(imagelist);
                mViewPager.setAdapter(mPagerAdapter);

                profile_name = profileObj.getString("kf_nickname");
                profile_gender = profileObj.getString("kf_gender");
                tvNickname.setText(profile_name);
                // Any gender value other than "m" (ignoring case) gets the female colour and icon.
                if (profileObj.getString("kf_gender").equalsIgnoreCase("m") ) {
                    tvNickname.setTextColor(mRes.getColor(R.color.male));
                    ivGender.setImageDrawable(mRes.getDrawable(R.drawable.profile_lookforfriends_icon_01man));
                } else {
                    tvNickname.setTextColor(mRes.getColor(R.color.female));
                    ivGender.setImageDrawable(mRes.getDrawable(R.drawable.profile_lookforfriends_icon_02woman));
                }
                tvAge.setText(profileObj.getString("kf_age").toString());
                tvLocation.setText(profileObj.getString("kf_location_val").toString());

                // kf_interest is a comma-separated list of codes, and each code is appended to
                // "hobby_off_" to look up a drawable by name. For "2,5" the first two icons get
                // hobby_off_2 and hobby_off_5 and the third stays hidden. Codes past the third are
                // looked up but not shown.
                String[] hobby = profileObj.getString("kf_interest").toString().split(",");
                ivInterest2.setVisibility(View.GONE);
                ivInterest3.setVisibility(View.GONE);
                for (int i = 0; i < hobby.length; i++) {
                    int idx = mRes.getIdentifier("hobby_off_" + hobby[i], "drawable", "allelin.kmall");

                    if(i==0){
                        ivInterest1.setImageResource(idx);
                        ivInterest1.setVisibility(View.VISIBLE);
                    }
                    if(i==1){
                        ivInterest2.setImageResource(idx);
                        ivInterest2.setVisibility(View.VISIBLE);
                    }
                    if(i==2){
                        ivInterest3.setImageResource(idx);
                        ivInterest3.setVisibility(View.VISIBLE);
                    }
                }

                tvProfile.setText(profileObj.getString("kf_profile").toString());
                tvLike.setText(profileObj.getString("kf_like").toString());
                tvReply.setText(profileObj.getString("kf_reply").toString());
                // Only the exact value "0" counts as not liked; any other value lights the heart
                // and sets is_like.
                if (profileObj.getString("kf_is_like").toString().equalsIgnoreCase("0")) {
                    ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                    is_like = false;
                } else {
                    ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));
                    is_like = true;
                }

                if (profileObj.getString("kf_is_bookmark").toString().equalsIgnoreCase("0")) {
                    ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_off));
                    is_bookmark = false;
                } else {
                    ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_on));
                    is_bookmark = true;
                }

                // The listener is attached only after the profile arrives, so taps on the heart
                // before the load do nothing here.
                ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone number is used only when the profile_idx key is absent; a
                        // stored empty string is sent as it is.
                        String pdata = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext));
                        pdata += "&friend_idx=" + profile_idx;
                        asyncTask = new NetworkSyncTask(activity);
                        asyncTask.cb = FriendProfileFragment.this;
                        // Count and icon change at once, before the request finishes. For a shown
                        // count of 12, liking shows 13 and unliking afterwards shows 12 again. The
                        // "000" tag has no branch in processData, so the server's answer is not
                        // read.
                        if (!is_like) {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/likeFriend?", pdata, "000");
                            tvLike.setText("" + (Integer.parseInt(tvLike.getText().toString()) + 1));
                            ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));

                        } else {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/unlikeFriend?", pdata, "000");
                            tvLike.setText("" + (Integer.parseInt(tvLike.getText().toString()) - 1));
                            ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));

                        }
                        is_like = !is_like;
                    }
                });

                // Same toggle pattern as the heart: the icon flips immediately and is_bookmark is
                // inverted, but there is no counter.
                ivBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pdata = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext));
                        pdata += "&friend_idx=" + profile_idx;

                        asyncTask = new NetworkSyncTask(activity);
                        asyncTask.cb = FriendProfileFragment.this;
                        if (!is_bookmark) {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/bookFriend?", pdata, "000");
                            ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_on));

                        } else {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/unbookFriend?", pdata, "000");
                            ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_off));

                        }
                        is_bookmark = !is_bookmark;
                    }
                });

                // Rebuilds the reply rows from the "reply" array, copying eight fields per map by
                // name. replyObj.get throws if one is missing, which ends the branch before
                // notifyDataSetChanged.
                list = new ArrayList<Map>();
                for (int i = 0; i < replyArr.length(); i++) {
                    JSONObject replyObj = new JSONObject(replyArr.get(i).toString());
                    Map map = new HashMap();

                    map.put("fr_idx", replyObj.get("fr_idx"));
                    map.put("fr_friend_idx", replyObj.get("fr_friend_idx")); // 들어온 친구idx
                    map.put("fr_user_idx", replyObj.get("fr_user_idx")); // 남긴 유저idx
                    map.put("fr_reg_date", replyObj.get("fr_reg_date"));
                    map.put("fr_content", replyObj.get("fr_content"));

                    map.put("fr_nickname", replyObj.get("fr_nickname"));
                    map.put("fr_gender", replyObj.get("fr_gender"));
                    map.put("fr_img", replyObj.get("fr_img"));

                    list.add(map);
                }

                // Needed after replacing list so the ListView calls getCount again and rebinds
                // every visible row.
                listAdapter.notifyDataSetChanged();

                if (list.size() == 0) {
                    lvList.setVisibility(View.GONE);
                } else {
                    lvList.setVisibility(View.VISIBLE);
                }
                // the list also holds the profile header, so it ends up shown either way
                lvList.setVisibility(View.VISIBLE);
            }catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else if (idxFlag.equalsIgnoreCase("1301")) {
            try{
                // The answer to an insert or delete is the whole reply array, so the list is
                // replaced rather than edited in place.
                list = new ArrayList<Map>();

                JSONArray replyArr;
                replyArr = new JSONArray(result);

                for(int i = 0; i < replyArr.length(); i++) {
                    JSONObject replyObj = new JSONObject(replyArr.get(i).toString());
                    Map map = new HashMap();

                    map.put("fr_idx", replyObj.get("fr_idx"));
                    map.put("fr_friend_idx", replyObj.get("fr_friend_idx")); // 들어온 친구idx
                    map.put("fr_user_idx", replyObj.get("fr_user_idx")); // 남긴 유저idx
                    map.put("fr_reg_date", replyObj.get("fr_reg_date"));
                    map.put("fr_content", replyObj.get("fr_content"));
                    map.put("fr_nickname", replyObj.get("fr_nickname"));
                    map.put("fr_gender", replyObj.get("fr_gender"));
                    map.put("fr_img", replyObj.get("fr_img"));

                    list.add(map);
                }
                // The reply count becomes the number of rows returned; three entries set it to
                // "3", replacing the kf_reply value from the first load.
                tvReply.setText(""+list.size());
                listAdapter.notifyDataSetChanged();

                etReply.setText("");
                // Closes the soft keyboard left open from typing the reply.
                hideKeyboard();
            }catch (JSONException e) {
                lvList.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }
    }

    private void hideKeyboard() {

        // The focused view's window token is needed to close the keyboard; with nothing focused
        // the call is skipped.
        View currentFocusView = activity.getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow( currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a yes/no dialog. flag is captured by the listener, which compares it and the dialog's
     * result code against 1 and 100.
     */
    public void showConfirmAlert(String msg, int flag) {

        CustomConfirmDialog dlg = new CustomConfirmDialog(mContext, msg, new CustomConfirmDialog.ICustomDialogEventListener() {

            @Override
            public void customDialogEvent(int resultCode) {
                if ( flag == 1 && resultCode == 100) {
                    new Intent();
                }
            }

        });
        dlg.show();
    }

    /**
     * Binds each reply map to a list_friend_reply row. Because it reads the outer list field,
     * replacements made in processData are seen without a new adapter.
     */
    class CustomListAdapter extends ArrayAdapter<Map> {
        private LayoutInflater layoutInflater;
        public CustomListAdapter(Context context, Integer textViewResourceId, List<Map> objects) {
            super(context, textViewResourceId, objects);
            this. layoutInflater = LayoutInflater.from(context);
            // This also overwrites the fragment's mContext with the context given here.
            mContext = context;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Map getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift whenever the list is replaced.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            parent.getContext();
            // With an empty list or a null map at this position, the recycled view is returned
            // untouched.
            if (list.size() == 0 || list.get(position) == null) {
                return convertView;
            }
            // ListView reuses row views. The ViewHolder stored as the tag saves repeated
            // findViewById calls on recycled rows.
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.list_friend_reply, parent, false);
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
            try {

                holder.tvNickname.setText(list.get(position).get("fr_nickname").toString());
                holder.tvRegdate.setText(list.get(position).get("fr_reg_date").toString());
                holder.tvContent.setText(list.get(position).get("fr_content").toString());

                if (list.get(position).get("fr_gender").toString().equalsIgnoreCase("m")) {
                    holder.tvNickname.setTextColor(mRes.getColor(R.color.male));
                } else {
                    holder.tvNickname.setTextColor(mRes.getColor(R.color.female));
                }

                // Listeners are set again on every bind, so a recycled row opens the profile of
                // the reply it now shows. Tapping the avatar, nickname, text or date each opens
                // the writer's profile via fr_user_idx.
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, FriendProfileActivity.class);
                        intent.putExtra("profile_idx", list.get(position).get("fr_user_idx").toString());
                        startActivity(intent);
                    }
                });

                holder.tvNickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, FriendProfileActivity.class);
                        intent.putExtra("profile_idx", list.get(position).get("fr_user_idx").toString());
                        startActivity(intent);
                    }
                });

                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, FriendProfileActivity.class);
                        intent.putExtra("profile_idx", list.get(position).get("fr_user_idx").toString());
                        startActivity(intent);
                    }
                });

                holder.tvRegdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, FriendProfileActivity.class);
                        intent.putExtra("profile_idx", list.get(position).get("fr_user_idx").toString());
                        startActivity(intent);
                    }
                });

                // The delete icon shows when the reply's nickname matches the stored
                // profile_nickname, ignoring case.
                if (list.get(position).get("fr_nickname").toString().equalsIgnoreCase(pref.getString("profile_nickname", ""))) {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                } else {
                    holder.ivDelete.setVisibility(View.GONE);
                }
                // The listener is attached whether or not the icon is visible. Deleting sends the
                // reply's fr_idx with both indexes and reuses the "1301" tag, so the answer
                // replaces the list just as an insert does.
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://api.example:8444/pdsapp/km/deleteReply?";
                        String pdata  = "fr_idx=" + list.get(position).get("fr_idx").toString();
                        pdata  += "&fr_friend_idx=" + profile_idx;
                        pdata += "&fr_user_idx=" + pref.getString("profile_idx", "");

                        asyncTask = new NetworkSyncTask(mContext);
                        asyncTask.cb = FriendProfileFragment.this;
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, pdata, "1301");
                    }
                });

            } catch (Exception e) {
                // Any failure while binding is printed, and the row is returned with whatever was
                // already set. One example is a missing field making get return null before
                // toString.
                System.out.println(e.toString());
            }
            return convertView;
        }


        class ViewHolder {
            TextView tvNickname;
            ImageView ivImg;
            TextView tvRegdate;
            TextView tvContent;
            ImageView ivDelete;

        }


    }

    /**
     * Pages through image URLs. Each page is a pager_profile layout with left and right arrows and
     * a spinner, and its image is filled by FriendProfileActivity.loadProfileImage.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<String> images;
        private LayoutInflater inflater;
        ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the page's key object.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.images.size();
        }
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.pager_profile, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            ImageView ivLeft = (ImageView) imageLayout.findViewById(R.id.ivLeft);
            ImageView ivRight = (ImageView) imageLayout.findViewById(R.id.ivRight);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            // Every page creation resets the counter to "1" and the total to the size of the
            // fragment's imagelist field; onPageSelected then updates the position on swipes.
            tvPosition.setText("1");
            tvTotal.setText("" + imagelist.size());

            System.out.println("images.size() " + images.size());
            System.out.println("position " + position);

            // The position checks below override this first block. With three images, page 0 hides
            // the left arrow and shows the right, page 1 shows both, and page 2 shows only the
            // left. A single image hides both.
            if (images.size() >= 1) {
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                ivLeft.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
            }
            if (position == images.size()-1) {
                ivRight.setVisibility(View.GONE);
            } else {
                ivRight.setVisibility(View.VISIBLE);
            }

            // position is final and captured, so each arrow moves exactly one page from the page
            // it belongs to.
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(position-1);
                    mViewPager.setCurrentItem(position-1);
                }
            });

            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(position+1);
                    mViewPager.setCurrentItem(position+1);
                }
            });

            FriendProfileActivity.loadProfileImage(mContext, images.get(position), imageView, spinner);

            // The page view is added to the container and returned as its key; isViewFromObject
            // matches by equals on that same view.
            view.addView(imageLayout, 0);

            return imageLayout;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
        /**
         * Neither this nor saveState keeps any pager state, so nothing is restored after the pager
         * is recreated.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        @Override
        public Parcelable saveState() {
            return null;
        }
    }


}
