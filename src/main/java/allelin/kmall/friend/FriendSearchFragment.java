/*
 * Collects friend-search criteria (gender, age range, location, interests, nation, sort order and
 * whether to keep the search) and hands them to the friend list through the "KMALL" preferences.
 * Clicks and the range bar update plain string fields, and the location, interest and nation
 * choices come back from picker activities through onActivityResult. Confirm writes every field
 * under a "search_" key plus the save flag, commits, reopens FriendActivity with the "search"
 * extra and finishes the host activity. Only the save flag is restored from preferences when the
 * view is built.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import allelin.kmall.FriendActivity;
import allelin.kmall.R;
import allelin.kmall.util.ResourceUtil;

import com.appyvet.rangebar.RangeBar;

public class FriendSearchFragment extends Fragment {
    //변수
    boolean is_save = false;
    /**
     * Criteria exactly as they are written at confirm; nation starts as "kr", the others start
     * empty, and none are reloaded from an earlier search, so confirm writes these defaults for
     * anything not touched this time.
     */
    String gender = "", age_start = "", age_end = "", location = "", interest = "", nation = "kr", order = "";

    //위젯
    TextView tvConfirm, tvInterest, tvLocation, tvNation;
    LinearLayout llLocationBtn, llInterestBtn, llNationBtn;
    String[] nation_list, nation_code;
    String[] location_list, location_code;
    Resources mRes;
    Activity activity;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    private RangeBar rangebar;
    ImageView ivMale, ivFemale, ivAll;
    ImageView ivLike, ivReply, ivSave;
    ImageView ivInterest1, ivInterest2, ivInterest3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("\uac04\ub2e4!");
        nation_list = getResources().getStringArray(R.array.nation_list);
        nation_code = getResources().getStringArray(R.array.nation_code);
        location_list = getResources().getStringArray(R.array.location_list);
        location_code = getResources().getStringArray(R.array.location_code);

        View view = inflater.inflate(R.layout.fragment_friend_search, container, false);

        //나이 넣기
        rangebar = (RangeBar)view.findViewById(R.id.rangebar);
        // Pin values are stored as the bar reports them, as strings; until the bar is moved both
        // ages stay empty.
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                age_start = leftPinValue;
                age_end = rightPinValue;
            }
        });

        ivMale = (ImageView)view.findViewById(R.id.ivMale);
        ivFemale = (ImageView)view.findViewById(R.id.ivFemale);
        ivAll = (ImageView)view.findViewById(R.id.ivAll);

        ivLike = (ImageView)view.findViewById(R.id.ivLike);
        ivReply = (ImageView)view.findViewById(R.id.ivReply);
        ivSave = (ImageView)view.findViewById(R.id.ivSave);

        llLocationBtn = (LinearLayout)view.findViewById(R.id.llLocationBtn);
        llInterestBtn = (LinearLayout)view.findViewById(R.id.llInterestBtn);
        llNationBtn = (LinearLayout)view.findViewById(R.id.llNationBtn);

        tvConfirm = (TextView)view.findViewById(R.id.tvConfirm);

        ivInterest1 = (ImageView)view.findViewById(R.id.ivInterest1);
        ivInterest2 = (ImageView)view.findViewById(R.id.ivInterest2);
        ivInterest3 = (ImageView)view.findViewById(R.id.ivInterest3);

        tvLocation = (TextView)view.findViewById(R.id.tvLocation);
        tvNation = (TextView)view.findViewById(R.id.tvNation);
        tvInterest = (TextView)view.findViewById(R.id.tvInterest);

        mRes = getActivity().getResources();

        activity = getActivity();
        pref = getActivity().getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        ViewGroup vg = (ViewGroup) view;
        ResourceUtil.setGlobalFont(getContext(), vg);

        llLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FriendLocationActivity.class);
                intent.putExtra("show","all");
                // Request codes 31, 33 and 34 tell the three picker results apart in
                // onActivityResult; the location and interest pickers get show=all, while the
                // nation picker gets no extras.
                startActivityForResult(intent, 31);
            }
        });

        llInterestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FriendInterestActivity.class);
                intent.putExtra("show","all");
                startActivityForResult(intent, 33);
            }
        });

        llNationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, FriendNationActivity.class);
                startActivityForResult(intent, 34);
            }
        });

        ivMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGender(0);
            }
        });

        ivFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGender(1);
            }
        });

        ivAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGender(2);
            }
        });

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilter(0);
            }
        });

        ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilter(1);
            }
        });

        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the icon and the flag change here; nothing is stored until confirm.
                if(is_save) {
                    ivSave.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                    is_save = false;
                }
                else {
                    ivSave.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                    is_save = true;
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("search_gender", gender);
                editor.putString("search_age_start", age_start);
                editor.putString("search_age_end", age_end);
                editor.putString("search_location", location);
                editor.putString("search_interest", interest);
                editor.putString("search_nation", nation);
                editor.putString("search_order", order);
                // A kept search runs again each time the list tab opens; this one runs now either way.
                editor.putBoolean("PREF_FRIEND_SEARCH_SAVE", is_save);
                // commit writes synchronously, so FriendActivity started on the next line reads
                // the new values.
                editor.commit();

                // The friend screen opens again on its list tab, which reads the search.
                startActivity(new Intent(activity, FriendActivity.class).putExtra("search", true));
                activity.finish();
            }
        });

        // The save flag and its icon are the only restored state; when the flag is off, the
        // layout's own icon stays.
        is_save = pref.getBoolean("PREF_FRIEND_SEARCH_SAVE", false);

        if(pref.getBoolean("PREF_FRIEND_SEARCH_SAVE", false))
        {
            System.out.println("\uc5ec\uae30111");

            ivSave.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
            // This put is only written by the next commit, which happens at confirm.
            editor.putBoolean("PREF_FRIEND_SEARCH_SAVE", true);
        }
        else System.out.println("\uc5ec\uae30222");

        System.out.println("\uc65c \ub05d\ub098\uace0 ;;");

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves every criterion as it was.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }

        // An empty location code, or no interest extras, is the pickers' answer for "all".
        if(requestCode == 31) {
            location = data.getStringExtra("location_code");
            tvLocation.setText(data.getStringExtra("location_name"));
        }
        else if(requestCode == 33) {
            // Interests are rebuilt from the interest1 to interest3 extras: each present code is
            // appended with a comma and shows its icon, and each absent slot hides its icon. For
            // example, codes 3 and 7 in slots 1 and 3 give "3,7", with the middle icon hidden.
            interest = "";
            ImageView[] icons = {ivInterest1, ivInterest2, ivInterest3};
            for(int n = 0; n < icons.length; n++) {
                String code = data.getStringExtra("interest" + (n + 1));
                icons[n].setVisibility(code == null ? View.GONE : View.VISIBLE);
                if(code != null) {
                    interest += (interest.isEmpty() ? "" : ",") + code;
                    // The drawable is looked up by name, "hobby_off_" followed by the code, in the
                    // allelin.kmall package.
                    icons[n].setImageResource(mRes.getIdentifier("hobby_off_" + code, "drawable", "allelin.kmall"));
                }
            }
        }
        else if(requestCode == 34) {
            // The nation picker answers with "code" and "name" extras, replacing the starting
            // "kr".
            nation = data.getStringExtra("code");
            tvNation.setText(data.getStringExtra("name"));
        }
    }

    // 0 male, 1 female, 2 all
    public void resetGender(int i) {
        // Any other value, such as 3, turns all three icons off and leaves gender empty, the same
        // as "all".
        ivMale.setImageDrawable(mRes.getDrawable(i == 0 ? R.drawable.btn_check_circle_on : R.drawable.btn_check_circle_off));
        ivFemale.setImageDrawable(mRes.getDrawable(i == 1 ? R.drawable.btn_check_circle_on : R.drawable.btn_check_circle_off));
        ivAll.setImageDrawable(mRes.getDrawable(i == 2 ? R.drawable.btn_check_circle_on : R.drawable.btn_check_circle_off));
        gender = i == 0 ? "m" : i == 1 ? "f" : "";
    }

    // 0 most liked, 1 most replied
    public void resetFilter(int i) {
        // Only 0 gives "like"; any other value gives "reply", though ivReply lights only for 1.
        ivLike.setImageDrawable(mRes.getDrawable(i == 0 ? R.drawable.btn_check_circle_on : R.drawable.btn_check_circle_off));
        ivReply.setImageDrawable(mRes.getDrawable(i == 1 ? R.drawable.btn_check_circle_on : R.drawable.btn_check_circle_off));
        order = i == 0 ? "like" : "reply";
    }
}
