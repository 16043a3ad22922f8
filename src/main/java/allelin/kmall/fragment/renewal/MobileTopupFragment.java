/*
 * Shows four top-up menu rows and tells the hosting activity which one was tapped. onCreate reads
 * the saved nation from the "KMALL" preferences and builds the network connection. onCreateView
 * inflates the layout and calls settingUI, which hides rows or swaps fonts based on the saved
 * nation and language. settingUI then starts an asynchronous request whose reply decides which
 * rows and notice lines stay visible. Taps reach onClick, which turns the view id into a menu key
 * and passes it to the listener captured in onAttach.
 */
package allelin.kmall.fragment.renewal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.databinding.FragmentMobileTopupBinding;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.util.AppUtil;
import allelin.kmall.vo.MainMenuNoticeVo;
import allelin.kmall.vo.MainMenuVo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@link Fragment} subclass.
 * Use the {@link MobileTopupFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MobileTopupFragment extends Fragment implements View.OnClickListener {
    private static String TAG = "MobileTopupFragment";

    /**
     * Assigned in onCreateView. settingUI, fragmentClicked and the request callbacks all write
     * through it, so none of them may run before inflation.
     */
    private FragmentMobileTopupBinding binding;

    /**
     * Set in onAttach only when the host context implements OnFragmentInteractionListener;
     * otherwise it stays null. Cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private KmallConnection connection;

    /**
     * Key of the last tapped menu. It starts empty and keeps its previous value when a tapped id
     * matches no case in onClick.
     */
    private String strClickMenu = "";

    private boolean showTopUp = false;

    /**
     * Defaults to "kr" and is replaced in onCreate from preferences. It decides which rows
     * settingUI hides and is sent as nation_code in the menu request.
     */
    private String nation = "kr";

    /**
     * Shared by onCreate, which reads "nation", and settingUI, which reads "language".
     */
    protected SharedPreferences pref;
    SharedPreferences.Editor editor;

    public MobileTopupFragment() {
        // Required empty public constructor
    }


    public static MobileTopupFragment newInstance(String param1, String param2) {
        // Creates the fragment without an arguments bundle; all of its state comes from
        // preferences in onCreate.
        MobileTopupFragment fragment = new MobileTopupFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends the platform SDK level, the app version name and the device model with requests.
        // getContext() is usable here because onCreate runs after onAttach.
        connection = new KmallConnection(Build.VERSION.SDK_INT, AppUtil.getVersionName(getContext()), Build.MODEL);

        pref = getContext().getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();

        nation = pref.getString("nation", "kr");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mobile_topup, container, false);
        View view = binding.getRoot();


        // settingUI runs before fragmentClicked. It starts the request, and the reply is handled
        // later through the callback.
        settingUI();

        fragmentClicked();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface throws ClassCastException here. It is
            // caught and printed, so mListener stays null.
            mListener = (OnFragmentInteractionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the fragment no longer holds the detached host.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Maps the four row ids to menu keys. For example, tapping lyPPS sends "PPS" and tapping
        // lyCallCard sends "CALL_CARD".
        switch (view.getId()) {
            case R.id.lyPPSMonth :
                strClickMenu = "PPS_MONTH";
                break;

            case R.id.lyPPS :
                strClickMenu = "PPS";
                break;

            case R.id.lyTopUp :
                strClickMenu = "TOPUP";
                break;

            case R.id.lyCallCard :
                strClickMenu = "CALL_CARD";
                break;
        }

        Log.d(TAG, "onClick menu : " + strClickMenu);
        // The activity decides what to open from this key; the call depends on mListener having
        // been set in onAttach.
        mListener.sendToChoiceActivity(strClickMenu);
    }

    /**
     * @설명 : 메뉴 클릭 및 Click Listener Method
     */
    public void fragmentClicked(){

        binding.lyPPSMonth.setOnClickListener(this);
        binding.lyPPS.setOnClickListener(this);
        binding.lyTopUp.setOnClickListener(this);
        binding.lyCallCard.setOnClickListener(this);

    }

    /**
     * @설명 : 국가언어에 따른 UI Setting Method
     */
    public void settingUI(){

        // Case-insensitive, so "CN" also hides the top-up row. The hide happens before the
        // request, and a reply whose third entry has useYn "Y" makes the row visible again.
        if("cn".equalsIgnoreCase(nation) || "za".equalsIgnoreCase(nation) || "tp".equalsIgnoreCase(nation) || "etc".equalsIgnoreCase(nation)){
            binding.lyTopUp.setVisibility(View.GONE);
        }

        // This comparison is case-sensitive and defaults to "kr". Only exactly "mm" or "my"
        // switches all eight labels to the font loaded from assets, and each setTypeface call
        // loads the file again.
        if("mm".equals(pref.getString("language", "kr"))
                || "my".equals(pref.getString("language", "kr"))){

            binding.tvPPSMonth.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvPPS.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvTopUp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvCallCard.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvPPSMonthEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvPPSEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvTopUpEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvCallEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
        }

        // Started from settingUI, so every view creation, including re-creation after returning to
        // the fragment, sends a fresh request.
        getKmallAppMenuInfo();

    }

    /**
     * @설명 : Main Menu List 정보 담는 Method
     */
    public ArrayList<MainMenuNoticeVo> setMenuList(){

        // Each entry carries only a menu code. The reply is read by position, so index 0 to 3 must
        // stay in the order PPS month, PPS, top-up and call card to match the rows updated in
        // onResponse.
        ArrayList<MainMenuNoticeVo> menuList = new ArrayList<>();
        MainMenuNoticeVo[] menuArr = {new MainMenuNoticeVo() ,new MainMenuNoticeVo(),new MainMenuNoticeVo(),new MainMenuNoticeVo()};

        menuArr[0].setMenuCode("MN001");
        menuList.add(menuArr[0]);

        menuArr[1].setMenuCode("MN002");
        menuList.add(menuArr[1]);

        menuArr[2].setMenuCode("MN003");
        menuList.add(menuArr[2]);

        menuArr[3].setMenuCode("MN004");
        menuList.add(menuArr[3]);

        return menuList;
    }

    /**
     * @설명 : 메뉴 별 사용여부 및 Notice Msg 정보 Parsing Method Setting
     */
    public void getKmallAppMenuInfo(){

        // Request payload with two keys: the nation code and the list of menu codes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("nation_code", nation);
        map.put("menu_list", setMenuList());



        // enqueue runs the call off the caller's thread, and the result arrives through the
        // callback below.
        Call<MainMenuVo> call = connection.kmallInterface.getKmallAppMenuInfo(map);
        call.enqueue(new Callback<MainMenuVo>() {
            @Override
            public void onResponse(Call<MainMenuVo> call, Response<MainMenuVo> response) {
                // Assumes a body with at least four entries in request order; a null body or a
                // shorter list is handled the same way as a failed request.
                ArrayList<MainMenuNoticeVo> menuList = response.body() != null ? response.body().getMenuNoticeList() : null;
                if (menuList == null || menuList.size() < 4) {
                    // Passing a null Throwable reuses the failure path, which hides only the four
                    // notice lines; the menu rows keep their current visibility.
                    onFailure(call, null);
                    return;
                }
                MainMenuNoticeVo[] menuNoticeVoArr = {menuList.get(0) ,menuList.get(1), menuList.get(2), menuList.get(3)};

                // Each of the four blocks follows the same rule. useYn "Y" in any case shows the
                // row, and any other value, including null, hides it. The notice line is shown
                // with its text only for a non-null, non-empty message, and is left untouched when
                // the row itself is hidden.
                if("Y".equalsIgnoreCase(menuNoticeVoArr[0].getUseYn())){
                    binding.lyPPSMonth.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[0].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[0].getNoticeMsg())){
                        binding.lyPPSMonthEtc.setVisibility(View.VISIBLE);
                        binding.tvPPSMonthEtc.setText(menuNoticeVoArr[0].getNoticeMsg());
                    }else{
                        binding.lyPPSMonthEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyPPSMonth.setVisibility(View.GONE);
                }
                if("Y".equalsIgnoreCase(menuNoticeVoArr[1].getUseYn())){
                    binding.lyPPS.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[1].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[1].getNoticeMsg())){
                        binding.lyPPSEtc.setVisibility(View.VISIBLE);
                        binding.tvPPSEtc.setText(menuNoticeVoArr[1].getNoticeMsg());
                    }else{
                        binding.lyPPSEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyPPS.setVisibility(View.GONE);
                }
                if("Y".equalsIgnoreCase(menuNoticeVoArr[2].getUseYn())){

                    binding.lyTopUp.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[2].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[2].getNoticeMsg())){
                        binding.lyTopUpEtc.setVisibility(View.VISIBLE);
                        binding.tvTopUpEtc.setText(menuNoticeVoArr[2].getNoticeMsg());
                    }else{
                        binding.lyTopUpEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyTopUp.setVisibility(View.GONE);
                }
                if("Y".equalsIgnoreCase(menuNoticeVoArr[3].getUseYn())){

                    binding.lyCallCard.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[3].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[3].getNoticeMsg())){
                        binding.lyCallEtc.setVisibility(View.VISIBLE);
                        binding.tvCallEtc.setText(menuNoticeVoArr[3].getNoticeMsg());
                    }else{
                        binding.lyCallEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyCallCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MainMenuVo> call, Throwable t) {

                // Only the notice lines are hidden; the menu rows keep the visibility set by
                // layout or settingUI.
                binding.lyPPSMonthEtc.setVisibility(View.GONE);
                binding.lyPPSEtc.setVisibility(View.GONE);
                binding.lyTopUpEtc.setVisibility(View.GONE);
                binding.lyCallEtc.setVisibility(View.GONE);

            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives one of the keys set in onClick: "PPS_MONTH", "PPS", "TOPUP" or "CALL_CARD".
         */
        void sendToChoiceActivity(String strClickItem);
    }
}
