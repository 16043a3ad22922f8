/*
 * Shows three extra menu rows and reports the tapped one to the hosting activity. onCreate loads
 * the saved nation from the "KMALL" preferences and builds the network connection. onCreateView
 * inflates the layout, then settingUI may swap fonts for the saved language and starts an
 * asynchronous request. The reply from that request sets each row's visibility and its notice
 * line. Taps go through onClick, which maps the view id to a menu key and hands it to the listener
 * captured in onAttach.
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
import allelin.kmall.databinding.FragmentMoreBinding;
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
 * Use the {@link MoreFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
    private static String TAG = "MoreFragment";

    /**
     * Assigned in onCreateView. settingUI, fragmentClicked and both request callbacks use it, so
     * they depend on inflation having happened first.
     */
    private FragmentMoreBinding binding;

    /**
     * Holds the host only when it implements OnFragmentInteractionListener; otherwise it stays
     * null. Cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private KmallConnection connection;

    /**
     * Defaults to "kr", is overwritten in onCreate from preferences, and is sent as nation_code in
     * the menu request.
     */
    private String nation = "kr";

    /**
     * Last tapped menu key. It starts empty and keeps its old value when onClick sees an id that
     * is not listed.
     */
    private String strClickMenu = "";

    protected SharedPreferences pref;
    SharedPreferences.Editor editor;

    public MoreFragment() {
        // Required empty public constructor
    }


    public static MoreFragment newInstance(String param1, String param2) {
        // Returns a fragment without an arguments bundle; its state comes from preferences in
        // onCreate.
        MoreFragment fragment = new MoreFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connection carries the SDK level, the app version name and the device model.
        // getContext() is available because onCreate follows onAttach.
        connection = new KmallConnection(android.os.Build.VERSION.SDK_INT, AppUtil.getVersionName(getContext()), android.os.Build.MODEL);

        pref = getContext().getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();

        nation = pref.getString("nation", "kr");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_more, container, false);
        View view = binding.getRoot();

        // settingUI starts the menu request, and fragmentClicked then wires the three rows to
        // onClick.
        settingUI();

        fragmentClicked();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface throws ClassCastException here. It is
            // caught and printed, leaving mListener null.
            mListener = (OnFragmentInteractionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the detached activity so the fragment holds no reference to it.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Maps row ids to keys. For example, tapping lyCalculator sends "CALCULATOR".
        switch (view.getId()) {
            case R.id.lyCash :
                strClickMenu = "MY_CASH";
                break;

            case R.id.lyRecommend :
                strClickMenu = "RECOMMEND";
                break;

            case R.id.lyCalculator :
                strClickMenu = "CALCULATOR";
                break;
        }

        Log.d(TAG, "onClick menu : " + strClickMenu);
        // The activity chooses the next screen from the key; the call depends on mListener having
        // been set in onAttach.
        mListener.sendToChoiceActivity(strClickMenu);
    }

    /**
     * @설명 : 메뉴 클릭 및 Click Listener Method
     */
    public void fragmentClicked(){

        binding.lyCash.setOnClickListener(this);
        binding.lyRecommend.setOnClickListener(this);
        binding.lyCalculator.setOnClickListener(this);

    }

    /**
     * @설명 : 국가언어에 따른 UI Setting Method
     */
    public void settingUI(){

        // This check is case-sensitive with a default of "kr". Only "mm" or "my" loads the asset
        // font onto the six labels, and each call loads the file again.
        if("mm".equals(pref.getString("language", "kr"))
                || "my".equals(pref.getString("language", "kr"))){

            binding.tvCash.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvRecommend.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvCalculator.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvCashEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvRecommendEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvCalculatorEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
        }

        // Runs on every view creation, so returning to this fragment sends the request again.
        getKmallAppMenuInfo();

    }

    /**
     * @설명 : Main Menu List 정보 담는 Method
     */
    public ArrayList<MainMenuNoticeVo> setMenuList(){

        ArrayList<MainMenuNoticeVo> menuList = new ArrayList<>();
        // Each entry carries only a menu code. Because the reply is read by position, index 0 to 2
        // must stay in the order cash, recommend and calculator to match the rows set in
        // onResponse.
        MainMenuNoticeVo[] menuArr = {new MainMenuNoticeVo() ,new MainMenuNoticeVo(),new MainMenuNoticeVo()};

        menuArr[0].setMenuCode("MN009");
        menuList.add(menuArr[0]);

        menuArr[1].setMenuCode("MN010");
        menuList.add(menuArr[1]);

        menuArr[2].setMenuCode("MN013");
        menuList.add(menuArr[2]);

        return menuList;
    }

    /**
     * @설명 : 메뉴 별 사용여부 및 Notice Msg 정보 Parsing Method Setting
     */
    public void getKmallAppMenuInfo(){

        // Request payload: the nation code and the ordered list of menu codes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("nation_code", nation);
        map.put("menu_list", setMenuList());



        // The call is sent asynchronously, and the reply or error is delivered to the callback
        // below.
        Call<MainMenuVo> call = connection.kmallInterface.getKmallAppMenuInfo(map);
        call.enqueue(new Callback<MainMenuVo>() {
            @Override
            public void onResponse(Call<MainMenuVo> call, Response<MainMenuVo> response) {
                // A null body or fewer than three entries leaves the menus as they are; the reply
                // is assumed to keep the request order.
                MainMenuVo body = response.body();
                ArrayList<MainMenuNoticeVo> menuList = body == null ? null : body.getMenuNoticeList();
                if (menuList == null || menuList.size() < 3) {
                    return;
                }

                // Calls toString on the list.
                Log.d(TAG, "menuList : " + menuList.toString());

                MainMenuNoticeVo[] menuNoticeVoArr = {menuList.get(0) ,menuList.get(1), menuList.get(2)};

                // Each of the three blocks applies the same rule. useYn "Y" in any case shows the
                // row, and anything else, including null, hides it. A non-null, non-empty notice
                // shows its line with that text, and otherwise the line is hidden; when the row is
                // hidden, its notice line is left as it was.
                if("Y".equalsIgnoreCase(menuNoticeVoArr[0].getUseYn())){
                    binding.lyCash.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[0].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[0].getNoticeMsg())){
                        binding.lyCashEtc.setVisibility(View.VISIBLE);
                        binding.tvCashEtc.setText(menuNoticeVoArr[0].getNoticeMsg());
                    }else{
                        binding.lyCashEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyCash.setVisibility(View.GONE);
                }
                if("Y".equalsIgnoreCase(menuNoticeVoArr[1].getUseYn())){
                    binding.lyRecommend.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[1].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[1].getNoticeMsg())){
                        binding.lyRecommendEtc.setVisibility(View.VISIBLE);
                        binding.tvRecommendEtc.setText(menuNoticeVoArr[1].getNoticeMsg());
                    }else{
                        binding.lyRecommendEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyRecommend.setVisibility(View.GONE);
                }
                if("Y".equalsIgnoreCase(menuNoticeVoArr[2].getUseYn())){

                    binding.lyCalculator.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[2].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[2].getNoticeMsg())){
                        binding.lyCalculatorEtc.setVisibility(View.VISIBLE);
                        binding.tvCalculatorEtc.setText(menuNoticeVoArr[2].getNoticeMsg());
                    }else{
                        binding.lyCalculatorEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyCalculator.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MainMenuVo> call, Throwable t) {

                // Hides only the notice lines; the three rows keep their current visibility.
                binding.lyCashEtc.setVisibility(View.GONE);
                binding.lyRecommendEtc.setVisibility(View.GONE);
                binding.lyCalculatorEtc.setVisibility(View.GONE);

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
         * Receives "MY_CASH", "RECOMMEND" or "CALCULATOR" from onClick.
         */
        void sendToChoiceActivity(String strClickItem);
    }
}
