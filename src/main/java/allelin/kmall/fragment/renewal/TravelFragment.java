/*
 * Shows two travel menu rows and reports the tapped one to the hosting activity. onCreate reads
 * the saved nation from the "KMALL" preferences and creates the network connection. onCreateView
 * inflates the layout, then settingUI may apply a font for the saved language and starts an
 * asynchronous request. The reply to that request decides each row's visibility and notice text.
 * Taps reach onClick, which passes a menu key to the listener captured in onAttach.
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
import allelin.kmall.databinding.FragmentTravelBinding;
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
 * Use the {@link TravelFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TravelFragment extends Fragment implements View.OnClickListener {
    private static String TAG = "TravelFragment";

    /**
     * Assigned in onCreateView. The request callbacks and click wiring use it, so they must come
     * after inflation.
     */
    private FragmentTravelBinding binding;

    private KmallConnection connection;

    /**
     * Non-null only when the host implements OnFragmentInteractionListener; cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Last tapped key. It starts empty and is unchanged when onClick sees an unlisted id.
     */
    private String strClickMenu = "";

    /**
     * Defaults to "kr", is replaced in onCreate from preferences, and is sent as nation_code.
     */
    private String nation = "kr";

    private boolean showAir = false;
    private boolean showPickUp = false;

    protected SharedPreferences pref;
    SharedPreferences.Editor editor;

    public TravelFragment() {
        // Required empty public constructor
    }


    public static TravelFragment newInstance(String param1, String param2) {
        // Creates the fragment without an arguments bundle; its state comes from preferences.
        TravelFragment fragment = new TravelFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connection carries the SDK level, the app version name and the device model.
        // getContext() works because onAttach has already run.
        connection = new KmallConnection(android.os.Build.VERSION.SDK_INT, AppUtil.getVersionName(getContext()), android.os.Build.MODEL);

        pref = getContext().getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();

        nation = pref.getString("nation", "kr");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_travel, container, false);
        View view = binding.getRoot();

        settingUI();

        fragmentClicked();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A ClassCastException from a host without the interface is caught and printed,
            // leaving mListener null.
            mListener = (OnFragmentInteractionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the detached activity reference.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Maps row ids to keys: lyTicket sends "AIRTICKET" and lyPickUp sends "PICKUP".
        switch (view.getId()) {
            case R.id.lyTicket :
                strClickMenu = "AIRTICKET";
                break;

            case R.id.lyPickUp :
                strClickMenu = "PICKUP";
                break;
        }

        Log.d(TAG, "onClick menu : " + strClickMenu);
        // The key goes to the activity, which relies on mListener having been set in onAttach.
        mListener.sendToChoiceActivity(strClickMenu);
    }

    /**
     * @설명 : 메뉴 클릭 및 Click Listener Method
     */
    public void fragmentClicked(){

        binding.lyTicket.setOnClickListener(this);
        binding.lyPickUp.setOnClickListener(this);

    }

    /**
     * @설명 : 국가언어에 따른 UI Setting Method
     */
    public void settingUI(){

        // This check is case-sensitive with a default of "kr". Only "mm" or "my" switches the four
        // labels to the asset font, loading the file once per label.
        if("mm".equals(pref.getString("language", "kr"))
                || "my".equals(pref.getString("language", "kr"))){
            binding.tvTicket.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvPickUp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvTicketEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvPickUpEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));


        }

        // Started on every view creation, so each return to this fragment sends a new request.
        getKmallAppMenuInfo();

    }

    /**
     * @설명 : Main Menu List 정보 담는 Method
     */
    public ArrayList<MainMenuNoticeVo> setMenuList(){

        ArrayList<MainMenuNoticeVo> menuList = new ArrayList<>();
        // The reply is read by position, so the ticket code must stay first and the pick-up code
        // second.
        MainMenuNoticeVo[] menuArr = {new MainMenuNoticeVo() ,new MainMenuNoticeVo()};

        menuArr[0].setMenuCode("MN005");
        menuList.add(menuArr[0]);

        menuArr[1].setMenuCode("MN006");
        menuList.add(menuArr[1]);

        return menuList;
    }

    /**
     * @설명 : 메뉴 별 사용여부 및 Notice Msg 정보 Parsing Method Setting
     */
    public void getKmallAppMenuInfo(){

        // Payload: the nation code plus the ordered menu codes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("nation_code", nation);
        map.put("menu_list", setMenuList());



        Call<MainMenuVo> call = connection.kmallInterface.getKmallAppMenuInfo(map);
        call.enqueue(new Callback<MainMenuVo>() {
            @Override
            public void onResponse(Call<MainMenuVo> call, Response<MainMenuVo> response) {
                // Needs a non-null body with at least two entries in request order; otherwise
                // the notice rows are hidden as on failure.
                ArrayList<MainMenuNoticeVo> menuList = response.body() != null ? response.body().getMenuNoticeList() : null;
                if (menuList == null || menuList.size() < 2) {
                    // Hides both notice lines but leaves the two rows as they were.
                    binding.lyTicketEtc.setVisibility(View.GONE);
                    binding.lyPickUpEtc.setVisibility(View.GONE);
                    return;
                }
                MainMenuNoticeVo[] menuNoticeVoArr = {menuList.get(0) ,menuList.get(1)};

                // Both blocks use the same rule. useYn "Y" in any case shows the row, and anything
                // else, including null, hides it. A non-null, non-empty notice is shown with its
                // text; otherwise its line is hidden. The notice line is not touched when the row
                // itself is hidden.
                if("Y".equalsIgnoreCase(menuNoticeVoArr[0].getUseYn())){
                    binding.lyTicket.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[0].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[0].getNoticeMsg())){
                        binding.lyTicketEtc.setVisibility(View.VISIBLE);
                        binding.tvTicketEtc.setText(menuNoticeVoArr[0].getNoticeMsg());
                    }else{
                        binding.lyTicketEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyTicket.setVisibility(View.GONE);
                }
                if("Y".equalsIgnoreCase(menuNoticeVoArr[1].getUseYn())){
                    binding.lyPickUp.setVisibility(View.VISIBLE);
                    if(menuNoticeVoArr[1].getNoticeMsg() != null && !"".equalsIgnoreCase(menuNoticeVoArr[1].getNoticeMsg())){
                        binding.lyPickUpEtc.setVisibility(View.VISIBLE);
                        binding.tvPickUpEtc.setText(menuNoticeVoArr[1].getNoticeMsg());
                    }else{
                        binding.lyPickUpEtc.setVisibility(View.GONE);
                    }
                }else{
                    binding.lyPickUp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MainMenuVo> call, Throwable t) {

                // Only the notice lines are hidden on a network or conversion error; the rows keep
                // their visibility.
                binding.lyTicketEtc.setVisibility(View.GONE);
                binding.lyPickUpEtc.setVisibility(View.GONE);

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
         * Receives "AIRTICKET" or "PICKUP" from onClick.
         */
        void sendToChoiceActivity(String strClickItem);
    }
}
