/*
 * Shows the call menu entries and reports the tapped one to the hosting activity. onCreate opens
 * the KMALL preferences, and onCreateView then inflates the binding and runs settingUI. settingUI
 * picks visible entries and fonts from the stored nation and language, so the preferences must be
 * opened before the view is built. fragmentClicked wires both entries to onClick, which forwards a
 * menu code through the listener captured in onAttach.
 */
package allelin.kmall.fragment.renewal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.databinding.FragmentCallBinding;

public class CallFragment extends Fragment implements View.OnClickListener {

    private static String TAG = "CallFragment";

    private OnFragmentInteractionListener mListener;
    private FragmentCallBinding binding;

    SharedPreferences.Editor editor;
    protected SharedPreferences pref;

    private String strClickMenu = "";

    public CallFragment() {
        // Required empty public constructor
    }

    public static CallFragment newInstance(String param1, String param2) {
        CallFragment fragment = new CallFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = getContext().getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_call, container, false);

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
        // Clearing the listener drops the reference to the activity the fragment was attached to.
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        // Each tapped entry maps to a fixed menu code. A view with any other id leaves the
        // previous value of strClickMenu in place.
        switch (v.getId()) {
            case R.id.lyCall:
                strClickMenu = "CALL";
                break;
            case R.id.ly00300:
                strClickMenu = "00300_CALL";
                break;
        }
        Log.d(TAG, "onClick menu : "+strClickMenu);
        mListener.sendToChoiceActivity(strClickMenu);
    }


    public void fragmentClicked() {

        binding.lyCall.setOnClickListener(this);
        binding.ly00300.setOnClickListener(this);
    }

    public void settingUI() {

        String national = pref.getString("nation", "kr");

        // Nation "kr" or "cn" (any case) shows only the call entry, and "vn" shows both. Any other
        // nation leaves the visibilities from the layout as they are.
        if("kr".equalsIgnoreCase(national) || "cn".equalsIgnoreCase(national)) {
            binding.lyCall.setVisibility(View.VISIBLE);
            binding.ly00300.setVisibility(View.GONE);
        }  else if("vn".equalsIgnoreCase(national)) {
            binding.lyCall.setVisibility(View.VISIBLE);
            binding.ly00300.setVisibility(View.VISIBLE);
        }

        // For language "mm" or "my", the bundled ZAWGYI-ONE font is loaded from assets for both
        // description texts.
        if("mm".equals(pref.getString("language", "kr")) || "my".equals(pref.getString("language", "kr"))) {
            binding.tvCallEtc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
            binding.tv00300Etc.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ZAWGYI-ONE.ttf"));
        }
    }

    public interface OnFragmentInteractionListener {
        void sendToChoiceActivity(String menu);
    }
}
