/*
 * Shows remittance and loan menu entries whose visibility and notice texts come from a server
 * lookup, and reports a tapped entry to the hosting activity. onCreate builds the network
 * connection and reads the nation from the KMALL preferences. onCreateView inflates the binding
 * and calls settingUI, which sets fonts and starts getKmallAppMenuInfo. That request sends the
 * nation plus the menu codes from setMenuList, and its asynchronous callback updates the entries
 * on the same binding. onClick forwards menu codes to the listener captured in onAttach.
 */
package allelin.kmall.fragment.renewal;

import android.app.Activity;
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
import allelin.kmall.databinding.FragmentLoanBinding;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.util.AppUtil;
import allelin.kmall.vo.MainMenuNoticeVo;
import allelin.kmall.vo.MainMenuVo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanFragment extends Fragment implements View.OnClickListener {

    private static String TAG = "LoanFragment";

    private OnFragmentInteractionListener mListener;
    private FragmentLoanBinding binding;

    private KmallConnection connection;

    SharedPreferences.Editor editor;
    protected SharedPreferences pref;

    private String strClickMenu = "";
    /**
     * Holds "kr" until onCreate reads the stored nation, and is then sent as nation_code in the
     * menu request.
     */
    private String nation = "kr";
    private boolean showLoan = false;
    private boolean showRemittance = false;

    public LoanFragment() {
        // Required empty public constructor
    }

    public static LoanFragment newInstance(String param1, String param2) {
        LoanFragment fragment = new LoanFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connection is built from the device SDK level, the app version name and the device
        // model. It must exist before settingUI starts the request.
        connection = new KmallConnection(android.os.Build.VERSION.SDK_INT, AppUtil.getVersionName(getContext()), Build.MODEL);
        pref = getContext().getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        nation = pref.getString("nation", "kr");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_loan, container, false);

        settingUI();

        fragmentClicked();

        return binding.getRoot();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the listener, the cast exception is printed and
            // mListener stays null.
            mListener = (OnFragmentInteractionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        // LOAN and REMITTANCE are the codes sent to the host. Any other id leaves the previous
        // value of strClickMenu in place.
        switch (v.getId()) {
            case R.id.lyLoan:
                strClickMenu = "LOAN";
                break;
            case R.id.lyRemittance:
                strClickMenu = "REMITTANCE";
                break;
        }
        Log.d(TAG, "onClick menu : "+strClickMenu);
        mListener.sendToChoiceActivity(strClickMenu);
    }


    public void fragmentClicked() {

        binding.lyRemittance.setOnClickListener(this);
        binding.lyLoan.setOnClickListener(this);
    }

    public void settingUI() {

        // Language "mm" or "my" switches the four remittance and loan texts to the bundled
        // ZAWGYI-ONE font.
        if("mm".equals(pref.getString("language", "kr")) || "my".equals(pref.getString("language", "kr"))) {
            binding.tvRemittance.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvLoan.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));

            binding.tvRemittanceEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvLoanEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
        }

        // Called after the fonts are set. The response callback changes only visibility and text,
        // not typefaces.
        getKmallAppMenuInfo();
    }


    /**
     * Builds the request's menu list in a fixed order, MN007 then MN008. The callback reads entry
     * 0 as remittance and entry 1 as loan, so reordering here changes which server entry drives
     * which row.
     */
    public ArrayList<MainMenuNoticeVo> setMenuList() {

        ArrayList<MainMenuNoticeVo> menuList = new ArrayList<>();

        MainMenuNoticeVo[] menu = new MainMenuNoticeVo[2];
        menu[0] = new MainMenuNoticeVo();
        menu[0].setMenuCode("MN007");
        menuList.add(menu[0]);
        menu[1] = new MainMenuNoticeVo();
        menu[1].setMenuCode("MN008");
        menuList.add(menu[1]);

        return menuList;
    }

    public void getKmallAppMenuInfo() {

        HashMap<String, Object> param = new HashMap<>();

        param.put("nation_code", nation);
        param.put("menu_list", setMenuList());

        // enqueue runs the call asynchronously, so settingUI returns before either row is updated.
        connection.kmallInterface.getKmallAppMenuInfo(param).enqueue(new Callback<MainMenuVo>() {
            @Override
            public void onResponse(Call<MainMenuVo> call, Response<MainMenuVo> response) {

                // Expects a body holding at least two entries in the requested order; an error
                // response or a shorter list is handled like a failure.
                MainMenuVo body = response.body();
                if (body == null || body.getMenuNoticeList() == null || body.getMenuNoticeList().size() < 2) {
                    binding.lyRemittanceEtc.setVisibility(View.GONE);
                    binding.lyLoanEtc.setVisibility(View.GONE);
                    return;
                }
                ArrayList<MainMenuNoticeVo> menuNoticeList = body.getMenuNoticeList();
                MainMenuNoticeVo[] menuVo = new MainMenuNoticeVo[2];
                menuVo[0] = menuNoticeList.get(0);
                menuVo[1] = menuNoticeList.get(1);

                // A useYn of "Y" in any case shows the remittance row. Its notice row appears only
                // for a non-null, non-empty message, so a message of "" hides it. Any other useYn
                // hides the row and leaves the notice row's visibility as it was.
                if("Y".equalsIgnoreCase(menuVo[0].getUseYn())) {
                    binding.lyRemittance.setVisibility(View.VISIBLE);
                    if(menuVo[0].getNoticeMsg() != null && !"".equalsIgnoreCase(menuVo[0].getNoticeMsg())) {
                        binding.lyRemittanceEtc.setVisibility(View.VISIBLE);
                        binding.tvRemittanceEtc.setText(menuVo[0].getNoticeMsg());
                    } else {
                        binding.lyRemittanceEtc.setVisibility(View.GONE);
                    }
                } else {
                    binding.lyRemittance.setVisibility(View.GONE);
                }

                // The same rule applies to the loan row, driven by the second entry.
                if("Y".equalsIgnoreCase(menuVo[1].getUseYn())) {
                    binding.lyLoan.setVisibility(View.VISIBLE);
                    if(menuVo[1].getNoticeMsg() != null && !"".equalsIgnoreCase(menuVo[1].getNoticeMsg())) {
                        binding.lyLoanEtc.setVisibility(View.VISIBLE);
                        binding.tvLoanEtc.setText(menuVo[1].getNoticeMsg());
                    } else {
                        binding.lyLoanEtc.setVisibility(View.GONE);
                    }
                } else {
                    binding.lyLoan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MainMenuVo> call, Throwable t) {
                // On a network failure only the two notice rows are hidden, and the main rows keep
                // their current visibility.
                binding.lyRemittanceEtc.setVisibility(View.GONE);
                binding.lyLoanEtc.setVisibility(View.GONE);
            }
        });

    }
    public interface OnFragmentInteractionListener {
        void sendToChoiceActivity(String menu);
    }
}
