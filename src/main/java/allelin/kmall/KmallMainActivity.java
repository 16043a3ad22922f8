/*
 * Drives one screen from three kinds of input: clicks bound through the data-binding layout
 * (toolBarClicked and mainBtnClicked), fragment callbacks through sendToChoiceActivity, and drawer
 * picks through onNavigationItemSelected. showMenu is the one place that swaps the fragment in
 * mainFragment, and shownMenu records which menu is up so both the back key and the back button
 * can return to the tiles. Most actions are handed to listeners in ListenerHolder or to
 * SideNaviMenuItemSelectedListener, which also receives the network answers passed to processData.
 * pref, editor and connection are inherited fields, and three asynchronous Retrofit calls fill the
 * banner, cash and rate views.
 */
package allelin.kmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import allelin.kmall.adapter.MainBannerAdapter;
import allelin.kmall.call.Inter00300Activity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.databinding.ActivityKmallMainBinding;
import allelin.kmall.fragment.renewal.CallFragment;
import allelin.kmall.fragment.renewal.LoanFragment;
import allelin.kmall.fragment.renewal.MainFragment;
import allelin.kmall.fragment.renewal.MobileTopupFragment;
import allelin.kmall.fragment.renewal.MoreFragment;
import allelin.kmall.fragment.renewal.TravelFragment;
import allelin.kmall.holder.DataHolder;
import allelin.kmall.holder.ListenerHolder;
import allelin.kmall.menu.NaviMenuUtil;
import allelin.kmall.menu.SideNaviMenuItemSelectedListener;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.vo.CurrencyVo;
import allelin.kmall.vo.KmallMainBannerVo;
import allelin.kmall.vo.LogInUservo;
import allelin.kmall.vo.ResultVo;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen that the start flow and the log-in screens lead to: the banners, today's rate
 * and the user's K-cash, the renewal menu fragments in mainFragment (the main tiles, or one sub
 * menu with the back button shown), and the side drawer at the end. As a NavigateActivity it
 * refreshes the session on every resume (reqAppInfo / loginByLoginKey / login, the version check,
 * the notice popup and the blacklist notice).
 */
public class KmallMainActivity extends NavigateActivity implements
        MainFragment.OnFragmentInteractionListener,
        MobileTopupFragment.OnFragmentInteractionListener,
        CallFragment.OnFragmentInteractionListener,
        TravelFragment.OnFragmentInteractionListener,
        LoanFragment.OnFragmentInteractionListener,
        MoreFragment.OnFragmentInteractionListener,
        NavigationView.OnNavigationItemSelectedListener,
        AsyncCallBack {

    private static final String TAG = "KmallMainActivity";

    private Context mContext;
    private ActivityKmallMainBinding binding;

    private NaviMenuUtil naviMenuUtil;
    private SideNaviMenuItemSelectedListener sideNaviMenuItemSelectedListener;
    private ListenerHolder listenerHolder;

    /**
     * Holds the last non-empty banner list; it is cleared and refilled in place before a new
     * adapter is built on it.
     */
    private ArrayList<KmallMainBannerVo> bannerList = new ArrayList<>();

    /** The menu shown in mainFragment: "" for the main tiles, otherwise the key of a sub menu. */
    private String shownMenu = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_kmall_main);
        // Both variables must be set before the layout's bound clicks can reach toolBarClicked and
        // mainBtnClicked on this instance.
        binding.setMainActivity(this);
        binding.setNavigateActivity(this);

        mContext = this;
        // The holder's listeners are invoked both with the clicked view, from mainBtnClicked, and
        // with null, from sendToChoiceActivity.
        listenerHolder = new ListenerHolder(this, pref, new DataHolder(), null);

        // Log out and delete account are handled here; every other drawer item goes to the shared
        // side menu listener.
        sideNaviMenuItemSelectedListener = new SideNaviMenuItemSelectedListener(this);
        naviMenuUtil = new NaviMenuUtil(this);
        naviMenuUtil.setNavMenu(this);
        setNavHeader();

        // The tiles are shown first and handleIntent may then replace them, so a launch carrying
        // type=return_call ends on the call menu.
        showMenu("");
        requestMainBanner();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviMenuUtil.onResume();

        // The stored amount appears at once and is replaced when requestUserCash answers; when
        // logged out the stored value, or "0", stays.
        binding.tvUserCash.setText(AllelinUtil.getCurrencyFormatWithWon(pref.getString("money", "0")));
        requestUserCash();
        // Cash and the rate are fetched again on every resume, while the banner is loaded only
        // once, in onCreate.
        requestNationCurrency();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        naviMenuUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then leaves a sub menu for the tiles, and only from the
        // tiles falls through to the normal back behaviour.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawer(GravityCompat.END);
        } else if (!shownMenu.isEmpty()) {
            showMenu("");
        } else {
            super.onBackPressed();
        }
    }

    /** InterCallActivity comes back with type=return_call: the call menu is shown again. */
    private void handleIntent(Intent intent) {
        if (intent != null && "return_call".equalsIgnoreCase(intent.getStringExtra("type"))) {
            showMenu("CALL_MENU");
        }
    }

    /*************************
     * Click handlers bound by ActivityKmallMainBinding
     *************************/
    public void toolBarClicked(View view) {
        // The back button and the title both return to the tiles; three other views toggle the
        // drawer on the end side.
        switch (view.getId()) {
            case R.id.ibBack:
            case R.id.ivMainTitle:
                showMenu("");
                break;
            case R.id.ibMenu:
            case R.id.lyDrawer:
            case R.id.tvMenu:
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    binding.drawerLayout.openDrawer(GravityCompat.END);
                }
                break;
        }
    }

    public void mainBtnClicked(View view) {
        switch (view.getId()) {
            case R.id.floatingCall:
                showMenu("CALL_MENU");
                break;
            case R.id.lyCash:
                // The clicked view is passed on here, unlike the fragment path, which calls the
                // same listeners with null.
                listenerHolder.rechargeMyCashClickListener.onClick(view);
                break;
            case R.id.lyCustomCenter:
                listenerHolder.customerCenterClickListener.onClick(view);
                break;
            case R.id.lyExchangeRate:
                listenerHolder.exchangeClickListener.onClick(view);
                break;
            case R.id.lyMore:
                showMenu("MORE");
                break;
        }
    }

    /*************************
     * Menus of the renewal fragments
     *************************/
    private void showMenu(String menu) {
        Fragment fragment;
        switch (menu) {
            case "MOBILE_TOPUP":
                fragment = new MobileTopupFragment();
                break;
            case "TRAVEL":
                fragment = new TravelFragment();
                break;
            case "REMITTANCE_LOAN":
                fragment = new LoanFragment();
                break;
            case "CALL_MENU":
                fragment = new CallFragment();
                break;
            case "MORE":
                fragment = new MoreFragment();
                break;
            default:
                // Any key not listed, not only "", falls back to the tiles and resets menu to "",
                // so shownMenu and the back button always agree.
                menu = "";
                fragment = new MainFragment(this);
                break;
        }
        shownMenu = menu;
        // replace drops the fragment that was there, so every call builds a fresh one, even for
        // the menu already shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFragment, fragment).commit();
        // The back button is visible only while a sub menu is up.
        binding.ibBack.setVisibility(menu.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void sendToChoiceActivity(String menu) {
        Log.d(TAG, "sendToChoiceActivity : " + menu);
        // Keys not listed here are only logged; the three tile keys that have sub menus go through
        // showMenu, and the rest start screens or listeners.
        switch (menu) {
            // MainFragment tiles
            case "MOBILE_TOPUP":
            case "TRAVEL":
            case "REMITTANCE_LOAN":
                showMenu(menu);
                break;
            case "GLOBAL_STORE":
                // The store opens with the stored global_store_url, empty when none is stored, and
                // the current log-in state.
                AppUtil.startShoppingActivity(this, pref.getString("global_store_url", ""), new PrefUtil(this).checkLogIn());
                break;

            // MobileTopupFragment
            case "PPS_MONTH":
                // Like the PPS entry, no charge can be started while one is still running.
                if (!pref.getBoolean("is_charging", false)) {
                    // The phone number comes from the device, with dashes, and pps_type tells
                    // PpsActivity which charge kind to show.
                    Intent intent = new Intent(this, PpsActivity.class);
                    intent.putExtra("phone_no", AllelinUtil.getPhoneNumberWithBar(this));
                    intent.putExtra("pps_type", "PPS_MONTH");
                    startActivity(intent);
                }
                break;
            case "PPS":
                listenerHolder.ppsClickListener.onClick(null);
                break;
            case "TOPUP":
                listenerHolder.topupClickListener.onClick(null);
                break;
            case "CALL_CARD":
                listenerHolder.interCardRechargeClickListener.onClick(null);
                break;

            // CallFragment
            case "CALL":
                listenerHolder.interCallClickListener.onClick(null);
                break;
            case "00300_CALL":
                // This call option opens its own screen directly instead of a ListenerHolder
                // listener.
                startActivity(new Intent(this, Inter00300Activity.class));
                break;

            // TravelFragment
            case "AIRTICKET":
                listenerHolder.airShoppingClickListener.onClick(null);
                break;
            case "PICKUP":
                listenerHolder.airPickUpClickListener.onClick(null);
                break;

            // LoanFragment
            case "REMITTANCE":
                AppUtil.openGmeActivity(this);
                break;
            case "LOAN":
                listenerHolder.loadnServiceClickListener.onClick(null);
                break;

            // MoreFragment
            case "MY_CASH":
                listenerHolder.rechargeMyCashClickListener.onClick(null);
                break;
            case "RECOMMEND":
                // The answer comes back to processData with the tag COMMON_RECOMMEND.
                listenerHolder.recommandClickListener.onClick(null);
                break;
            case "CALCULATOR":
                listenerHolder.exchangeClickListener.onClick(null);
                break;
        }
    }

    /** Answers of the NetworkSyncTask requests started from here: the share text of RECOMMEND. */
    @Override
    public void processData(String json, String flag) {
        // This only forwards; which flags are handled is decided by
        // SideNaviMenuItemSelectedListener.
        sideNaviMenuItemSelectedListener.processData(json, flag);
    }

    /*************************
     * Side drawer
     *************************/
    private void setNavHeader() {
        // Only the first header view of the drawer is wired here.
        View navHeader = binding.navView.getHeaderView(0);

        navHeader.findViewById(R.id.navLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // log_in is committed before LogInSNSActivity starts; commit writes synchronously,
                // so that screen can read the value at once.
                editor.putBoolean("log_in", true);
                editor.commit();
                startActivity(new Intent(KmallMainActivity.this, LogInSNSActivity.class));
            }
        });

        // 비밀번호 변경: only for users who log in with a Kmall ID, not an SNS account
        if (new PrefUtil(this).checkLogIn()
                && ("".equals(pref.getString("sns_id", "")) || "null".equals(pref.getString("sns_id", "")))) {
            // The listener is attached only when logged in with no SNS id, where a stored "null"
            // text counts like an empty one; in any other case no listener is set here.
            navHeader.findViewById(R.id.navTopTab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Its result, like every result, is handed to naviMenuUtil by
                    // onActivityResult.
                    startActivityForResult(new Intent(KmallMainActivity.this, ChangePassActivity.class), 10);
                }
            });
        }

        MenuItem logOut = binding.navView.getMenu().findItem(R.id.nav_log_out);
        if (logOut != null) {
            // Log out is visible only when logged in, and this is evaluated when setNavHeader runs
            // from onCreate.
            logOut.setVisible(new PrefUtil(this).checkLogIn());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Log out and delete account close the drawer here; for any other item both the closing
        // and the return value are left to the shared listener.
        if (id == R.id.nav_log_out) {
            logOut();
        } else if (id == R.id.nav_withdrawal) {
            Intent intent = new Intent(this, WithdrawalActivity.class);
            // An empty user id is sent when none is stored.
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
        } else {
            return sideNaviMenuItemSelectedListener.onNavigationItemSelected(item);
        }

        binding.drawerLayout.closeDrawer(GravityCompat.END);
        return true;
    }

    /** Signs out of the SNS provider and Firebase and keeps only language and nation, as the drawer screens do. */
    private void logOut() {
        Log.d("currentUser", "Log Out");

        // Only the provider named in logInType is signed out, while Firebase sign-out runs for
        // every log-in type.
        if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
            LoginManager.getInstance().logOut();
        } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        }
        FirebaseAuth.getInstance().signOut();

        // 언어, 국가 정보 보존
        String language = pref.getString("language", "kr");
        String nation = pref.getString("nation", "kr");
        // clear is applied before the puts in the same commit, so the preferences end up holding
        // only language, nation (kr when unset) and log_in set to true.
        editor.clear();
        editor.putString("language", language);
        editor.putString("nation", nation);
        editor.putBoolean("log_in", true);
        editor.commit();

        // The log-in screen is opened after the commit, so it sees the cleared preferences.
        startActivity(new Intent(this, LogInSNSActivity.class));
    }

    /*************************
     * Server data shown on the screen
     *************************/
    private void requestMainBanner() {
        // Retrofit delivers these callbacks on the main thread, so the views can be changed
        // directly inside them.
        connection.kmallInterface.requestMainBannerList(pref.getString("nation", "kr"), "a").enqueue(new Callback<ResultVo>() {
            @Override
            public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                ResultVo resultVo = response.body();
                // A missing body, a null list or an empty list all hide the banner area, just as a
                // failed call does.
                if (resultVo == null || resultVo.getBannerList() == null || resultVo.getBannerList().isEmpty()) {
                    binding.ryBanner.setVisibility(View.GONE);
                    return;
                }
                bannerList.clear();
                bannerList.addAll(resultVo.getBannerList());
                // A new adapter is built on each successful answer instead of refreshing the
                // previous one.
                binding.bannerPager.setAdapter(new MainBannerAdapter(mContext, pref, bannerList));
                binding.ryBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ResultVo> call, Throwable t) {
                Log.d(TAG, "requestMainBanner onFailure");
                binding.ryBanner.setVisibility(View.GONE);
            }
        });
    }

    private void requestUserCash() {
        // No request is made while logged out, and the stored amount stays on screen.
        if (!new PrefUtil(this).checkLogIn()) {
            return;
        }
        connection.kmallInterface.getUserCash(pref.getString("user_id", ""), AllelinUtil.getPhoneNumber(this)).enqueue(new Callback<LogInUservo>() {
            @Override
            public void onResponse(Call<LogInUservo> call, Response<LogInUservo> response) {
                if (response.body() == null) {
                    return;
                }
                String money = response.body().getCashMoney();
                // An empty amount or the text "null" is ignored and the previous amount kept; any
                // other value, e.g. "15000", is stored first and then shown.
                if (money != null && !"".equals(money) && !"null".equalsIgnoreCase(money)) {
                    editor.putString("money", money);
                    editor.commit();
                    binding.tvUserCash.setText(AllelinUtil.getCurrencyFormatWithWon(money));
                }
            }

            @Override
            public void onFailure(Call<LogInUservo> call, Throwable t) {
                Log.d(TAG, "requestUserCash onFailure");
            }
        });
    }

    private void requestNationCurrency() {
        HashMap<String, String> map = new HashMap<>();
        // The nation defaults to kr when none is stored.
        map.put("nation_code", pref.getString("nation", "kr"));
        connection.kmallInterface.getKmallNationCurrency(map).enqueue(new Callback<ResultVo>() {
            @Override
            public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                if (response.body() == null || response.body().getCurrencyVo() == null) {
                    return;
                }
                CurrencyVo currencyVo = response.body().getCurrencyVo();
                // The KRW price fills the format argument of main_exchange_won, while the rate and
                // the currency code are shown as received.
                binding.tvExWon.setText(getString(R.string.main_exchange_won, currencyVo.getKrwPrice()));
                binding.tvExchangeRate.setText(currencyVo.getCurrencyRate());
                binding.tvExCode.setText(currencyVo.getCurrencyCode());
            }

            @Override
            public void onFailure(Call<ResultVo> call, Throwable t) {
                // On failure the rate views keep whatever they showed before.
                Log.d(TAG, "requestNationCurrency onFailure");
            }
        });
    }
}
