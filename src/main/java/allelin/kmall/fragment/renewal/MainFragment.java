/*
 * Shows the main tab menu, sets tab labels and fonts from the stored nation and language, and
 * fetches two content URLs into the KMALL preferences. mContext comes from the one-argument
 * constructor, from onAttach, or from the view container as a fallback. onCreate uses it to build
 * the connection and open the preferences. onCreateView runs settingUI, which labels the tabs and
 * starts requestGlobalStoreUrl and requestLoanUrl, then fragmentClicked routes taps to onClick,
 * which passes a menu code to the host listener.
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

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.databinding.FragmentMainBinding;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.util.AppUtil;
import allelin.kmall.vo.ContentUrlVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MainFragment";
    private final String SUCCESS_CODE = "1000";

    private OnFragmentInteractionListener mListener;
    private FragmentMainBinding binding;

    private KmallConnection connection;

    SharedPreferences.Editor editor;
    protected SharedPreferences pref;

    private String strClickMenu = "";
    private String nation = "kr";
    private boolean showLoan = false;
    /**
     * Context used for preferences, assets and strings. It is set by the one-argument constructor,
     * or by onAttach when the host is an Activity.
     */
    private Context mContext;

    public MainFragment() {
        // Required empty public constructor
    }

    public MainFragment(Context context) {
        mContext = context;
    }

    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so mContext is already set here when the host is an
        // Activity.
        connection = new KmallConnection(android.os.Build.VERSION.SDK_INT, AppUtil.getVersionName(mContext), Build.MODEL);
        pref = mContext.getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        nation = pref.getString("nation", "kr");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);

        // When no context was set, the container's context is used so settingUI can still load
        // assets and strings.
        if(mContext == null) {
            Log.d(TAG, "context null");
            mContext = container.getContext();
        }

        settingUI();

        fragmentClicked();

        return binding.getRoot();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mListener = (OnFragmentInteractionListener) context;
            // mContext is replaced only when the host is an Activity. If the listener cast throws
            // first, this step is skipped and the earlier context is kept.
            if(context instanceof Activity) {
                mContext = context;
            }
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
        Log.d(TAG, "onClick menu");
        // Each tab maps to a fixed menu code, and any other id sends an empty code.
        switch (v.getId()) {
            case R.id.lyTapTopUp:
                strClickMenu = "MOBILE_TOPUP";
                break;
            case R.id.lyTapGlobalCenter:
                strClickMenu = "GLOBAL_STORE";
                break;
            case R.id.lyTapTravel:
                strClickMenu = "TRAVEL";
                break;
            case R.id.lyTapLoan:
                strClickMenu = "REMITTANCE_LOAN";
                break;
            default:
                strClickMenu = "";
                break;
        }
        Log.d(TAG, "onClick menu : "+strClickMenu);
        // The check skips forwarding when no listener was captured or after onDetach has cleared
        // it.
        if(mListener != null)
            mListener.sendToChoiceActivity(strClickMenu);
    }

    public void fragmentClicked() {

        binding.lyTapTopUp.setOnClickListener(this);
        binding.lyTapGlobalCenter.setOnClickListener(this);
        binding.lyTapTravel.setOnClickListener(this);
        binding.lyTapLoan.setOnClickListener(this);
    }


    public void settingUI() {

        // Nations "cn", "za", "tp" and "etc" (any case) get the main_no_top_up label, and every
        // other nation gets main_top_up.
        if("cn".equalsIgnoreCase(nation) || "za".equalsIgnoreCase(nation) || "tp".equalsIgnoreCase(nation) || "etc".equalsIgnoreCase(nation)) {
            binding.tvTapTopUp.setText(getString(R.string.main_no_top_up));
        } else {
            binding.tvTapTopUp.setText(getString(R.string.main_top_up));
        }
        binding.tvTapTravel.setText(getString(R.string.main_travel));

        // Language "mm" or "my" loads the bundled ZAWGYI-ONE font for all four tab labels.
        if("mm".equals(pref.getString("language", "kr")) || "my".equals(pref.getString("language", "kr"))) {
            binding.tvTapTopUp.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvTapGlobalCenter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvTapTravel.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tvTapLoan.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ZAWGYI-ONE.ttf"));
        }

        // The global store and loan URLs are requested here.
        requestGlobalStoreUrl();
        // Both requests are asynchronous, so their results reach the preferences and the loan
        // label after settingUI returns.
        requestLoanUrl();
    }

    private void requestGlobalStoreUrl() {

        // Asks for the KT_GLOBAL_STORE content URL for the nation currently stored in preferences.
        connection.kmallInterface.requestKmallContentUrl("KT_GLOBAL_STORE", pref.getString("nation", "kr")).enqueue(new Callback<ContentUrlVo>() {
            @Override
            public void onResponse(Call<ContentUrlVo> call, Response<ContentUrlVo> response) {

                // An HTTP error response makes body() null; nothing is stored then.
                if(response.body() == null) {
                    Log.e(TAG, "KT GLOBAL STORE URL 조회 실패");
                    return;
                }
                String contentStatus = response.body().getContentStatus();
                String contentUrl = response.body().getContentUrl();

                // The URL is saved only when the status is "Y" in any case and a URL is present.
                // Otherwise the previously stored global_store_url stays, and commit writes
                // synchronously.
                if("Y".equalsIgnoreCase(contentStatus) && contentUrl !=null) {
                    editor.putString("global_store_url", contentUrl);
                    editor.commit();
                }
            }

            @Override
            public void onFailure(Call<ContentUrlVo> call, Throwable t) {
                Log.e(TAG, "KT GLOBAL STORE URL 조회 실패");
            }
        });
    }

    private void requestLoanUrl() {

        connection.kmallInterface.requestKmallContentUrl("LOAN", pref.getString("nation", "kr")).enqueue(new Callback<ContentUrlVo>() {
            @Override
            public void onResponse(Call<ContentUrlVo> call, Response<ContentUrlVo> response) {

                if(response.body() == null) {
                    return;
                }
                String contentStatus = response.body().getContentStatus();
                String contentUrl = response.body().getContentUrl();

                // Status "Y" labels the tab as loan and stores its URL and status. Any other
                // status relabels the tab as remittance and leaves the stored loan values
                // untouched.
                showLoan = "Y".equalsIgnoreCase(contentStatus);

                if(showLoan) {
                    // Fragment.getString throws once the fragment is no longer attached to a
                    // context, so the kept mContext is used as a fallback.
                    try {
                        binding.tvTapLoan.setText(getString(R.string.main_loan));
                    } catch (Exception e) {
                        binding.tvTapLoan.setText(mContext.getString(R.string.main_loan));
                    }
                    editor.putString("loan_service_url", contentUrl);
                    editor.putString("loan_service_status", contentStatus);
                    editor.commit();
                } else {
                    try {
                        binding.tvTapLoan.setText(getString(R.string.main_menu_remittance));
                    } catch (Exception e) {
                        binding.tvTapLoan.setText(mContext.getString(R.string.main_menu_remittance));
                    }
                }
                // Reapplies the mm/my font to the relabelled loan tab. If loading through mContext
                // throws, the host activity's assets are tried instead.
                if("mm".equals(pref.getString("language", "kr")) || "my".equals(pref.getString("language", "kr"))) {
                    try {
                        binding.tvTapLoan.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ZAWGYI-ONE.ttf"));
                    } catch (Exception e) {
                        binding.tvTapLoan.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "ZAWGYI-ONE.ttf"));
                    }
                }
            }

            // A network failure leaves the tab label and the stored loan values as they were.
            @Override
            public void onFailure(Call<ContentUrlVo> call, Throwable t) {

            }
        });
    }
    public interface OnFragmentInteractionListener {
        void sendToChoiceActivity(String menu);
    }
}
