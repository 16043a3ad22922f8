/*
 * Runs a form where the logged-in user creates or edits a friend profile: a nickname with a server
 * duplicate check, gender, birth year, location, interests, profile text and up to ten photos.
 * onCreateView wires the widgets and, when the KMALL preferences hold a profile index, fetches
 * that profile. processData takes every HTTP reply by request id and updates the shared FriendVo
 * and the is_check, is_selected and is_reg flags. Photos go from the picker or camera, then a
 * crop, then FTPaction, which resizes and uploads them. The save button validates in a fixed order
 * and sends an insert or an update.
 */
package allelin.kmall.friend;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.http.ServerHttp;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.DateUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.RandomStringBuilder;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.typeFaceCustom;
import allelin.kmall.vo.FriendVo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncCallBack so each NetworkSyncTaskDialog hands its HTTP reply back through
 * processData, together with the request id it was started with.
 */
public class FriendRegFragment extends Fragment implements AsyncCallBack {

    /**
     * Form model shared by the listeners, onActivityResult and processData. It is replaced
     * wholesale when an existing profile loads, so code must always read it through this field and
     * never keep an older reference.
     */
    FriendVo friend;
    Resources mRes;
    Context mContext;

    CustomListAdapter listAdapter;
    GridView lvlist;

    ImageView ivMale, ivFemale, ivInterest1, ivInterest2, ivInterest3, ivFile0, ivFile1, ivFile2, ivFile3, ivFile4, ivFile5, ivFile6, ivFile7, ivFile8, ivFile9;
    EditText etNickname, etProfile;
    LinearLayout llCheckDuplicateBtn, llLocationBtn, llInterestBtn;
    Spinner spBirth;
    TextView tvLocation, tvBirth, tvRegBtn, tvCancelBtn;

    List<String> list = null;
    /**
     * Birth-year choices as strings, filled once in onCreateView and backing spBirth's adapter, so
     * spinner positions map directly onto indexes of this list.
     */
    List<String> year_code = new ArrayList<>();
    /**
     * True only after the server has confirmed the current nickname as free, or after an existing
     * profile has loaded. Any edit to etNickname clears it through the TextWatcher, so saving
     * needs a fresh check after every change.
     */
    boolean is_check = false;
    /**
     * Set once the birth-year spinner has been revealed or a profile has loaded; the save path
     * treats false as no birth year chosen, whatever the spinner shows.
     */
    boolean is_selected = false;
    /**
     * Chooses the save endpoint: true sends insertFriend with reply id 1002, false sends
     * updateFriend with reply id 1003. processData sets it from the 1300 profile lookup.
     */
    boolean is_reg = true;

    /**
     * Holds the like, reply, is_like and is_bookmark values of a loaded profile; it is a raw
     * HashMap, so its values are stored as Objects.
     */
    Map map = new HashMap();

    /**
     * Most recent HTTP task; each request builds a new one, so only the latest reference is kept
     * here.
     */
    NetworkSyncTaskDialog asyncTask = null;

    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    ArrayAdapter<String> spinnerArrayAdapter;

    /**
     * Request codes for startActivityForResult. They sit beside 31 (location), 33 (interests) and
     * 2001 (app settings), and onActivityResult tells the flows apart only by these numbers, so
     * all of them must stay distinct.
     */
    private final int RESULT_ALBUM  = 1;
    private final int RESULT_CAMERA = 2;
    private final int RESULT_CROP  = 3;
    /**
     * Local file Uri of the copy being cropped. The crop activity writes its output over this same
     * file, and the crop result reads it back into the chosen slot; a new camera capture deletes
     * the previous file first.
     */
    private Uri cropedImageUri;
    private String temp_file = "";

    /**
     * Index 0 to 9 of the photo slot the user last tapped. showDialogSelectOption sets it, and the
     * crop result and hideImage read it, so only one photo flow can be in progress at a time.
     */
    int selectedImage = 0;

    private final String TAG = "FriendRegFragment";

    /**
     * Creates the fragment with an empty argument Bundle; the fragment reads no arguments from it.
     */
    public static FriendRegFragment newInstance() {
        FriendRegFragment fragment = new FriendRegFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friend_reg, container, false);

        // A fresh model for each view creation. The save checks treat empty strings in it as
        // unset.
        friend = new FriendVo();

        mRes = getResources();
        mContext = getContext();

        ViewGroup vg = (ViewGroup)rootView;
        // Applies the app font to every view under the root before the listeners are wired.
        ResourceUtil.setGlobalFont(getContext(), vg);

        etNickname = rootView.findViewById(R.id.etNickname);
        etProfile = rootView.findViewById(R.id.etProfile);
        llCheckDuplicateBtn = rootView.findViewById(R.id.llCheckDuplicateBtn);
        llLocationBtn = rootView.findViewById(R.id.llLocationBtn);
        llInterestBtn = rootView.findViewById(R.id.llInterestBtn);
        ivMale = rootView.findViewById(R.id.ivMale);
        ivFemale = rootView.findViewById(R.id.ivFemale);
        ivInterest1= rootView.findViewById(R.id.ivInterest1);
        ivInterest2= rootView.findViewById(R.id.ivInterest2);
        ivInterest3= rootView.findViewById(R.id.ivInterest3);
        tvCancelBtn = rootView.findViewById(R.id.tvCancelBtn);
        tvRegBtn = rootView.findViewById(R.id.tvRegBtn);
        tvLocation = rootView.findViewById(R.id.tvLocation);
        tvBirth = rootView.findViewById(R.id.tvBirth);
        spBirth = rootView.findViewById(R.id.spBirth);

        ivFile0 = rootView.findViewById(R.id.ivFile0);
        ivFile1 = rootView.findViewById(R.id.ivFile1);
        ivFile2 = rootView.findViewById(R.id.ivFile2);
        ivFile3 = rootView.findViewById(R.id.ivFile3);
        ivFile4 = rootView.findViewById(R.id.ivFile4);
        ivFile5 = rootView.findViewById(R.id.ivFile5);
        ivFile6 = rootView.findViewById(R.id.ivFile6);
        ivFile7 = rootView.findViewById(R.id.ivFile7);
        ivFile8 = rootView.findViewById(R.id.ivFile8);
        ivFile9 = rootView.findViewById(R.id.ivFile9);

        // The KMALL preferences hold user_id, which saving requires, and profile_idx, which
        // decides below whether an existing profile is loaded; editor later writes back the index,
        // nickname and gender after a save.
        pref = getActivity().getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        // Builds year strings from 1940 up to the parsed value of DateUtil.getToday(7) minus 16.
        // For a value of Y the last entry is Y-16, because the loop stops before Y-15.
        for(int i = 1940;i < Integer.parseInt(DateUtil.getToday(7)) - 15; i++) {
            year_code.add("" + i);}

        //닉네임 체크 버튼
        llCheckDuplicateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nicknames shorter than two characters fail before any network call; the save
                // button repeats the same length rule.
                if(etNickname.getText().toString().length() > 1) {

                    // The class admits digits, Latin letters and the listed Korean jamo and
                    // syllable ranges. A nickname holding a character outside it, such as a space,
                    // shows the nickname alert instead of being sent.
                    if(etNickname.getText().toString().matches("[0-9|a-z|A-Z|ㄱ-ㅎ|ㅏ-ㅣ|가-\ud79d]*")){
                        System.out.println("특수문자없음");
                        asyncTask = new NetworkSyncTaskDialog(getActivity());
                        asyncTask.cb = FriendRegFragment.this;
                        // Request id 1001 routes the reply to the nickname branch of processData,
                        // which sets is_check. The nickname is URL-encoded so Korean text survives
                        // in the query.
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.service.example:8444/pdsapp/km/checkNickName?", "kf_nickname=" + encode(etNickname.getText().toString()), "1001");

                    }else{
                        showAlert(mRes.getString(R.string.friend_reg_alert_ninkname), 0);
                    }

                } else {
                    showAlert(mRes.getString(R.string.friend_reg_alert_ninkname), 0);
                }

            }
        });

        ivMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is stored as a one-letter code, and both check images are swapped by hand
                // because the two ImageViews are not tied together in any group.
                friend.kf_gender = "m";
                ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
                ivMale.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
            }
        });

        ivFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friend.kf_gender = "f";
                ivMale.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
                ivFemale.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
            }
        });

        llLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current location code goes out as the data extra so the picker can start
                // from it; the choice comes back under request code 31.
                Intent i = new Intent(getActivity(), FriendLocationActivity.class);
                i.putExtra("data", friend.kf_location);
                startActivityForResult(i, 31);
            }
        });

        llInterestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current comma-joined interest codes; the result arrives under request
                // code 33 and replaces them.
                Intent i = new Intent(getActivity(), FriendInterestActivity.class);
                i.putExtra("data", friend.kf_interest);
                startActivityForResult(i, 33);
            }
        });

        tvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order and stop at the first failure, each with its own alert:
                // nickname length, nickname checked, gender, birth year, location, interests, a
                // logged-in user_id, and the first photo slot. Only the first of the ten photos is
                // required.
                if(etNickname.getText().length() < 2){
                    showAlert(mRes.getString(R.string.friend_reg_alert_ninkname), 0);

                } else if(!is_check) {
                    showAlert(mRes.getString(R.string.friend_reg_alert_ninkname_check), 0);

                } else if(friend.kf_gender.equalsIgnoreCase("")) {
                    showAlert(mRes.getString(R.string.friend_reg_alert_gender), 0);

                } else if(!is_selected) {
                    showAlert(mRes.getString(R.string.friend_reg_alert_birth), 0);

                } else if(friend.kf_location.equalsIgnoreCase("")) {
                    showAlert(mRes.getString(R.string.friend_reg_alert_location), 0);

                } else if(friend.kf_interest.equalsIgnoreCase("")) {
                    showAlert(mRes.getString(R.string.friend_reg_alert_interest), 0);

                } else if(pref.getString("user_id", "").equalsIgnoreCase("")){
                    //로그인 체크
                    showAlert(mRes.getString(R.string.login_desc1), 0);

                } else if(friend.kf_img0.equalsIgnoreCase("")){
                    showAlert(mRes.getString(R.string.friend_reg_img_alert), 0);

                }else{

                    // Only now are the text fields and the spinner copied into the model, so edits
                    // made after a profile loaded are what gets sent.
                    friend.kf_id = pref.getString("user_id", "");
                    friend.kf_nickname = etNickname.getText().toString();
                    friend.kf_profile = etProfile.getText().toString();
                    friend.kf_birth = spBirth.getSelectedItem().toString();

                    System.out.println("????????? " + tvBirth.getText());
                    System.out.println("????????? " + spBirth.getSelectedItem());

                    // Nickname and profile text go through encode because they are free user text;
                    // the other values are sent as stored. kf_idx is whatever the model holds,
                    // which is the loaded profile's index in update mode.
                    String q = "";
                    q = q + "kf_id=" + friend.kf_id;
                    q = q + "&kf_nickname=" + encode(friend.kf_nickname);
                    q = q + "&kf_profile=" + encode(friend.kf_profile);
                    q = q + "&kf_gender=" + friend.kf_gender;
                    q = q + "&kf_interest=" + friend.kf_interest;
                    q = q + "&kf_location=" + friend.kf_location;
                    q = q + "&kf_img0=" + friend.kf_img0;
                    q = q + "&kf_img1=" + friend.kf_img1;
                    q = q + "&kf_img2=" + friend.kf_img2;
                    q = q + "&kf_img3=" + friend.kf_img3;
                    q = q + "&kf_img4=" + friend.kf_img4;
                    q = q + "&kf_img5=" + friend.kf_img5;
                    q = q + "&kf_img6=" + friend.kf_img6;
                    q = q + "&kf_img7=" + friend.kf_img7;
                    q = q + "&kf_img8=" + friend.kf_img8;
                    q = q + "&kf_img9=" + friend.kf_img9;
                    q = q + "&kf_birth=" + friend.kf_birth;
                    q = q + "&kf_idx=" + friend.kf_idx;

                    asyncTask = new NetworkSyncTaskDialog(getActivity());
                    asyncTask.cb = FriendRegFragment.this;

                    // is_reg picks insert, answered under id 1002, or update, answered under id
                    // 1003; processData handles both.
                    if(is_reg) {
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.service.example:8444/pdsapp/km/insertFriend?", q, "1002");
                    }else{
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.service.example:8444/pdsapp/km/updateFriend?", q, "1003");
                    }
                }
            }
        });

        tvBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the birth label marks a year as chosen, swaps the label for the spinner
                // and opens its drop-down at once, so the first tap goes straight to picking.
                is_selected = true;
                tvBirth.setVisibility(View.GONE);
                spBirth.setVisibility(View.VISIBLE);
                spBirth.performClick();
            }
        });

        //Spinner 어댑터설정
        spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, year_code);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBirth.setAdapter(spinnerArrayAdapter);

        // Any change to the nickname, including setText from a loaded profile, clears is_check;
        // that is why processData sets is_check back to true only after filling etNickname.
        TextWatcher watcher = new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                is_check = false;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };

        etNickname.addTextChangedListener(watcher);

        // No stored index, or the value 0, means no profile yet: the spinner starts at position
        // 40, which is the entry 1980 since the list begins at 1940. Otherwise the existing
        // profile is fetched with reply id 1300, sending the stored index as both kf_idx and
        // user_idx.
        if(pref.getString("profile_idx", "").equalsIgnoreCase("") || pref.getString("profile_idx", "").equalsIgnoreCase("0")){
            spBirth.setSelection(40);

        }else{
            //친구등록 정보 조회
            asyncTask = new NetworkSyncTaskDialog(getActivity());
            asyncTask.cb = FriendRegFragment.this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.service.example:8444/pdsapp/km/getFriendInfo?", "kf_idx=" + pref.getString("profile_idx", "") + "&user_idx=" + pref.getString("profile_idx", ""), "1300");
        }

        // Each photo slot checks storage and camera permissions at tap time. With both granted it
        // opens the source dialog for its own index; otherwise it requests them, and after a grant
        // the user must tap again because nothing reopens the dialog.
        ivFile0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(0);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        ivFile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(1);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        ivFile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(2);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        ivFile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(3);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        ivFile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(4);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        ivFile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(5);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        ivFile6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(6);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        ivFile7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(7);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        ivFile8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(8);
                } else {
                    checkCommissionsPhone();
                }
            }
        });
        // Last slot, index 9; the indexes passed by these ten listeners must match the switch
        // cases in onActivityResult and hideImage.
        ivFile9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionResult0 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionResult1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permissionResult0 == PackageManager.PERMISSION_GRANTED && permissionResult1 == PackageManager.PERMISSION_GRANTED) {
                    showDialogSelectOption(9);
                } else {
                    checkCommissionsPhone();
                }
            }
        });

        return rootView;
    }

    /**
     * Handles every started activity by request code: 31 and 33 fill location and interests, 2
     * copies a camera shot and starts the crop, 1 copies an album pick and starts the crop, and 3
     * puts the cropped image into the selected slot and starts its upload. The crop re-enters this
     * method with code 3, so one photo passes through here twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 31 && resultCode == Activity.RESULT_OK) {

            // The display name goes to the label, while only the code is kept in the model and
            // sent on save.
            tvLocation.setText(data.getStringExtra("location_name"));
            tvLocation.setVisibility(View.VISIBLE);
            friend.kf_location = data.getStringExtra("location_code");

        }else if(requestCode == 33 && resultCode == Activity.RESULT_OK) {

            System.out.println("첫번째 " + data.getStringExtra("interest1"));
            // The first interest replaces the stored value; the second and third are appended with
            // commas, so three picks a, b and c give a,b,c.
            friend.kf_interest = data.getStringExtra("interest1");
            // Resolves a drawable named hobby_off_ plus the code inside package allelin.kmall;
            // getIdentifier returns 0 when no such drawable exists.
            int drawableResourceId = this.getResources().getIdentifier("hobby_off_" + data.getStringExtra("interest1") , "drawable", "allelin.kmall");

            Glide.with(getContext())
                    .load(drawableResourceId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontTransform()
                    .into(ivInterest1);
            ivInterest1.setVisibility(View.VISIBLE);

            if(data.hasExtra("interest2")){

                System.out.println("두번째 " + data.getStringExtra("interest2"));
                friend.kf_interest = friend.kf_interest + "," + data.getStringExtra("interest2");
                int drawableResourceId2 = this.getResources().getIdentifier("hobby_off_" + data.getStringExtra("interest2") , "drawable", "allelin.kmall");

                Glide.with(getContext())
                        .load(drawableResourceId2)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform()
                        .into(ivInterest2);
                ivInterest2.setVisibility(View.VISIBLE);

            }else{
                // The second and third icons are hidden when the picker returned fewer interests,
                // so images from an earlier, longer choice do not linger.
                ivInterest2.setVisibility(View.GONE);
            }

            if(data.hasExtra("interest3")){

                System.out.println("세번째 " + data.getStringExtra("interest3"));
                friend.kf_interest = friend.kf_interest + "," + data.getStringExtra("interest3");
                int drawableResourceId3 = this.getResources().getIdentifier("hobby_off_" + data.getStringExtra("interest3") , "drawable", "allelin.kmall");

                Glide.with(getContext())
                        .load(drawableResourceId3)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform()
                        .into(ivInterest3);
                ivInterest3.setVisibility(View.VISIBLE);

            }else{
                ivInterest3.setVisibility(View.GONE);
            }

        }

        // Any result except a cancel enters here, including 31 and 33, which match none of the
        // photo codes below. The KMALL folder on external storage is created first because the
        // copies and saveImage write into it.
        if(resultCode != Activity.RESULT_CANCELED){

            File folder0 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KMALL/");
            if (!folder0.exists()) {
                folder0.mkdirs();
            }

            // 카메라
            if (requestCode == RESULT_CAMERA) {

                System.out.println("camera");
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                Uri imagePath = null;
                // The previous crop target is deleted before a new capture, so at most one camera
                // copy from this flow stays in the folder.
                if (cropedImageUri != null) {
                    File dFile = new File(cropedImageUri.getPath());
                    if (dFile.exists()) {
                        dFile.delete();
                    }
                }

                File tmpFile = null;
                File tofile = null;
                // The photo just taken is the row of the Uri the camera returned, if any; without
                // one, the camera hands back only its small picture in the "data" extra.
                Uri uri = data == null ? null : data.getData();
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                Cursor cursor = null;
                int id = -1;
                try {
                    cursor = uri == null ? null : getActivity().getContentResolver().query(uri, projection, null, null, null);

                    // moveToLast on an empty cursor returns false, leaving tmpFile null so the
                    // thumbnail path below is used. Column 0 is the file path and column 1 the row
                    // id, following the projection order.
                    if (cursor == null || !cursor.moveToLast()) {
                        cursor = null;
                    } else {
                        tmpFile = new File(cursor.getString(0)); // 파일 경로를 알아오기 위해 MediaStore.Images.Media.DATA를 인자로 전달.
                        id = cursor.getInt(1); // 해당 이미지의 고유ID값을 가져온다.
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The copy is named by the current time in milliseconds, so each capture gets a
                // new file name.
                tofile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KMALL/" + System.currentTimeMillis() + ".jpg");

                System.out.println("tofile RESULT_CAMERA  " + tofile);

                try {
                    // Without a MediaStore file, the bitmap in the data extra is compressed at
                    // quality 100; with one, the file is copied byte for byte through
                    // FileChannel.transferTo.
                    if (tmpFile == null) {
                        FileOutputStream fos = new FileOutputStream(tofile);
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    } else {
                        FileInputStream fis = new FileInputStream(tmpFile);
                        FileOutputStream fos = new FileOutputStream(tofile);

                        FileChannel src = fis.getChannel();
                        FileChannel dst = fos.getChannel();

                        src.transferTo(0, src.size(), dst);

                        dst.close();
                        src.close();
                        fos.close();
                        fis.close();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Removes the captured photo's MediaStore row so only the KMALL copy remains; id
                // stays -1 when no row was found.
                getActivity().getBaseContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id,
                        null);
                imagePath = Uri.fromFile(tofile);

                cropedImageUri = imagePath;
                // Asks a crop activity to edit the copy in place: aspectX and aspectY set a 298 by
                // 361 frame, and output points at the same Uri, so the cropped image overwrites
                // the copy. The reply comes back as RESULT_CROP.
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(cropedImageUri, "image/*");
                cropIntent.putExtra("aspectX", 298);
                cropIntent.putExtra("aspectY", 361);
                cropIntent.putExtra("noFaceDetection", true);
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("output", cropedImageUri);
                startActivityForResult(cropIntent, RESULT_CROP);
            }

            if (requestCode == RESULT_CROP) {

                if (resultCode == Activity.RESULT_OK) {

                    Bitmap cropedBitmap = null;

                    // Loads the cropped file into the tapped slot and takes that view's drawing
                    // cache as the bitmap to save, so the saved picture is what the ImageView
                    // renders rather than the file itself.
                    switch (selectedImage){
                        case 0:
                            ivFile0.setVisibility(View.VISIBLE);
                            ivFile0.setImageURI(cropedImageUri);
                            ivFile0.buildDrawingCache();
                            cropedBitmap = ivFile0.getDrawingCache();
                            break;
                        case 1:
                            ivFile1.setVisibility(View.VISIBLE);
                            ivFile1.setImageURI(cropedImageUri);
                            ivFile1.buildDrawingCache();
                            cropedBitmap = ivFile1.getDrawingCache();
                            break;
                        case 2:
                            ivFile2.setVisibility(View.VISIBLE);
                            ivFile2.setImageURI(cropedImageUri);
                            ivFile2.buildDrawingCache();
                            cropedBitmap = ivFile2.getDrawingCache();
                            break;
                        case 3:
                            ivFile3.setVisibility(View.VISIBLE);
                            ivFile3.setImageURI(cropedImageUri);
                            ivFile3.buildDrawingCache();
                            cropedBitmap = ivFile3.getDrawingCache();
                            break;
                        case 4:
                            ivFile4.setVisibility(View.VISIBLE);
                            ivFile4.setImageURI(cropedImageUri);
                            ivFile4.buildDrawingCache();
                            cropedBitmap = ivFile4.getDrawingCache();
                            break;
                        case 5:
                            ivFile5.setVisibility(View.VISIBLE);
                            ivFile5.setImageURI(cropedImageUri);
                            ivFile5.buildDrawingCache();
                            cropedBitmap = ivFile5.getDrawingCache();
                            break;
                        case 6:
                            ivFile6.setVisibility(View.VISIBLE);
                            ivFile6.setImageURI(cropedImageUri);
                            ivFile6.buildDrawingCache();
                            cropedBitmap = ivFile6.getDrawingCache();
                            break;
                        case 7:
                            ivFile7.setVisibility(View.VISIBLE);
                            ivFile7.setImageURI(cropedImageUri);
                            ivFile7.buildDrawingCache();
                            cropedBitmap = ivFile7.getDrawingCache();
                            break;
                        case 8:
                            ivFile8.setVisibility(View.VISIBLE);
                            ivFile8.setImageURI(cropedImageUri);
                            ivFile8.buildDrawingCache();
                            cropedBitmap = ivFile8.getDrawingCache();
                            break;
                        case 9:
                            ivFile9.setVisibility(View.VISIBLE);
                            ivFile9.setImageURI(cropedImageUri);
                            ivFile9.buildDrawingCache();
                            cropedBitmap = ivFile9.getDrawingCache();
                            break;
                    }

                    if(cropedBitmap == null){
                        System.out.println("bmap null ");
                    }

                    // saveImage writes fb_temp.jpg in the KMALL folder and returns its path, or an
                    // empty string when compressing or writing fails; then nothing is uploaded and
                    // the slot gets no path.
                    String savePath = saveImage(cropedBitmap);
                    if (savePath.equals("")) {
                        return;
                    }
                    System.out.println(savePath + " , " + new File(savePath).length());

                    RandomStringBuilder randomStringBuilder = new RandomStringBuilder();
                    String fname = "";
                    // The remote name is friend_, the value from AllelinUtil.getPhoneNumber, an
                    // underscore, seven random letters from the given set and .jpg, as in
                    // friend_<number>_abcdEFG.jpg. The random part keeps two photos from one
                    // device apart.
                    fname = "friend_" + AllelinUtil.getPhoneNumber(mContext) + "_" + randomStringBuilder.putLimitedChar("abcdefghijkmnlopqrstuvwxyzABCDEFGHIJKMNLOPQRSTUVWXYZ").setLength(7).build() + ".jpg";

                    System.out.println("보낸다 savePath " + savePath);
                    System.out.println("보낸다 fname " + fname);

                    // The upload runs on the thread pool and captures selectedImage when built, so
                    // a later failure clears the right slot even if the user has moved on.
                    FTPaction ftpAction = new FTPaction(savePath, fname, "0");
                    ftpAction.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // The stored path is the month folder plus the file name, the same folder
                    // FTPaction creates and enters on the server. It is set before the upload
                    // finishes; a failed upload clears it again in onPostExecute.
                    switch (selectedImage){
                        case 0:
                            friend.kf_img0 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 1:
                            friend.kf_img1 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 2:
                            friend.kf_img2 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 3:
                            friend.kf_img3 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 4:
                            friend.kf_img4 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 5:
                            friend.kf_img5 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 6:
                            friend.kf_img6 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 7:
                            friend.kf_img7 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 8:
                            friend.kf_img8 = DateUtil.getMonth() + "/" + fname;
                            break;
                        case 9:
                            friend.kf_img9 = DateUtil.getMonth() + "/" + fname;
                            break;
                        default:
                            break;
                    }

                } else {

                    // Crop를 실패했을 경우
                    System.out.println("NOT OK");

                    // A failed or cancelled crop deletes the local copy that was meant to be
                    // cropped.
                    if (cropedImageUri != null) {
                        File dFile = new File(cropedImageUri.getPath());
                        if (dFile.exists()) {
                            dFile.delete();
                        }
                    }
                }
            }

            if (requestCode == RESULT_ALBUM) {

                // The album branch also needs non-null data, since the picked image arrives as its
                // Uri.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    System.out.println("album");
                    // -- 이미지 절대경로 가져옴
                    Uri photoUri = data.getData();
                    File tmpFile = null;
                    File tofile = null;
                    String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                    Cursor cursor = null;
                    int id = -1;
                    try {
                        cursor = getActivity().getContentResolver().query(photoUri, projection, null, null, null);

                        if (cursor == null || !cursor.moveToLast()) {
                            cursor = null;
                        } else {
                            tmpFile = new File(cursor.getString(0)); // 파일 경로를 알아오기 위해 MediaStore.Images.Media.DATA를 인자로 전달.
                            id = cursor.getInt(1); // 해당 이미지의 고유ID값을 가져온다.
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The picked file is copied into the KMALL folder under a millisecond-time
                    // name, so the crop edits a copy rather than the gallery file.
                    tofile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KMALL/" + System.currentTimeMillis() + ".jpg");
                    System.out.println("tofile2 " + tofile);

                    try {
                        FileInputStream fis = new FileInputStream(tmpFile);
                        FileOutputStream fos = new FileOutputStream(tofile);

                        FileChannel src = fis.getChannel();
                        FileChannel dst = fos.getChannel();

                        src.transferTo(0, src.size(), dst);

                        dst.close();
                        src.close();
                        fos.close();
                        fis.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Starts the same 298 by 361 crop as the camera path, writing over the copy,
                    // with the reply arriving as RESULT_CROP.
                    if ((Uri.fromFile(tofile)) != null) {

                        cropedImageUri = Uri.fromFile(tofile);

                        Intent cropIntent = new Intent("com.android.camera.action.CROP");
                        cropIntent.setDataAndType(cropedImageUri, "image/*");
                        cropIntent.putExtra("aspectX", 298);
                        cropIntent.putExtra("aspectY", 361);
                        cropIntent.putExtra("scale", true);
                        cropIntent.putExtra("noFaceDetection", true);
                        cropIntent.putExtra("output", cropedImageUri);
                        startActivityForResult(cropIntent, RESULT_CROP);

                    }
                }
            }
        }
    }

    /**
     * Always writes to the one file KMALL/fb_temp.jpg, deleting any earlier one first, at JPEG
     * quality 100. Returns the absolute path, or an empty string if compress reports failure or an
     * exception is thrown; the crop result and FTPaction both use this same file name.
     */
    private String saveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/KMALL");
        if( ! myDir.exists() ) {
            myDir.mkdirs();
        }

        File file = new File(myDir, "fb_temp.jpg");
        if (file.exists()) file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "";
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * URL-encodes as UTF-8, so a space becomes a plus sign; if the charset were unsupported, the
     * raw value is returned.
     */
    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Shows a one-message CustomAlertDialog; every caller here passes type 0.
     */
    public void showAlert(String s, int type) {

        CustomAlertDialog custom = new CustomAlertDialog(getActivity(), s, type);

        custom.show();
    }

    /**
     * Called with each HTTP reply and the request id given when its task started. A null or empty
     * reply is ignored, and a JSONException, such as one for a missing key, abandons the rest of
     * that reply with only a stack trace. A result of 1000 counts as success for ids 1001, 1002
     * and 1003.
     */
    @Override
    public void processData(String result, String id) {
        System.out.println(result);
        System.out.println(id);

        try {

            System.out.println(result);

            if(result != null && !result.equalsIgnoreCase("")) {

                JSONObject insonObject = new JSONObject(result);

                if(id.equalsIgnoreCase("1001")){

                    // 1001 reply: 1000 marks the nickname free and lets save proceed; any other
                    // result keeps save blocked and reports the name as taken.
                    if(insonObject.getString("result").equalsIgnoreCase("1000")) {
                        is_check = true;
                        showAlert(mRes.getString(R.string.friend_reg_alert_ninkname_ok), 0);

                    }else{
                        is_check = false;
                        showAlert(mRes.getString(R.string.friend_reg_alert_ninkname_duplicate), 0);
                    }
                }

                if(id.equalsIgnoreCase("1300")){

                    String kf_idx = insonObject.getString("kf_idx");

                    // 1300 reply: an empty or null kf_idx means no profile on the server, so that
                    // value is written back as profile_idx and the form stays in insert mode. A
                    // stored null text is neither empty nor 0, so the lookup runs again next time.
                    if(kf_idx.equalsIgnoreCase("") || kf_idx.equalsIgnoreCase("null")) {
                        editor.putString("profile_idx", kf_idx);
                        editor.commit();
                        is_reg = true;

                    }else{
                        is_reg = false;

                        String kf_nickname = insonObject.getString("kf_nickname");
                        String kf_gender = insonObject.getString("kf_gender");
                        String kf_age = insonObject.getString("kf_age");
                        String kf_birth = insonObject.getString("kf_birth");
                        String kf_location = insonObject.getString("kf_location");
                        String kf_interest = insonObject.getString("kf_interest");
                        String kf_location_val = insonObject.getString("kf_location_val");
                        String kf_img0 = insonObject.getString("kf_img0");
                        String kf_img1 = insonObject.getString("kf_img1");
                        String kf_img2 = insonObject.getString("kf_img2");
                        String kf_img3 = insonObject.getString("kf_img3");
                        String kf_img4 = insonObject.getString("kf_img4");
                        String kf_img5 = insonObject.getString("kf_img5");
                        String kf_img6 = insonObject.getString("kf_img6");
                        String kf_img7 = insonObject.getString("kf_img7");
                        String kf_img8 = insonObject.getString("kf_img8");
                        String kf_img9 = insonObject.getString("kf_img9");
                        String kf_profile = insonObject.getString("kf_profile");
                        String kf_like = insonObject.getString("kf_like");
                        String kf_reply = insonObject.getString("kf_reply");
                        String kf_is_like = insonObject.getString("kf_is_like");
                        String kf_is_bookmark = insonObject.getString("kf_is_bookmark");

                        // A new FriendVo replaces the model, so values chosen before the reply
                        // arrived, such as an early gender tap, give way to the server's. kf_idx
                        // is kept so the update request names this profile.
                        friend = new FriendVo();
                        friend.kf_idx = kf_idx;
                        friend.kf_nickname = kf_nickname;
                        friend.kf_gender = kf_gender;
                        friend.kf_birth = kf_birth;
                        friend.kf_location = kf_location;
                        friend.kf_interest = kf_interest;
                        friend.kf_img0 = kf_img0;
                        friend.kf_img1 = kf_img1;
                        friend.kf_img2 = kf_img2;
                        friend.kf_img3 = kf_img3;
                        friend.kf_img4 = kf_img4;
                        friend.kf_img5 = kf_img5;
                        friend.kf_img6 = kf_img6;
                        friend.kf_img7 = kf_img7;
                        friend.kf_img8 = kf_img8;
                        friend.kf_img9 = kf_img9;
                        friend.kf_profile = kf_profile;

                        map.put("like", kf_like);
                        map.put("reply", kf_reply);
                        map.put("is_like", kf_is_like);
                        map.put("is_bookmark", kf_is_bookmark);

                        etNickname.setText(kf_nickname);

                        // Any gender code other than m shows female as selected.
                        if(kf_gender.equalsIgnoreCase("m")){
                            ivMale.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_on));
                            ivFemale.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_off));

                        }else{
                            ivMale.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_off));
                            ivFemale.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_circle_on));
                        }

                        tvBirth.setText(kf_birth);
                        // Selects the spinner entry equal to the stored birth year; getPosition
                        // returns -1 when that year is not in the list.
                        spBirth.setSelection(spinnerArrayAdapter.getPosition(kf_birth));
                        tvBirth.setVisibility(View.VISIBLE);

                        //지역명 표시
                        tvLocation.setText(kf_location_val);
                        tvLocation.setVisibility(View.VISIBLE);

                        etProfile.setText(kf_profile);

                        //관심사 이미지
                        String[] kf_interest_list = kf_interest.split(",");
                        // Splits the stored comma list and shows up to three icons; a fourth or
                        // later code is not displayed but stays in kf_interest.
                        for(int i = 0; i< kf_interest_list.length; i++){
                            int drawableResourceId = this.getResources().getIdentifier("hobby_off_" + kf_interest_list[i] , "drawable", "allelin.kmall");
                            if(i == 0) {
                                ivInterest1.setImageResource(drawableResourceId);
                                ivInterest1.setVisibility(View.VISIBLE);
                            }
                            if(i == 1) {
                                ivInterest2.setImageResource(drawableResourceId);
                                ivInterest2.setVisibility(View.VISIBLE);
                            }
                            if(i == 2) {
                                ivInterest3.setImageResource(drawableResourceId);
                                ivInterest3.setVisibility(View.VISIBLE);
                            }
                        }

                        //체크, 셀렉티드 처리
                        is_check = true;
                        // Both flags are set only after etNickname.setText, whose watcher would
                        // otherwise clear is_check again; a loaded profile can therefore be saved
                        // without a new nickname check.
                        is_selected = true;
                    }
                }

                if(id.equalsIgnoreCase("1002")){

                    if(insonObject.getString("result").equalsIgnoreCase("1000")) {

                        // 1002 reply: the new kf_idx, nickname and gender are stored so the next
                        // visit loads this profile and switches to update; an empty or null index
                        // stores nothing. A result other than 1000 clears is_check, forcing
                        // another nickname check.
                        String reg_friend = insonObject.getString("kf_idx");
                        System.out.println("reg_friend " + reg_friend);
                        System.out.println("reg_friend " + reg_friend);
                        System.out.println("reg_friend " + reg_friend);
                        System.out.println("reg_friend " + reg_friend);
                        System.out.println("reg_friend " + reg_friend);

                        if(reg_friend != null && !reg_friend.equalsIgnoreCase("null") && !reg_friend.equalsIgnoreCase("")) {
                            editor.putString("profile_idx", reg_friend);
                            editor.putString("profile_nickname", friend.kf_nickname);
                            editor.putString("profile_gender", friend.kf_gender);
                            editor.commit();
                        }

                    }else{
                        is_check = false;
                    }
                }

                if(id.equalsIgnoreCase("1003")){

                    // 1003 reply: on success only the nickname preference changes; the stored
                    // gender is left as it was.
                    if(insonObject.getString("result").equalsIgnoreCase("1000")) {


                        System.out.println("체인지탭!");
                        editor.putString("profile_nickname", friend.kf_nickname);
                        editor.commit();
                    }
                }

            }


        }catch (JSONException e){
            e.printStackTrace();

        }

    }

    /** 이미지 선택 방법(앨범, 카메라, 삭제)을 고르는 다이얼로그 */
    private void showDialogSelectOption(int selectedImage) {
        // The slot index is stored first, since the album, camera and delete paths all read
        // selectedImage later rather than receiving the index.
        Log.d(TAG, "index : " + selectedImage);
        this.selectedImage = selectedImage;

        SpannableString[] items = {
                new SpannableString(getResources().getString(R.string.friend_image_select1)),
                new SpannableString(getResources().getString(R.string.friend_image_select2)),
                new SpannableString(getResources().getString(R.string.friend_image_select3))};
        // Each item and the title get the app font through a span, since the dialog's views are
        // not under the root that onCreateView styled.
        items[0].setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, items[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        items[1].setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, items[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        items[2].setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, items[2].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        SpannableString title = new SpannableString(getResources().getString(R.string.friend_image_select));
        title.setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the gallery picker under RESULT_ALBUM, item 1 the camera under
                // RESULT_CAMERA, and item 2 clears the slot at once with no server call.
                if (which == 0) {
                    // 앨범
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_ALBUM);
                } else if (which == 1) {
                    // 카메라
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, RESULT_CAMERA);
                } else if (which == 2) {
                    // 이미지 삭제
                    hideImage();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Clears the model path of the slot in selectedImage and puts back the upload placeholder; the
     * view stays visible, and an index outside 0 to 9 does nothing. FTPaction.onPostExecute swaps
     * selectedImage for a moment to reuse this for its own slot.
     */
    public void hideImage() {
        switch (selectedImage) {
            case 0:
                friend.kf_img0 = "";
                ivFile0.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 1:
                friend.kf_img1 = "";
                ivFile1.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 2:
                friend.kf_img2 = "";
                ivFile2.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 3:
                friend.kf_img3 = "";
                ivFile3.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 4:
                friend.kf_img4 = "";
                ivFile4.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 5:
                friend.kf_img5 = "";
                ivFile5.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 6:
                friend.kf_img6 = "";
                ivFile6.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 7:
                friend.kf_img7 = "";
                ivFile7.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 8:
                friend.kf_img8 = "";
                ivFile8.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            case 9:
                friend.kf_img9 = "";
                ivFile9.setImageDrawable(mRes.getDrawable(R.drawable.profile_my_btn_photoupload));
                break;
            default:
                break;
        }
    }

    /**
     * ArrayAdapter over a list of strings that counts and returns items straight from the list it
     * was given, so later changes to that list show through without a copy.
     */
    class CustomListAdapter extends ArrayAdapter<String> {

        List<String> datalist;
        private LayoutInflater layoutInflater;
        private Context mContext;

        public CustomListAdapter(Context context, Integer resource, List<String> inputData) {
            super(context, resource, inputData);
            datalist = inputData;
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            int cnt = datalist.size();
            System.out.println("cnt " + cnt);
            return cnt;
        }

        @Override
        public String getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {

            ImageView ivImg;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){

            ViewHolder holder;
            Context context = parent.getContext();

            // An empty list or a null entry returns convertView unchanged, which may itself be
            // null.
            if (datalist.size() == 0 || datalist.get(position) == null)
                return convertView;

            // A new row inflates list_profile_img and tags it with a holder caching ivImg; a
            // recycled row just reads its holder back. No value from datalist is put into the
            // image here.
            if(convertView == null) {
                View v = layoutInflater.inflate(R.layout.list_profile_img, parent, false);
                holder = new ViewHolder();

                holder.ivImg = (ImageView) v.findViewById(R.id.ivImg);

                v.setTag(holder);
                return v;

            }else {
                holder = (ViewHolder)convertView.getTag();

            }

            return convertView;
        }
    }

    /** 저장소, 카메라 권한을 요청한다. */
    public void checkCommissionsPhone() {
        // Request code 77 ties this to onRequestPermissionsResult; storage and camera are asked
        // for together because a slot tap needs both.
        requestPermissions(new String[]
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 77);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For 77, the first denied permission shows the settings dialog and stops. When all are
        // granted nothing happens, so the user taps the photo slot again.
        switch (requestCode) {
            case 77: { // 권한 요청 결과
                System.out.println("" + grantResults.length + " , " + permissions.length);

                for (int i = 0; i < permissions.length; i++) {
                    System.out.println("" + grantResults.length + " , " + permissions.length);

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showAlert(mContext, null, getResources().getString(R.string.app_permission_warning));
                        return;
                    }
                }
            }
        }
    }

    /**
     * The positive slot carries the R.string.no label and only closes; the negative slot carries
     * R.string.yes and opens this app's system settings page so permissions can be granted there.
     * setCancelable(false) forces a choice between the two.
     */
    public void showAlert(final Context a, String title, String msg) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(a);

        alertBuilder.setMessage(msg);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(a.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        alertBuilder.setNegativeButton(a.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 앱 설정 화면으로 이동
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + a.getPackageName()));

                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // FLAG_ACTIVITY_NEW_TASK starts settings in its own task; 2001 matches no
                        // branch in onActivityResult, so its return is ignored.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent,2001);

                    }
                });


        alertBuilder.setTitle(title);
        alertBuilder.show();

    }


    /**
     * Uploads one local JPEG over FTP into a month-named folder, after shrinking it so its longer
     * side is about 960 pixels at most and applying an EXIF rotation of 90 or 270 degrees. path is
     * the local file and tmp_path the remote file name.
     */
    private class FTPaction extends AsyncTask<String, Integer, String> {

        /**
         * One FTPClient serves every attempt; each attempt connects again, and a failed store
         * disconnects before the next.
         */
        FTPClient ftp = new FTPClient();
        String result = "";
        int reply = 0;

        String path = "";
        String tmp_path = "";
        String idx = "";
        /**
         * Field initializers run when the constructor is called, so slot fixes the photo index
         * being uploaded even if selectedImage changes before the upload ends.
         */
        int slot = selectedImage;

        public FTPaction(String path, String tmp_path, String idx) {
            this.path = path;
            this.tmp_path = tmp_path;
            this.idx = idx;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("파일 업로드 갑니다");
        }

        @Override
        protected String doInBackground(String... params) {

            // try_cnt counts attempts, and the check comes before the increment, so at most 21
            // attempts run before error is returned. A connect reply that is not a positive
            // completion returns error at once without another try.
            int try_cnt = 0;

            boolean is_file = false;
            while (!is_file) {

                if(try_cnt > 20){
                    return "error";
                }

                try_cnt++;

                try {

                    ftp.setControlEncoding("UTF-8");
                    ftp.connect(ServerHttp.CHAT_SERVER, 21);
                    reply = ftp.getReplyCode();

                    if (!FTPReply.isPositiveCompletion(reply)) {
                        ftp.disconnect();
                        return "error";
                    }

                    // After login the task works in binary passive mode inside the profile folder,
                    // then creates the folder named by DateUtil.getMonth() and enters it;
                    // makeDirectory's result is not checked, so an existing folder is simply
                    // entered.
                    ftp.login("FTP_USER", "FTP_PASSWORD");
                    ftp.setFileType(FTP.BINARY_FILE_TYPE);
                    ftp.enterLocalPassiveMode();
                    ftp.changeWorkingDirectory("/home/FTP_USER/profile/");
                    ftp.makeDirectory(DateUtil.getMonth());
                    ftp.changeWorkingDirectory(DateUtil.getMonth());

                    String savePath = "";
                    InputStream inputStream = null;

                    boolean result = true;
                    try {

                        int imageHeight = 0, imageWidth = 0;
                        ExifInterface exif = null;
                        int exifOrientation;
                        int exifDegree = 0;
                        boolean isVertical = true;
                        File savefile = new File(path);

                        exif = new ExifInterface(savefile.getAbsolutePath());
                        exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        // Only the 90 and 270 degree tags set a rotation; any other value, 180
                        // included, leaves exifDegree at 0.
                        switch (exifOrientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:

                                exifDegree = 90;
                                isVertical = false;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:

                                exifDegree = 270;
                                isVertical = false;
                                break;
                        }

                        System.out.println("isVertical " + isVertical);
                        System.out.println("파일 사이즈" + savefile);

                        BitmapFactory.Options options2 = new BitmapFactory.Options();

                        // inJustDecodeBounds reads only the dimensions, so the size test below
                        // costs no pixel memory.
                        options2.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(savefile.getAbsolutePath(), options2);
                        imageHeight = options2.outHeight;
                        imageWidth = options2.outWidth;

                        System.out.println("imageHeight " + imageHeight);
                        System.out.println("imageWidth " + imageWidth);
                        System.out.println("업로드 시작!!");

                        // A landscape image is always re-saved through saveImage, and one of width
                        // 960 or less is sent at its size with no rotation. A portrait or square
                        // image is touched only when taller than 960; otherwise savePath stays
                        // empty and the original file is uploaded.
                        if (imageWidth > imageHeight) {

                            Bitmap rotatedBitmap = null;

                            Bitmap bm = BitmapFactory.decodeFile(savefile.getAbsolutePath());
                            savePath = saveImage(bm);
                            Bitmap scaledBmp = BitmapFactory.decodeFile(savePath);
                            System.out.println("가로가 큼 " + bm.getWidth());

                            if (imageWidth > 960) {

                                // The ratio reduces to 960 divided by the width: for 1920 by 1080
                                // it comes to about 0.5, giving roughly 960 by 540. Float rounding
                                // and the int cast can make a side one pixel smaller.
                                float ratio = (960 / (imageWidth / (float) 100)) / (float) 100;

                                int selectedWidth = (int) (imageWidth * ratio);
                                int selectedHeight = (int) (imageHeight * ratio);

                                FileOutputStream out = null;

                                try {

                                    Bitmap resampledBitmap = Bitmap.createScaledBitmap(scaledBmp, selectedWidth, selectedHeight, true);

                                    // savePath is the same fb_temp.jpg that path names. It is
                                    // first written at quality 100, then the rotated bitmap
                                    // overwrites it at quality 50, and that last write is what
                                    // gets uploaded.
                                    out = new FileOutputStream(savePath);
                                    resampledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                                    Matrix matrix2 = new Matrix();
                                    matrix2.postRotate(exifDegree);
                                    // A rotation of 90 or 270 swaps the output width and height;
                                    // with exifDegree 0 the bitmap keeps its scaled size.
                                    rotatedBitmap = Bitmap.createBitmap(resampledBitmap, 0, 0, selectedWidth, selectedHeight, matrix2, true);
                                    out = new FileOutputStream(savePath);
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

                                    rotatedBitmap.recycle();

                                } catch (Exception e) {
                                    System.out.println("error " + e.toString());

                                } finally {
                                    out.flush();
                                    out.close();
                                }

                            }


                        } else {

                            if (imageHeight > 960) {

                                Bitmap bm = BitmapFactory.decodeFile(savefile.getAbsolutePath());
                                savePath = saveImage(bm);
                                Bitmap scaledBmp = BitmapFactory.decodeFile(savePath);
                                System.out.println("세로가 큼 " + bm.getHeight());

                                Bitmap rotatedBitmap = null;

                                // Here the height sets the scale: for 1080 by 2160 the ratio is
                                // about 0.444, giving roughly 480 by 960.
                                float ratio = (960 / (imageHeight / (float) 100)) / (float) 100;

                                int selectedWidth = (int) (imageWidth * ratio);
                                int selectedHeight = (int) (imageHeight * ratio);

                                FileOutputStream out = null;

                                try {

                                    Bitmap resampledBitmap = Bitmap.createScaledBitmap(scaledBmp, selectedWidth, selectedHeight, true);

                                    out = new FileOutputStream(savePath);
                                    resampledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                                    Matrix matrix2 = new Matrix();
                                    matrix2.postRotate(exifDegree);
                                    rotatedBitmap = Bitmap.createBitmap(resampledBitmap, 0, 0, selectedWidth, selectedHeight, matrix2, true);
                                    out = new FileOutputStream(savePath);
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

                                    rotatedBitmap.recycle();

                                } catch (Exception e) {
                                    System.out.println("error " + e.toString());

                                } finally {
                                    out.flush();
                                    out.close();
                                }

                            }

                        }

                        System.out.println("savePath " + savePath);

                        File saveFile2 = new File(savePath);
                        // With an empty savePath the original local file is sent; otherwise the
                        // resized file is sent and deleted right after storeFile.
                        if (!savePath.equalsIgnoreCase("")) {
                            savefile = saveFile2;
                        }
                        inputStream = new FileInputStream(savefile);

                        System.out.println("sendpath " + tmp_path);
                        try {
                            // storeFile returns false when the server refuses the transfer; that
                            // and any exception count as a failed attempt.
                            result = ftp.storeFile(tmp_path, inputStream);

                            if (saveFile2.exists()) {
                                saveFile2.delete();
                            }

                        } catch (Exception e) {
                            result = false;
                        }

                    } catch (Exception e) {

                        result = false;
                        // A failure while preparing or sending waits one second before the next
                        // attempt.
                        Thread.sleep(1000);
                        System.out.println("Exception : " + e.getMessage());

                    } finally {

                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                System.out.println("IO Exception : " + e.getMessage());
                                // A close failure ends the task with false, which onPostExecute
                                // treats like any result other than success.
                                return "false";
                            }
                        }
                    }

                    ftp.logout();
                    // A failed store disconnects and loops for another attempt; success leaves the
                    // loop after logout.
                    if (!result) {
                        ftp.disconnect();
                        continue;
                    }
                    is_file = true;

                } catch (Exception e) {
                    // 실패 시 취소 표시 후 재시도
                    cancel(true);
                }
            }

            // Reached only after a store succeeded. If cancel(true) ran during an earlier attempt,
            // AsyncTask hands the result to onCancelled instead of onPostExecute.
            return "success";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any result other than success clears this task's own slot: selectedImage is set to
            // slot for hideImage and then restored, so the slot the user is working on now is left
            // alone.
            if (!"success".equals(s)) {
                int current = selectedImage;
                selectedImage = slot;
                hideImage();
                selectedImage = current;
            }

        }

        /**
         * Left empty, so a cancelled task clears no slot and leaves the stored path in place.
         */
        @Override
        protected void onCancelled() {

        }
    }
}
