/*
 * Shows one friend's profile with its pictures and reply thread, and lets the viewer like,
 * bookmark, chat or reply. onCreate builds the list header, wires the reply controls and starts a
 * request with key "1300". processData answers it by filling the header and image pager, building
 * the reply list, and installing the like, bookmark and talk handlers. Sending or deleting a reply
 * posts with key "1301", and that response replaces the whole reply list. The fields list and
 * imagelist are reassigned on every response: CustomListAdapter reads list directly, while
 * ImagePagerAdapter keeps the list it was built with, so a new pager adapter is set each time.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import allelin.kmall.BaseActivity;
import allelin.kmall.GiftActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.http.ServerHttp;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncCallBack so every NetworkSyncTask started here reports back through processData.
 * The fields below are shared by onCreate, the click listeners and that callback.
 */
public class FriendProfileActivity extends BaseActivity implements AsyncCallBack {
    public static boolean isActive = true;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Holds only the most recently started request; every action overwrites it with a new task.
     */
    NetworkSyncTask asyncTask = null;
    Context mContext;
    Activity activity;
    /**
     * Index of the profile being shown, read from the launch extra profile_idx. Every request
     * sends it, and every exit returns it as result extra idx.
     */
    String profile_idx = "";
    /**
     * Filled from the "1300" response and passed as extras to the chat screen.
     */
    String profile_name = "";
    String profile_gender = "";
    Resources mRes;

    ListView lvList; //listAdapter를 부착할 리스트뷰
    View header;
    CustomListAdapter listAdapter; //thisActivity에 해당 요소들을 부착하는 작업을 하는 listAdapter

    FrameLayout flPager;
    TextView tvNickname, tvAge, tvLocation, tvProfile, tvLike, tvReply, tvSendBtn, tvPosition, tvTotal;
    EditText etReply;
    ImageView ivGender, ivInterest1, ivInterest2, ivInterest3;
    ImageView ivLike, ivBookmark, ivGift, ivTalk, ivProfile;
    LinearLayout llTalk, llSendBtn;
    /**
     * These mirror kf_is_like and kf_is_bookmark after each profile load and flip on every tap.
     * Their value decides which endpoint the next tap calls.
     */
    boolean is_like = false;
    boolean is_bookmark = false; //initialize to false

    /**
     * Reassigned, never cleared, on each response. The adapter's getCount and getItem read this
     * field, so reassigning it and then calling notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<Map> list; //리스트뷰에 보여줄 요소들을 보관하는 list
    /**
     * Picture file names in kf_img0 to kf_img9 order, with blank entries dropped; tvTotal shows
     * its size.
     */
    ArrayList<String> imagelist;

    ImagePagerAdapter mPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Passed to showConfirmAlert as output so its listener can tell the login prompt from other
     * prompts.
     */
    final int NEED_PROFILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile);

        list = new ArrayList<>(); //리스트뷰에 보여줄 요소들을 담아놓는 list
        imagelist = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Inflated without a parent because ListView attaches it as its first row. The header's
        // child views are therefore looked up on header, not on the activity.
        header = getLayoutInflater().inflate(R.layout.header_profile, null, false);

        mContext = this;
        mRes = getResources();
        // profile_idx in these preferences is the signed-in viewer's index. An empty value means
        // nobody is signed in, and the reply and chat actions check for it.
        pref = getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();
        activity = this;

        // getStringExtra gives null when the caller omits the extra, replacing the empty default.
        profile_idx = getIntent().getStringExtra("profile_idx");

        ImageButton ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with extra idx, the same result the system back key and the
                // own-profile button produce.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("idx", profile_idx);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
        ImageView ivLogo = findViewById(R.id.ivLogo);
        ivLogo.setVisibility(View.GONE);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(mRes.getString(R.string.friend_profile_title));
        tvTitle.setVisibility(View.VISIBLE);

        //declare the listAdapter as ListView could use this to set its items
        lvList = findViewById(R.id.lvList);
        // The header is added before setAdapter, which keeps it working on platform versions that
        // reject headers added after an adapter is set.
        lvList.addHeaderView(header);
        // The list passed here starts empty. The rows actually shown come from whatever the field
        // list holds when the adapter is asked.
        listAdapter = new CustomListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);

        flPager = header.findViewById(R.id.flPager);
        tvNickname = header.findViewById(R.id.tvNickname);
        tvAge = header.findViewById(R.id.tvAge);
        tvLocation = header.findViewById(R.id.tvLocation);
        ivGender = header.findViewById(R.id.ivGender);
        ivInterest1 = header.findViewById(R.id.ivInterest1);
        ivInterest2 = header.findViewById(R.id.ivInterest2);
        ivInterest3 = header.findViewById(R.id.ivInterest3);
        tvProfile = header.findViewById(R.id.tvProfile);
        ivLike = header.findViewById(R.id.ivLike);
        ivGift = header.findViewById(R.id.ivGift);
        ivBookmark = header.findViewById(R.id.ivBookmark);
        ivTalk = header.findViewById(R.id.ivTalk);
        ivProfile = header.findViewById(R.id.ivProfile);
        llTalk = header.findViewById(R.id.llTalk);
        tvLike = header.findViewById(R.id.tvLike);
        tvReply = header.findViewById(R.id.tvReply);

        etReply = header.findViewById(R.id.etReply);
        // The reply field uses a font loaded from the app's assets instead of the system font.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "ZAWGYI-ONE.ttf");
        etReply.setTypeface(typeface);

        tvSendBtn = header.findViewById(R.id.tvSendBtn);
        llSendBtn = header.findViewById(R.id.llSendBtn);

        tvPosition = header.findViewById(R.id.tvPosition);
        tvTotal = header.findViewById(R.id.tvTotal);

        mViewPager = (ViewPager) header.findViewById(R.id.pager);

        etReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field while signed out only shows the warning. Confirming it
                // finishes the screen through showConfirmAlert.
                if (pref.getString("profile_idx", "").equalsIgnoreCase("")) //login is needed
                    showConfirmAlert(mRes.getString(R.string.friend_reply_login_warn), NEED_PROFILE);
            }
        });

        llSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getString("profile_idx", "").equalsIgnoreCase("")) //login is needed
                    showConfirmAlert(mRes.getString(R.string.friend_reply_login_warn), NEED_PROFILE);
                else { //login exists
                    // Text made only of spaces counts as empty. For example, "   " trims to length
                    // 0 and shows the warning instead of being sent.
                    if (etReply.getText().toString().trim().length() < 1) { //are there any characters?
                        showAlert(mRes.getString(R.string.friend_reply_send_warn), 0);
                    } else {
                        // A stored index of "0" sends nothing and shows no message.
                        if (!pref.getString("profile_idx", "").equalsIgnoreCase("0")) {
                            String url = "https://friends-api.example:8444/pdsapp/km/insertReply?";
                            String reply = etReply.getText().toString();
                            // The field is cleared before the request starts, so the typed text
                            // now survives only in reply.
                            etReply.setText("");
                            // Only the reply text is URL-encoded; both indexes are appended as
                            // stored.
                            String content_url = "fr_friend_idx=" + profile_idx + "&fr_user_idx=" + pref.getString("profile_idx", "") + "&fr_content=" + Uri.encode(reply);
                            asyncTask = new NetworkSyncTask(mContext);
                            asyncTask.cb = FriendProfileActivity.this;
                            // Key "1301" makes processData treat the response as the complete,
                            // updated reply list.
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, content_url, "1301");
                        }
                    }
                }
            }
        });

        ivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, GiftActivity.class);
                startActivity(intent);
            }
        });


        // Profile and replies come back in one response under key "1300". The viewer's index falls
        // back to AllelinUtil.getPhoneNumber when no profile_idx is stored. cb is assigned before
        // execution so the task has its receiver when it finishes.
        asyncTask = new NetworkSyncTask(activity);
        asyncTask.cb = FriendProfileActivity.this;
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://friends-api.example:8444/pdsapp/km/getFriendInfoWithReply?", "kf_idx=" + profile_idx + "&user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext)), "1300"); //---get profile info.----


        // This first adapter holds the still-empty imagelist. processData sets a new one once
        // pictures arrive.
        mPagerAdapter = new ImagePagerAdapter(imagelist);
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages count from zero while tvPosition counts from one, so the third picture
                // (position 2) shows "3".
                tvPosition.setText(position + 1 + "");
            }
        });

        // When the viewer opens their own profile, an extra button appears. It leaves with the
        // same RESULT_OK and idx result as going back.
        if (pref.getString("profile_idx", "").equalsIgnoreCase(profile_idx)) {
            ivProfile.setVisibility(View.VISIBLE);
            ivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("idx", profile_idx);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the caller always receives RESULT_OK with extra
        // idx, never a cancelled result.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("idx", profile_idx);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void showAlert(String msg, int output) {
        // output is passed straight to CustomAlertDialog; the empty-reply warning uses 0.
        new CustomAlertDialog(activity, msg, output).show();
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            // Only reached when a view has focus, because its window token is what the keyboard is
            // hidden from.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

//--여기서부터는 CallBack Interface 구현--
    @Override
    public void processData(String data, String key) {
        // The profile and reply fields are read as text with getString and parsed again into an
        // object and an array. Any getString on a missing key throws JSONException, which stops
        // this branch at that point.
        if (key.equalsIgnoreCase("1300")) { //getFriendInfoWithReply
            try {
                JSONObject jObject = new JSONObject(data);
                JSONObject friend = new JSONObject(jObject.getString("profile"));

                JSONArray replyarray = new JSONArray(jObject.getString("reply"));

                // A fresh list rather than a cleared one, so the adapter set earlier keeps its old
                // list until the new adapter below replaces it.
                imagelist = new ArrayList<String>();
                // Each slot is kept unless it is empty or holds the text "null", and gaps
                // collapse. For example, if only kf_img0 and kf_img3 are set, the list holds two
                // names and the pager shows 1/2 and 2/2.
                if (!friend.getString("kf_img0").equalsIgnoreCase("") && !friend.getString("kf_img0").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img0"));
                if (!friend.getString("kf_img1").equalsIgnoreCase("") && !friend.getString("kf_img1").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img1"));
                if (!friend.getString("kf_img2").equalsIgnoreCase("") && !friend.getString("kf_img2").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img2"));
                if (!friend.getString("kf_img3").equalsIgnoreCase("") && !friend.getString("kf_img3").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img3"));
                if (!friend.getString("kf_img4").equalsIgnoreCase("") && !friend.getString("kf_img4").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img4"));
                if (!friend.getString("kf_img5").equalsIgnoreCase("") && !friend.getString("kf_img5").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img5"));
                if (!friend.getString("kf_img6").equalsIgnoreCase("") && !friend.getString("kf_img6").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img6"));
                if (!friend.getString("kf_img7").equalsIgnoreCase("") && !friend.getString("kf_img7").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img7"));
                if (!friend.getString("kf_img8").equalsIgnoreCase("") && !friend.getString("kf_img8").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img8"));
                if (!friend.getString("kf_img9").equalsIgnoreCase("") && !friend.getString("kf_img9").equalsIgnoreCase("null"))
                    imagelist.add(friend.getString("kf_img9"));

                // The frame is hidden first and shown only when at least one picture exists. With
                // no pictures the pager itself is hidden too.
                flPager.setVisibility(View.GONE);
                if (imagelist.size() > 0)
                    flPager.setVisibility(View.VISIBLE);
                else
                    mViewPager.setVisibility(View.GONE);

                mPagerAdapter = new ImagePagerAdapter(imagelist);
                mViewPager.setAdapter(mPagerAdapter);

                profile_name = friend.getString("kf_nickname");
                profile_gender = friend.getString("kf_gender");

                tvNickname.setText(profile_name);
                // Any gender value other than m, compared case-insensitively, gets the female
                // color and icon.
                if (friend.getString("kf_gender").equalsIgnoreCase("m")) {
                    tvNickname.setTextColor(mRes.getColor(R.color.male));
                    ivGender.setImageDrawable(mRes.getDrawable(R.drawable.profile_lookforfriends_icon_01man));
                } else {
                    tvNickname.setTextColor(mRes.getColor(R.color.female));
                    ivGender.setImageDrawable(mRes.getDrawable(R.drawable.profile_lookforfriends_icon_02woman));
                }
                tvAge.setText(friend.getString("kf_age").toString());
                tvLocation.setText(friend.getString("kf_location_val").toString());
                String interest = friend.getString("kf_interest").toString();
                // The interest value is a comma list of codes. For example, "3,7" gives
                // hobby_off_3 and hobby_off_7 in slots one and two, and slot three stays hidden.
                String[] arrinterest = interest.split(",");

                // Slots two and three start hidden and reappear only if the split yields that many
                // entries; entries past the third are ignored. Splitting an empty string still
                // yields one element, so slot one is always made visible.
                ivInterest2.setVisibility(View.GONE);
                ivInterest3.setVisibility(View.GONE);
                for(int k=0; k<arrinterest.length; k++){
                    String icon_name = "hobby_off_" + arrinterest[k];
                    // The icon is resolved by name at run time in package allelin.kmall, and a
                    // name with no matching drawable yields 0.
                    int icon = mRes.getIdentifier(icon_name, "drawable", "allelin.kmall");
                    if (k==0) {
                        ivInterest1.setImageResource(icon);
                        ivInterest1.setVisibility(View.VISIBLE);
                    }
                    if (k==1) {
                        ivInterest2.setImageResource(icon);
                        ivInterest2.setVisibility(View.VISIBLE);
                    }
                    if (k==2) {
                        ivInterest3.setImageResource(icon);
                        ivInterest3.setVisibility(View.VISIBLE);
                    }
                }

                tvProfile.setText(friend.getString("kf_profile").toString().trim());
                tvLike.setText(friend.getString("kf_like").toString());
                tvReply.setText(friend.getString("kf_reply").toString());

                // Any value other than "0" counts as liked; the same rule applies to the bookmark
                // below.
                if (friend.getString("kf_is_like").toString().equalsIgnoreCase("0")) {
                    ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                    is_like = false;
                } else {
                    ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));
                    is_like = true;
                }

                if (friend.getString("kf_is_bookmark").toString().equalsIgnoreCase("0")) {
                    ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_off));
                    is_bookmark = false;
                } else {
                    ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_on));
                    is_bookmark = true;
                }

                // The like, bookmark and talk handlers are installed only here, so these buttons
                // do nothing until the profile response has been parsed.
                ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like and bookmark requests use the same fallback index as the
                        // profile request in onCreate.
                        String content_url = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext)) + "&friend_idx=" + profile_idx;
                        asyncTask = new NetworkSyncTask(activity);
                        asyncTask.cb = FriendProfileActivity.this;
                        if (!is_like) {
                            // Key "000" matches no branch in processData, so the response is
                            // ignored. The count and icon change at once without waiting for the
                            // server.
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://friends-api.example:8444/pdsapp/km/likeFriend?", content_url, "000");

                            // The counter is updated from its own text, e.g. "12" becomes "13" on
                            // like and back to "12" on unlike.
                            tvLike.setText(Integer.parseInt(tvLike.getText().toString()) + 1 + "");
                            ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));
                        } else {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://friends-api.example:8444/pdsapp/km/unlikeFriend?", content_url, "000");

                            tvLike.setText(Integer.parseInt(tvLike.getText().toString()) - 1 + "");
                            ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                        }
                        // The flip comes after the request is sent, so the next tap calls the
                        // opposite endpoint.
                        is_like = !is_like;
                    }
                });

                // Bookmarking works like liking, but shows no counter.
                ivBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content_url = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext)) + "&friend_idx=" + profile_idx;
                        asyncTask = new NetworkSyncTask(activity);
                        asyncTask.cb = FriendProfileActivity.this;
                        if (!is_bookmark) {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://friends-api.example:8444/pdsapp/km/bookFriend?", content_url, "000");
                            ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_on));
                        } else {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://friends-api.example:8444/pdsapp/km/unbookFriend?", content_url, "000");
                            ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_off));
                        }
                        is_bookmark = !is_bookmark;
                    }
                });

                // The chat entry is shown only when the viewer is not the profile owner.
                if (!pref.getString("profile_idx", "").equalsIgnoreCase(profile_idx)) {
                    llTalk.setVisibility(View.VISIBLE);
                }
                llTalk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chat opens only for a signed-in viewer whose index is not "0"; otherwise
                        // the tap does nothing.
                        if (!pref.getString("profile_idx", "").equalsIgnoreCase("") && !pref.getString("profile_idx", "").equalsIgnoreCase("0")) {
                            Intent intent = new Intent(activity, FriendChattingActivity.class);
                            intent.putExtra("mate_id", profile_idx);
                            intent.putExtra("mate_name", profile_name);
                            intent.putExtra("mate_gender", profile_gender);
                            startActivity(intent);
                        }
                    }
                });

                // Eight fields are copied per reply, under the server's own keys, into a map that
                // the row views read by those names.
                list = new ArrayList<Map>(); //리스트뷰에 보여줄 요소들을 담아놓는 list
                for (int i = 0; i < replyarray.length(); i++) {
                    JSONObject jObj = new JSONObject(replyarray.get(i).toString());
                    Map aData = new HashMap();
                    aData.put("fr_idx", jObj.get("fr_idx")); //서버쪽에서 보내온 key 그대로
                    aData.put("fr_friend_idx", jObj.get("fr_friend_idx"));
                    aData.put("fr_user_idx", jObj.get("fr_user_idx"));
                    aData.put("fr_reg_date", jObj.get("fr_reg_date"));
                    aData.put("fr_content", jObj.get("fr_content"));
                    aData.put("fr_nickname", jObj.get("fr_nickname"));
                    aData.put("fr_gender", jObj.get("fr_gender"));
                    aData.put("fr_img", jObj.get("fr_img"));

                    list.add(aData); //칼럼 아이템 세팅하고 listAdapter의 list에 저장
                }
                // This refresh is what makes the ListView re-read the newly assigned list through
                // getCount and getItem.
                listAdapter.notifyDataSetChanged(); //listAdapter cuz you're updating the item contents in listAdapter:

                if (list.size() > 0) {
                    lvList.setVisibility(View.VISIBLE);
                } else {
                    lvList.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sending and deleting both use this key. Their response is a bare JSON array of every
        // reply for this profile, not a wrapped object.
        if (key.equalsIgnoreCase("1301")) { //insertReply / deleteReply
            try {
                list = new ArrayList<Map>(); //리스트뷰에 보여줄 요소들을 담아놓는 list 초기 세팅

                JSONArray jArr = new JSONArray(data);
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObj = new JSONObject(jArr.get(i).toString());
                    Map aData = new HashMap();
                    aData.put("fr_idx", jObj.get("fr_idx")); //서버쪽에서 보내온 key 그대로
                    aData.put("fr_friend_idx", jObj.get("fr_friend_idx"));
                    aData.put("fr_user_idx", jObj.get("fr_user_idx"));
                    aData.put("fr_reg_date", jObj.get("fr_reg_date"));
                    aData.put("fr_content", jObj.get("fr_content"));
                    aData.put("fr_nickname", jObj.get("fr_nickname"));
                    aData.put("fr_gender", jObj.get("fr_gender"));
                    aData.put("fr_img", jObj.get("fr_img"));
                    list.add(aData); //칼럼 아이템 세팅하고 listAdapter의 list에 저장
                }
                // The reply counter is set from the list size rather than from a server field, so
                // four returned entries show "4".
                tvReply.setText(list.size() + "");
                listAdapter.notifyDataSetChanged(); //listAdapter cuz you're updating the item contents in listAdapter:
                etReply.setText("");
                // After a successful send the input is cleared again and the keyboard closed,
                // leaving the refreshed thread in view.
                hideKeyboard();
            } catch (JSONException e) {
                // If the response is not a valid reply array, the whole list is hidden.
                lvList.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

    }

    //customListAdapter(리스트 아이템이 어떻게 보여져야 하는지 엘레먼트들 접근?)
    class CustomListAdapter extends ArrayAdapter<Map> { //boilerplate code-inflate the layout 리스트 구성을 위한 작업 Adapter 만들기
        /**
         * Reused for every row inflation instead of looking up an inflater per call.
         */
        private LayoutInflater layoutInflater;

        //constructor 초기화 함수
        public CustomListAdapter(Context context, Integer textViewResourceId, List<Map> objects) {
            super(context, textViewResourceId, objects);
            layoutInflater = LayoutInflater.from(context);
            // Overwrites the activity's mContext. onCreate passes mContext itself, so the value
            // stays this activity.
            mContext = context;
        }

        @Override
        public int getCount() { //get the size of the list
            // Counts the outer field list, not the list given to the constructor, so reassignments
            // in processData take effect.
            return list.size();
        }

        @Override
        public Map getItem(int position) { //get each item value
            return list.get(position);
        }

        @Override
        public long getItemId(int position) { //retrieve the index of the view of an item
            return position;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            Context context = parent.getContext();
            ViewHolder viewHolder;
            // The returned view could be anything
            if (list.size() == 0) {
                return view;
            }
            if (list.get(pos) != null) {

                if (view == null) {
                    view = layoutInflater.inflate(R.layout.list_friend_reply, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.tvNickname = view.findViewById(R.id.tvNickname);
                    viewHolder.ivImg = view.findViewById(R.id.ivImg);
                    viewHolder.tvRegdate = view.findViewById(R.id.tvRegdate);
                    viewHolder.tvContent = view.findViewById(R.id.tvContent);
                    viewHolder.ivDelete = view.findViewById(R.id.ivDelete);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                try {
                    // If a map has no value for a key, toString throws NullPointerException. The
                    // catch below handles it and returns the row partly filled.
                    viewHolder.tvNickname.setText(list.get(pos).get("fr_nickname").toString());
                    viewHolder.tvContent.setText(list.get(pos).get("fr_content").toString());
                    String regdate = list.get(pos).get("fr_reg_date").toString();
                    viewHolder.tvRegdate.setText(regdate);

                    // The nickname is colored with the same m/other rule as the profile header.
                    if (list.get(pos).get("fr_gender").toString().equalsIgnoreCase("m"))
                        viewHolder.tvNickname.setTextColor(mRes.getColor(R.color.male));
                    else
                        viewHolder.tvNickname.setTextColor(mRes.getColor(R.color.female));

                    // Tapping a reply's picture, nickname, text or date opens the replier's own
                    // profile as a new FriendProfileActivity on top of this one.
                    viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean noimage = true;
                            if (!list.get(pos).get("fr_img").toString().equalsIgnoreCase("n")) {
                                noimage = false;
                            }
                            Intent intent = new Intent(activity, FriendProfileActivity.class);
                            intent.putExtra("profile_idx", list.get(pos).get("fr_user_idx").toString());
                            startActivity(intent);
                        }
                    });

                    viewHolder.tvNickname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, FriendProfileActivity.class);
                            intent.putExtra("profile_idx", list.get(pos).get("fr_user_idx").toString());
                            startActivity(intent);
                        }
                    });

                    viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, FriendProfileActivity.class);
                            intent.putExtra("profile_idx", list.get(pos).get("fr_user_idx").toString());
                            startActivity(intent);
                        }
                    });

                    viewHolder.tvRegdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, FriendProfileActivity.class);
                            intent.putExtra("profile_idx", list.get(pos).get("fr_user_idx").toString());
                            startActivity(intent);
                        }
                    });

                    // Delete is offered when the reply's nickname matches the stored
                    // profile_nickname, compared case-insensitively.
                    if (list.get(pos).get("fr_nickname").toString().equalsIgnoreCase(pref.getString("profile_nickname", ""))) {
                        viewHolder.ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ivDelete.setVisibility(View.GONE);
                    }
                    viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletion uses key "1301" like sending, so the returned list replaces
                            // the thread and updates the counter.
                            String url = "https://friends-api.example:8444/pdsapp/km/deleteReply?";
                            String content_url = "fr_idx=" + list.get(pos).get("fr_idx").toString() + "&fr_friend_idx=" + profile_idx + "&fr_user_idx=" + pref.getString("profile_idx", "");
                            asyncTask = new NetworkSyncTask(mContext);
                            asyncTask.cb = FriendProfileActivity.this;
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, content_url, "1301");
                        }
                    });
                } catch (Exception e) {
                    // Binding errors are printed, and the view is still returned so the list keeps
                    // its row.
                    System.out.println(e.toString());
                }
            }
            return view;
        }

        /**
         * Stored as the row view's tag and recovered when that row is recycled.
         */
        class ViewHolder {
            TextView tvNickname;
            ImageView ivImg;
            TextView tvContent;
            TextView tvRegdate;
            ImageView ivDelete;
        }
    }

    /**
     * Shows one page per file name in the list it was constructed with. It never sees later
     * changes to imagelist, which is why processData builds a new one.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<String> imgs) {
            images = imgs;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated with attachToRoot false, then added to the container manually at index 0
            // further down.
            View imageLayout = inflater.inflate(R.layout.pager_profile, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);
            ImageView ivLeft = imageLayout.findViewById(R.id.ivLeft);
            ImageView ivRight = imageLayout.findViewById(R.id.ivRight);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);

            // tvPosition is seeded with "1" only while still empty; after that, onPageSelected
            // keeps it current.
            if (tvPosition.getText().toString().equalsIgnoreCase(""))
                tvPosition.setText("1");

            // Reads the activity's imagelist, which matches images once processData has set this
            // adapter.
            tvTotal.setText("" + imagelist.size());
            System.out.println("images.size() " + images.size());
            System.out.println("position " + position);
            // The position checks that follow set both arrows again and decide their final state.
            // With three images, page 0 hides left and shows right, page 1 shows both, and page 2
            // shows left and hides right.
            if (images.size() >= 1) {
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
            }

            if (position == 0)
                ivLeft.setVisibility(View.GONE);
            else
                ivLeft.setVisibility(View.VISIBLE);
            if (position == images.size() - 1)
                ivRight.setVisibility(View.GONE);
            else
                ivRight.setVisibility(View.VISIBLE);

            // Each arrow moves relative to the page it belongs to. Arrows are hidden on the first
            // and last pages, so a tap never targets a page outside 0 to size-1.
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println(position - 1);
                    mViewPager.setCurrentItem(position - 1);
                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println(position + 1);
                    mViewPager.setCurrentItem(position + 1);
                }
            });

            // The spinner from this page's layout is passed along so each page tracks its own
            // load.
            loadProfileImage(mContext, images.get(position), imageView, spinner);

            view.addView(imageLayout, 0);

            // The layout itself is the page's key object, which isViewFromObject relies on.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity, because instantiateItem returns the inflated layout as the key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so after recreation pages are rebuilt from images starting
            // at the first.
            return null;
        }
    }

    public void showConfirmAlert(String msg, final int output) {
        // The confirm dialog always opens; its listener decides whether anything happens.
        new CustomConfirmDialog(this, msg, new CustomConfirmDialog.ICustomDialogEventListener() {
            @Override
            public void customDialogEvent(int code) {
                // 100: confirmed; result 44 asks the caller to set up a profile
                if (output == NEED_PROFILE && code == 100) {
                    Intent resultIntent = new Intent();
                    setResult(44, resultIntent);
                    finish();
                }
            }
        }).show();
    }

    /**
     * Loads a kf_img value, "yyyyMM/<file>" in the profile folder that FriendRegFragment uploads to
     * by FTP on the chat server, which serves it under /img/profile/ on port 8080; the spinner
     * shows until the picture has loaded or failed.
     */
    static void loadProfileImage(Context context, String img, ImageView imageView, final ProgressBar spinner) {
        // Shown before the request starts; both callbacks below hide it again.
        spinner.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load("http://" + ServerHttp.CHAT_SERVER + ":8080/img/profile/" + img)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        super.onResourceReady(resource);
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        spinner.setVisibility(View.GONE);
                    }
                });
    }
}
