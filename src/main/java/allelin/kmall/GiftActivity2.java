/*
 * Shows a per-country menu of mobile top-up and bill-payment categories, and sends each tap to the
 * screen for that category and country. onCreate gives every category tile a click listener and
 * builds a country spinner. It then calls setItemSelect, which detaches all tiles from the two
 * layout columns, re-adds only the tiles offered for the chosen country, and stores a two-letter
 * code in selectedNation. The listeners read selectedNation when tapped and pass it, with the
 * is_gift flag, as intent extras. A right-side navigation drawer handles login, logout, sharing a
 * recommendation text fetched through NetworkSyncTask, and links to board and cash screens,
 * reading login state from the "KMALL" shared preferences.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.TopupVoiceActivity;
import allelin.kmall.topup.common.TopupCommonBuyCardActivity;
import allelin.kmall.topup.common.TopupCommonDataActivity;
import allelin.kmall.topup.common.TopupCommonSeviceActivity;
import allelin.kmall.topup.indonesia.TopupEmoneyPulsaActivity;
import allelin.kmall.topup.indonesia.TopupGamePulsaActivity;
import allelin.kmall.topup.indonesia.TopupInternetPulsaActivity;
import allelin.kmall.topup.indonesia.TopupPlnActivity;
import allelin.kmall.topup.indonesia.TopupVoucherPulsaActivity;
import allelin.kmall.topup.nepal.TopupKhaltiCardActivity;
import allelin.kmall.topup.nepal.TopupKhaltiInternetActivity;
import allelin.kmall.topup.nepal.TopupKhaltiLandlineActivity;
import allelin.kmall.topup.nepal.TopupKhaltiTvActivity;
import allelin.kmall.topup.ph.TopupFreeBeeActivity;
import allelin.kmall.topup.uzbek.TopupInternetUzActivity;
import allelin.kmall.topup.uzbek.TopupKupayLNActivity;
import allelin.kmall.topup.uzbek.TopupKupaySNActivity;
import allelin.kmall.topup.vietnam.ScratchCardSanthecaoActivity;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.view.SpinnerImageTextAdapter;
import allelin.kmall.view.SpinnerImageTextItemData;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object receives three kinds of events: drawer menu selections, NetworkSyncTask results
 * through processData, and spinner selections. All three share the fields below, so a change made
 * by one handler, such as selectedNation, is seen by the others.
 */
public class GiftActivity2 extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,AsyncCallBack, AdapterView.OnItemSelectedListener {
    /**
     * Log tag built from the class name; several log calls below pass literal tags instead.
     */
    private final String TAG = GiftActivity2.class.getSimpleName();

    DrawerLayout drawer;
    NavigationView navigationView;
    TextView navBadgeCnt;                       //네이게이션 겍수
    TextView tvTitleSub;
    ImageView navClose;                         //네이게이션 닫기 버튼
    ImageView navTitle;                         //네이게이션 타이틀
    View navHeader;                             //네이게이션 헤더 뷰
    ImageView navProfileDefaultImg;             //네이게이션 프로필 이미지
    TextView navId;                             //네이게이션 ID
    LinearLayout navLogin;                      //네이게이션 로그인
    /**
     * Static, so it is shared by every instance of this activity and can be read through the class
     * name; onPause sets it to false.
     */
    public static boolean isActive = true;
    TextView navPhone;
    ImageView navSetting;
    LinearLayout navTopTab;                       //네이게이션 재충전


    /**
     * activity and mContext both refer to this instance, so listeners and anonymous classes can
     * build intents and helpers without qualifying this.
     */
    Activity activity;
    Context mContext;					        //context
    Resources mRes;						        //resource
    /**
     * Opened from the "KMALL" file in onCreate and read by setNavMenu, onResume and the logout
     * branch; the editor writes with commit, so values are on disk before the next screen starts.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Replaced with a new instance on every recommendation request, because an AsyncTask instance
     * can be executed only once.
     */
    NetworkSyncTask asyncTask = null;			//api 호출 class
    /**
     * The two column containers that setItemSelect empties and refills with the tiles for the
     * chosen country.
     */
    LinearLayout llTopUpLeftSide;
    LinearLayout llTopUpRightSide;
    LinearLayout llTopupVoice;                  // Category Standard Call
    LinearLayout llTopupVoiceOtherCountry;      // Category Standard Call Other Country
    LinearLayout llTopupDataCharge;             // Category Internet Pulsa KR
    LinearLayout llTopupData;                   // Category Internet Data
    LinearLayout llTopupDataOtherCountry;       // Category Internet Data Other Country
    LinearLayout llTopupElectric;               // Category Electric
    LinearLayout llTopupGame;
    LinearLayout llTopupTelecomCard;
    LinearLayout llTopupGameCard;
    LinearLayout llTopupInternet;
    LinearLayout llTopupInterCall;              // Category Inter Call
    LinearLayout llTopupLandline;               // Category Landline
    LinearLayout llTopupWater;                  // Category Water
    LinearLayout llTopupTrash;                  // Category Trash
    LinearLayout llTopupEntertainment;          // Category Entertainment
    LinearLayout llTopupTv;                     // Category Tv
    LinearLayout llTopupShopping;               // Category Shopping
    LinearLayout llTopupRealEstate;             // Category Real Estate
    LinearLayout llTopupGiftCard;               // Category Gift Card
    LinearLayout llTopupVoucher;                // Category Voucher (Recharge voucher)
    LinearLayout llTopupEmoney;                 // Category Emoney (Electronic Money)
    LinearLayout llTopupGcardPUBG;              // Category PUBG GCARD
    LinearLayout llTopupNewGame;                // Category Game
    LinearLayout llTopupGiftCardGoogle;         // Category Google GiftCard
    LinearLayout llTopupGas;                    // Catagory Gas
    LinearLayout llTopupHomephone;              // Category HomePhone
    LinearLayout llTopupEService;               // Category E Service
    LinearLayout llShopping;
    LinearLayout llPps;
    LinearLayout llFreeBee;
    LinearLayout llCallingCard;

    LinearLayout llTopupPreVoice;
    LinearLayout llTopupPostVoice;

    /**
     * Country spinner; the order of its items fixes the index that each setItemSelect branch
     * passes to setSelection.
     */
    Spinner sp;
    ImageView ivCharging;
    /**
     * Code of the country shown, such as "VN" or "IN" for Indonesia, or "" when none is chosen;
     * every category listener switches on it at tap time.
     */
    private String selectedNation = "";
    /**
     * Second country offered beside the main one; only the Myanmar branch of setItemSelect sets it
     * ("TH"), and only the two other-country tiles send it.
     */
    private String selectedOtherNation = "";
    /**
     * Copied from the launching intent's "is_gift" extra (false when absent); forwarded to every
     * top-up screen and also selects the gift subtitle.
     */
    private boolean is_gift = false;

    /*
    ** @brief Firebase
     */
    private FirebaseAuth mAuth;
    /**
     * Built in onCreate only when the stored login type is Google, so it is null for other logins;
     * the logout branch checks for null before using it.
     */
    private GoogleApiClient mGoogleApiClient;
    // Google Sign In //
    private GoogleSignInClient googleSignInClient;
    /**
     * Refreshed from FirebaseAuth in every onResume; null when no Firebase user is signed in.
     */
    private FirebaseUser currentUser;
    private CallbackManager mCallbackManager = null;


    /**
     * The order of steps matters. drawer is found before actionBarClicked installs toggles that
     * use it, and each tile gets its listener before setItemSelect moves tiles between columns.
     * setNavMenu assigns navLogin and navId, which onResume reads right after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);        //app_bar_main 에 있음
        setSupportActionBar(toolbar);       //layout을 toolbar로 바꿔쥼
        // The toolbar holds its own tvTitle view, so the default action-bar title is turned off to
        // avoid showing two titles.
        getSupportActionBar().setDisplayShowTitleEnabled(false);    //toolbar의 타이틀 제거

        // The same "KMALL" preferences file holds language, login type, user and SNS ids, and the
        // charging flag read by the PPS tile.
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();       //editor 가져오기
        activity = this;
        mContext = this;
        mRes = getResources();
        asyncTask = new NetworkSyncTask(mContext);
        // Registering this activity as the callback sends network results to processData on this
        // instance.
        asyncTask.cb = this;

        drawer = findViewById(R.id.drawer_layout);

        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);

        // Read once here; every tile listener forwards the same value, and it selects the gift
        // subtitle further down.
        is_gift = getIntent().getBooleanExtra("is_gift", false);
        actionBarClicked(toolbar);

        // The locale override runs only on API 21 and above; older devices keep the system locale.
        // The stored language uses app codes, some of which differ from ISO codes, so they are
        // mapped. For example, stored "vn" gives a Locale whose toString is "vn", and the chain
        // replaces it with "vi". Codes not listed, such as "ru", are used as stored.
        if( Build.VERSION.SDK_INT >= 21 ) {
            try {
                Locale currentLocale = Locale.forLanguageTag(pref.getString("language","kr"));
                Configuration currentConf = new Configuration();
                currentConf.locale = currentLocale;
                Log.d(TAG,"locale : " + currentLocale.toString());
                if("vn".equalsIgnoreCase(currentLocale.toString())){
                    currentConf.locale = Locale.forLanguageTag("vi");
                }else if("mm".equalsIgnoreCase(currentLocale.toString())){
                    currentConf.locale = Locale.forLanguageTag("my");
                }else if("np".equalsIgnoreCase(currentLocale.toString())){
                    currentConf.locale = Locale.forLanguageTag("ne");
                }else if("kh".equalsIgnoreCase(currentLocale.toString())){
                    currentConf.locale = Locale.forLanguageTag("km");
                }else if("cn".equalsIgnoreCase(currentLocale.toString())){
                    currentConf.locale = Locale.forLanguageTag("zh");
                }else if("kr".equalsIgnoreCase(currentLocale.toString())){
                    currentConf.locale = Locale.forLanguageTag("ko");
                }
                // The resources are updated before any getString call below, so the subtitle,
                // spinner header and drawer labels come out in the chosen language. Any exception
                // is only printed, and the current locale stays.
                getResources().updateConfiguration(currentConf, getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /*
         * @brief -//- PPS //-
         */
        llPps = (LinearLayout)findViewById(R.id.llPps);
        // The PPS tile is the only tile that checks the "is_charging" preference; while it is
        // true, taps do nothing.
        llPps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 충전 중에는 무시
                if(pref.getBoolean("is_charging", false)){
                    return;
                }
                Intent intent = new Intent(activity, PpsActivity.class);    // PPS
                // phone_no is sent as an empty string, so no number is passed in from this screen.
                intent.putExtra("phone_no", "");        // phone_no
                intent.putExtra("is_gift", is_gift);
                startActivity(intent);
            }
        });


        /*
         * @brief Calling Card
         */
        llCallingCard = (LinearLayout)findViewById(R.id.llCallingCard);
        // Calling-card tile; it opens the inter-call charge screen whatever country is selected,
        // with an empty phone_no.
        llCallingCard.setOnClickListener(view -> {
            Intent intent = new Intent(activity, InterCallChargeActivity.class);
            intent.putExtra("phone_no", "");
            intent.putExtra("is_gift", is_gift);
            startActivity(intent);
        });

        /*
         * @brief Shopping
         */
        llShopping = (LinearLayout)findViewById(R.id.llShopping);
        // The shopping tile goes through AppUtil with an empty string and false instead of an
        // intent built here; is_gift is not among the arguments.
        llShopping.setOnClickListener(view -> AppUtil.startShoppingActivity(this, "", false));


        /*
         * @brief FREE-BEE
         */
        llFreeBee = (LinearLayout)findViewById(R.id.llFreeBee);
        // The FREE-BEE tile always sends "PH" as topup_nation, whatever selectedNation holds.
        llFreeBee.setOnClickListener(view -> {
            Intent intent = new Intent(activity, TopupFreeBeeActivity.class);
            intent.putExtra("topup_nation","PH");
            intent.putExtra("is_gift", is_gift);
            startActivity(intent);
        });
        // selectedNation is still "" at this point, so the tile starts hidden; onItemSelected
        // shows it once the selected nation becomes "PH".
        if(!selectedNation.equals("PH")) llFreeBee.setVisibility(View.INVISIBLE);

        /*
         * @brief Topup Category Type: VOICE
         */
        llTopupVoice = (LinearLayout)findViewById(R.id.llTopupVoice);
        // Plain voice tile: sends selectedNation and no topup_category, unlike the pre-paid and
        // post-paid voice tiles, which each send a category.
        llTopupVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TopupVoiceActivity.class); // StandardCall Topup Activity
                intent.putExtra("topup_nation", selectedNation);                // Set nation
                intent.putExtra("is_gift", is_gift);
                startActivity(intent);
            }
        });


        /*
         * @brief Topup Category Type: VOICE_OTHER_COUNTRY
         */
        llTopupVoiceOtherCountry = (LinearLayout)findViewById(R.id.llTopupVoiceOtherCountry);
        llTopupVoiceOtherCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends selectedOtherNation instead of selectedNation. Under Myanmar with the
                // Myanmar interface language, this opens the voice screen for "TH".
                Intent intent = new Intent(activity, TopupVoiceActivity.class); // StandardCall Topup Activity
                intent.putExtra("topup_nation", selectedOtherNation);                // Set nation
                intent.putExtra("is_gift", is_gift);
                startActivity(intent);
            }
        });

        /*
         * @brief Topup Category Type: DATA_CHARGE
         */
        llTopupDataCharge = (LinearLayout)findViewById(R.id.llTopupDataCharge);
        // The data-charge and data tiles share one listener, so both route by selectedNation in
        // the same way.
        llTopupDataCharge.setOnClickListener(topupDataClickListener);

        /*
         * @brief Topup Category Type: DATA
         */
        llTopupData = (LinearLayout)findViewById(R.id.llTopupData);
        llTopupData.setOnClickListener(topupDataClickListener);

        /*
         * @brief Topup Category Type: DATA_OTHER_COUNTRY
         */
        llTopupDataOtherCountry = (LinearLayout)findViewById(R.id.llTopupDataOtherCountry);
        llTopupDataOtherCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch picks the target screen by the main country but sends
                // selectedOtherNation as topup_nation. Example: main "MM" with other "TH" opens
                // TopupCommonDataActivity with topup_nation "TH". The NE, LK, BD and unlisted
                // cases start nothing.
                switch (selectedNation){
                    case "IN" :  //인도
                        Intent intent_in = new Intent(activity, TopupInternetPulsaActivity.class);
                        intent_in.putExtra("topup_nation", selectedOtherNation);
                        intent_in.putExtra("is_gift", is_gift);
                        startActivity(intent_in);
                        break;
                    case "NE":   //네팔
                        break;
                    case "LK":   //스리랑카
                        break;
                    case "BD":   //방글라데시
                        break;
                    case "TH":   //태국
                    case "MM":   //미얀마
                    case "VN":   //베트남
                    case "PH":   //필리핀
                        Intent intent_etc = new Intent(activity, TopupCommonDataActivity.class);
                        intent_etc.putExtra("topup_nation", selectedOtherNation);
                        intent_etc.putExtra("is_gift", is_gift);
                        startActivity(intent_etc);
                        break;
                    case "UZ":   //우즈벡
                        Intent intent_uz = new Intent(activity, TopupInternetUzActivity.class);
                        intent_uz.putExtra("topup_nation", selectedOtherNation);
                        intent_uz.putExtra("is_gift", is_gift);
                        startActivity(intent_uz);
                        break;
                    default:
                        break;
                }
            }
        });

        /*
         * @brief Topup Category Type: ELECTRIC
         */
        llTopupElectric = (LinearLayout)findViewById(R.id.llTopupElectric);
        llTopupElectric.setOnClickListener(topupElectricClickListener);

        /*
         * @brief Topup Category Type: GAME
         */
        llTopupGame = (LinearLayout)findViewById(R.id.llTopupGame);
        // Always opens the game pulsa screen with category "GAME"; setItemSelect places this tile
        // only in the Indonesia layout.
        llTopupGame.setOnClickListener((view)->{
            Intent intent = new Intent(activity, TopupGamePulsaActivity.class);
            intent.putExtra("topup_category", "GAME");
            intent.putExtra("topup_nation", selectedNation);
            intent.putExtra("is_gift", is_gift);
            startActivity(intent);
        });

        /*
         * @brief Topup Category Type: TELECOM_CARD
         */
        llTopupTelecomCard = (LinearLayout)findViewById(R.id.llTopupTelecomCard);
        // VN, TH and NE each map to a card screen. Any other code leaves intent null and the tap
        // does nothing. The shared extras, including category "TCARD", are added only after the
        // null check.
        llTopupTelecomCard.setOnClickListener((view) -> {
            Intent intent = null;
            switch (selectedNation) {
                case "VN":   //베트남
                    intent = new Intent(activity, ScratchCardSanthecaoActivity.class);
                    break;
                case "TH":   //태국
                    intent = new Intent(activity, TopupCommonBuyCardActivity.class);
                    break;
                case "NE":   //네팔
                    intent = new Intent(activity, TopupKhaltiCardActivity.class);
                    break;

            }
            if (intent == null) return;
            intent.putExtra("topup_category", "TCARD");
            intent.putExtra("topup_nation", selectedNation);
            intent.putExtra("is_gift", is_gift);
            startActivity(intent);
        });

        /*
         * @brief Topup Category Type: GCARD
         */
        llTopupGameCard = (LinearLayout)findViewById(R.id.llTopupGameCard);
        // This listener is shared with the PUBG card tile, so both send category "GCARD" and route
        // the same way.
        llTopupGameCard.setOnClickListener(topupGcardClickListener);

        /*
         * @brief Topup Category Type: INTERNET
         */
        llTopupInternet = (LinearLayout)findViewById(R.id.llTopupInternet);
        llTopupInternet.setOnClickListener(topupInternetClickListener);

        /*
         * @brief Topup Category Type: INTERCALL
         */
        llTopupInterCall = (LinearLayout)findViewById(R.id.llTopupIntercall);
        llTopupInterCall.setOnClickListener(topupInterCallClickListener);

        /*
         * @brief Topup Category Type: LANDLINE
         */
        llTopupLandline = (LinearLayout)findViewById(R.id.llTopupLandline);
        llTopupLandline.setOnClickListener(topupLandlineClickListener);

        /*
         * @brief Topup Category Type: WATER
         */
        llTopupWater = (LinearLayout)findViewById(R.id.llTopupWater);
        llTopupWater.setOnClickListener(topupWaterClickListener);

        /*
         * @brief Topup Category Type: TRASH
         */
        llTopupTrash = (LinearLayout)findViewById(R.id.llTopupTrash);
        llTopupTrash.setOnClickListener(topupTrashClickListener);

        /*
         * @brief Topup Category Type: ENTERTAINMENT
         */
        llTopupEntertainment = (LinearLayout)findViewById(R.id.llTopupEntertainment);
        llTopupEntertainment.setOnClickListener(topupEntertainmentClickListener);

        /*
         * @brief Topup Category Type: TV
         */
        llTopupTv = (LinearLayout)findViewById(R.id.llTopupTv);
        llTopupTv.setOnClickListener(topupTvClickListener);

        /*
         * @brief Topup Category Type: SHOPPING
         */
        llTopupShopping = (LinearLayout)findViewById(R.id.llTopupShopping);
        llTopupShopping.setOnClickListener(topupShoppingClickListener);

        /*
         * @brief Topup Category Type: REALESTATE
         */
        llTopupRealEstate = (LinearLayout)findViewById(R.id.llTopupRealEstate);
        llTopupRealEstate.setOnClickListener(topupRealEstateClickListener);

        /*
         * @brief Topup Category Type: GIFTCARD
         */
        llTopupGiftCard = (LinearLayout)findViewById(R.id.llTopupGiftCard);
        llTopupGiftCard.setOnClickListener(topupGiftCardClickListener);

        /*
         * @brief Topup Category Type: VOUCHER
         */
        llTopupVoucher = (LinearLayout)findViewById(R.id.llTopupVoucher);
        llTopupVoucher.setOnClickListener(topupVoucherClickListener);

        /*
         * @brief Topup Category Type: EMONEY
         */
        llTopupEmoney = (LinearLayout)findViewById(R.id.llTopupEmoney);
        llTopupEmoney.setOnClickListener(topupEmoneyClickListener);

        /*
         * @brief Topup Category Type: GCARD
         */
        llTopupGcardPUBG = (LinearLayout)findViewById(R.id.llTopupGcardPUBG);
        // Same listener as the game-card tile, so the PUBG tile shown for Indonesia opens the
        // common buy-card screen with "GCARD".
        llTopupGcardPUBG.setOnClickListener(topupGcardClickListener);

        /*
         * @brief Topup Category Type: GOOGLE_GIFTCARD
         */
        llTopupGiftCardGoogle = (LinearLayout)findViewById(R.id.llTopupGiftCardGoogle);
        llTopupGiftCardGoogle.setOnClickListener(topupGiftCardGoogleClickListener);

        /*
         * @brief Topup Category Type: GAS
         */
        llTopupGas = (LinearLayout)findViewById(R.id.llTopupGas);
        llTopupGas.setOnClickListener(topupGasClickListener);

        /*
         * @brief Topup Category Type: HOMEPHONE
         */
        llTopupHomephone = (LinearLayout)findViewById(R.id.llTopupHomephone);
        llTopupHomephone.setOnClickListener(topupHomePhoneClickListener);

        /*
         * @brief Topup Category Type: ESERVICE
         */
        llTopupEService = (LinearLayout)findViewById(R.id.llTopupEService);
        llTopupEService.setOnClickListener(topupEServiceClickListener);

        /**
         * @brief Topup Category Type: PREVOICE
         */
        llTopupPreVoice = (LinearLayout)findViewById(R.id.llTopupPreVoice);
        // Sends category "PREVOICE"; setItemSelect shows this tile only for Sri Lanka.
        llTopupPreVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TopupVoiceActivity.class);
                intent.putExtra("topup_nation", selectedNation);
                intent.putExtra("topup_category", "PREVOICE");
                intent.putExtra("is_gift", is_gift);
                startActivity(intent);
            }
        });

        llTopupPostVoice = (LinearLayout)findViewById(R.id.llTopupPostVoice);
        // Post-paid voice tile: sends "POSTPAIDVOICE" and is likewise shown only for Sri Lanka.
        llTopupPostVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TopupVoiceActivity.class);
                intent.putExtra("topup_nation", selectedNation);
                intent.putExtra("topup_category", "POSTPAIDVOICE");
                intent.putExtra("is_gift", is_gift);
                startActivity(intent);
            }
        });

        /*
         * @brief Topup Category Type: NEWGAME
         */
        llTopupNewGame = (LinearLayout)findViewById(R.id.llTopupNewGame);
        llTopupNewGame.setOnClickListener(topupNewGameClickListener);

        // Emptying both columns leaves any tile inflated inside them without a parent. addView
        // needs that, because a view can have only one parent. The field references keep the
        // detached tiles and their listeners alive until setItemSelect adds them back.
        llTopUpLeftSide = (LinearLayout)findViewById(R.id.llTopUpLeftSide);
        llTopUpLeftSide.removeAllViews();
        llTopUpRightSide = (LinearLayout)findViewById(R.id.llTopUpRightSide);
        llTopUpRightSide.removeAllViews();

        tvTitleSub = findViewById(R.id.tvTitleSub);

        if (is_gift) {
            // Only the gift case changes the subtitle; otherwise the layout's text stays.
            tvTitleSub.setText(mRes.getString(R.string.topup_main_title_gift));
        }

        String topup_nation = mRes.getString(R.string.topup_main_topup_nation);
        // For the Myanmar interface language, spaces in the spinner header become non-breaking
        // spaces, so the label cannot wrap at a space.
        if (pref.getString("language", "kr").equals("mm")) {
            topup_nation = topup_nation.replace(" ", "\u00A0");
        }

        /*
         * 스피너 select.
         */
        List<SpinnerImageTextItemData> spItems = new ArrayList<>();
        // Index 0 is a header that shows the translated prompt, with image id 0. setItemSelect
        // depends on the fixed order after it: Vietnam 1, Indonesia 2, Uzbekistan 3, Myanmar 4,
        // Nepal 5, Philippines 6, Thailand 7, Sri Lanka 8, Bangladesh 9, Cambodia 10, Pakistan 11,
        // Mongolia 12, Russia 13, Kazakhstan 14, Kyrgyzstan 15, Ghana 16, Nigeria 17, Tajikistan
        // 18, Ukraine 19. Reordering or inserting entries needs matching setSelection changes.
        spItems.add(new SpinnerImageTextItemData(topup_nation, 0));
        // onItemSelected passes these English names to setItemSelect, so each name must exactly
        // match the string tested in a branch there.
        spItems.add(new SpinnerImageTextItemData("Vietnam", R.drawable.country_square_84_vn));
        spItems.add(new SpinnerImageTextItemData("Indonesia", R.drawable.country_square_62_id));
        spItems.add(new SpinnerImageTextItemData("Uzbekistan", R.drawable.country_square_998_uz));
        spItems.add(new SpinnerImageTextItemData("Myanmar", R.drawable.country_square_95_mm));
        spItems.add(new SpinnerImageTextItemData("Nepal", R.drawable.country_square_977_np));
        spItems.add(new SpinnerImageTextItemData("Philippines", R.drawable.country_square_63_ph));
        spItems.add(new SpinnerImageTextItemData("Thailand", R.drawable.country_square_66_th));
        spItems.add(new SpinnerImageTextItemData("Sri Lanka", R.drawable.country_square_94_lk));
        spItems.add(new SpinnerImageTextItemData("Bangladesh", R.drawable.country_square_880_bd));
        spItems.add(new SpinnerImageTextItemData("Cambodia", R.drawable.country_square_855_kh));
        spItems.add(new SpinnerImageTextItemData("Pakistan", R.drawable.country_square_92_pk));
        spItems.add(new SpinnerImageTextItemData("Mongolia", R.drawable.country_square_976_mn));
        spItems.add(new SpinnerImageTextItemData("Russia", R.drawable.country_square_7_ru));
        spItems.add(new SpinnerImageTextItemData("Kazakhstan", R.drawable.country_square_7_kz));
        spItems.add(new SpinnerImageTextItemData("Kyrgyzstan", R.drawable.country_square_996_kg));
        spItems.add(new SpinnerImageTextItemData("Ghana", R.drawable.country_square_233_gh));
        spItems.add(new SpinnerImageTextItemData("Nigeria", R.drawable.country_square_234_ng));
        spItems.add(new SpinnerImageTextItemData("Tajikistan", R.drawable.country_square_234_tj));
        spItems.add(new SpinnerImageTextItemData("Ukraine", R.drawable.country_square_380_ua));

        sp = (Spinner) findViewById(R.id.spTopupNation);

        SpinnerImageTextAdapter spAdapter = new SpinnerImageTextAdapter(
                this, R.layout.spinner_image_text, R.id.spImageTextImg, spItems
        );

        sp.setAdapter(spAdapter);
        // The listener is attached before setItemSelect runs, so the setSelection call inside it
        // leads to onItemSelected, which calls setItemSelect again with the item text. Example:
        // extra "np" selects index 5, then onItemSelected receives "Nepal", and the same branch
        // runs again with the same result.
        sp.setOnItemSelectedListener(this);

        // The "topup_nation" extra may be an English country name or a lowercase code. When it is
        // absent, setItemSelect gets null and shows the header with both columns empty.
        setItemSelect(getIntent().getStringExtra("topup_nation"));


        // drawerLayout 안에 navigationView 가 있어야 작동!
        setNavMenu();


        /*
         * 로그인 방식이 다르면 다른 로그인 인스턴스 생성해야 함.
         */

        Log.d("currentUser Login Type", getLocalClassName() + "| " + pref.getString("logInType", ""));
        // The Google client is created only when the stored login type is "Google". The stored
        // "credential" value is passed to requestIdToken as the server client ID. enableAutoManage
        // ties connecting and disconnecting to this activity's lifecycle, and a failed connection
        // is only logged.
        if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", "")).requestEmail().build();

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            Log.e("currentUser", "Login fail");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }

        // Records the screen with the analytics helper under a fixed label.
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전");
    }


    /*
     * @breif 메인 카테고리 글씨 크기 변경
     */
    private void setTopUpCategoryTextSize() {
        // The local PrefUtil hides the SharedPreferences field inside this method. Only for the
        // "ru" language are six category labels set to the _8sdp dimension in pixels; every other
        // language keeps the layout size. Each of these tiles must contain a tvTopUpCategory view,
        // or setTextSize is called on null.
        PrefUtil pref = new PrefUtil(this);
        TextView tvVoice = (TextView) llTopupVoice.findViewById(R.id.tvTopUpCategory);
        TextView tvData = (TextView) llTopupDataCharge.findViewById(R.id.tvTopUpCategory);
        TextView tvElec = (TextView) llTopupElectric.findViewById(R.id.tvTopUpCategory);
        TextView tvGame = (TextView) llTopupGame.findViewById(R.id.tvTopUpCategory);
        TextView tvTCard = (TextView) llTopupTelecomCard.findViewById(R.id.tvTopUpCategory);
        TextView tvGCard = (TextView) llTopupGameCard.findViewById(R.id.tvTopUpCategory);
        if (pref.getLanguage().equals("ru")) {
            tvVoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
            tvData.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
            tvElec.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
            tvGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
            tvTCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
            tvGCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
        }
    }

    /**
     * Title view of the telecom-card tile; only the Nepal, Vietnam and Thailand branches of
     * setItemSelect look it up and relabel it.
     */
    TextView tvTCardTitle;

    /**
     * @brief Nation을 선택했을 때 해당 Category List View를 보여줌
     * @param nation
     */
    private void setItemSelect(String nation) {
        // Both columns are emptied first, so no tile from the previous country remains and every
        // tile can be added again without a parent.
        llTopUpLeftSide.removeAllViews();
        llTopUpRightSide.removeAllViews();

        /*
         * 전달받은 값이 없을 때
         */
        if (nation == null) {
            // A null nation shows the spinner header and clears the code, so both columns stay
            // empty.
            sp.setSelection(0);
            this.selectedNation = "";
            return;
        }

        /*
         * 전달받은 값이 네팔 일 때.
         */
        if (nation.equals("Nepal") || nation.equals("np")) {
            // Each branch accepts the spinner's English name or a lowercase code. It adds its
            // tiles top to bottom in each column, selects the matching spinner index and stores
            // the code that listeners switch on. Nepal is stored as "NE", not "NP".
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupTv);
            llTopUpLeftSide.addView(llTopupTelecomCard);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupInternet);
            llTopUpRightSide.addView(llTopupLandline);
            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            tvTCardTitle = findViewById(R.id.tvTCardTitle);
            // For Nepal the card tile is titled as a telecom card.
            tvTCardTitle.setText(getString(R.string.topup_main_item_telecom_card));

            this.selectedNation = "NE";     // 선택된 국가 설정
            sp.setSelection(5);     // 스피너 인덱스 설정
            return;
        }

        /*
         * 전달받은 값이 인도네시아 일 때
         */
        if (nation.equals("Indonesia") || nation.equals("id")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupElectric);
            llTopUpLeftSide.addView(llTopupVoucher);
            llTopUpLeftSide.addView(llTopupGcardPUBG);
            llTopUpLeftSide.addView(llTopupNewGame);

            llTopUpRightSide.addView(llTopupDataCharge);
            llTopUpRightSide.addView(llTopupGame);
            llTopUpRightSide.addView(llTopupEmoney);
            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            // Indonesia is stored as "IN". Every listener that serves Indonesia (data, electric,
            // voucher, other-country data) matches "IN", so changing this code means changing
            // those switches too.
            sp.setSelection(2);
            this.selectedNation = "IN";
            return;
        }

        /*
         * 전달받은 값이 베트남 일 때
        */
        if (nation.equals("Vietnam") || nation.equals("vn")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);
            llTopUpLeftSide.addView(llTopupGiftCardGoogle);

            llTopUpRightSide.addView(llTopupData);
            llTopUpRightSide.addView(llTopupTelecomCard);
            llTopUpRightSide.addView(llTopupNewGame);

            tvTCardTitle = findViewById(R.id.tvTCardTitle);
            // Vietnam, like Nepal, titles the card tile with the telecom-card string; Thailand
            // uses the shorter card string.
            tvTCardTitle.setText(getString(R.string.topup_main_item_telecom_card));

            sp.setSelection(1);
            this.selectedNation = "VN";
            return;
        }

        /*
         * 전달받은 값이 우즈베키스탄 일 때
         */
        if (nation.equals("Uzbekistan") || nation.equals("uz")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupElectric);
            llTopUpLeftSide.addView(llTopupHomephone);
            llTopUpLeftSide.addView(llTopupEntertainment);
            llTopUpLeftSide.addView(llTopupGiftCardGoogle);

            llTopUpRightSide.addView(llTopupInternet);
            llTopUpRightSide.addView(llTopupGas);
            llTopUpRightSide.addView(llTopupEService);
            llTopUpRightSide.addView(llTopupGameCard);
            llTopUpRightSide.addView(llTopupNewGame);

            sp.setSelection(3);
            this.selectedNation = "UZ";
            return;
        }

        /*
         * 전달받은 값이 태국 일 때
         */
        if (nation.equals("Thailand") || nation.equals("th")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupTelecomCard);
            llTopUpLeftSide.addView(llTopupGiftCardGoogle);

            llTopUpRightSide.addView(llTopupData);
            llTopUpRightSide.addView(llTopupGameCard);
            llTopUpRightSide.addView(llTopupNewGame);

            tvTCardTitle = findViewById(R.id.tvTCardTitle);
            // Thailand's card tile title comes from R.string.card, and its listener sends Thailand
            // to the common buy-card screen.
            tvTCardTitle.setText(getString(R.string.card));
            sp.setSelection(7);
            this.selectedNation = "TH";
            return;
        }

        /*
         * 전달받은 값이 미얀마 일 때
         */
        if (nation.equals("Myanmar") || nation.equals("mm")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);
            llTopUpLeftSide.addView(llTopupGiftCardGoogle);

            llTopUpRightSide.addView(llTopupData);
            llTopUpRightSide.addView(llTopupGiftCard);

            // 미얀마어 사용자에게는 태국 음성/데이터 충전도 함께 노출
            if ("mm".equalsIgnoreCase(pref.getString("language","kr"))) {
                // The other-country tiles then route with "TH". Their nation and category labels
                // are replaced with fixed literal strings, not with resources, so they do not
                // follow the resource locale.
                selectedOtherNation = "TH";

                ((TextView) llTopupVoiceOtherCountry.findViewById(R.id.tvTopUpNation)).setText("\u1011\u102d\u102f\u1004\u1039\u1038");
                ((TextView) llTopupDataOtherCountry.findViewById(R.id.tvTopUpNation)).setText("\u1011\u102d\u102f\u1004\u1039\u1038");

                ((TextView) llTopupVoiceOtherCountry.findViewById(R.id.tvTopUpCategory)).setText("\u1016\u102f\u1014\u1039\u1038\u1031\u1018\u101c\u1039");
                ((TextView) llTopupDataOtherCountry.findViewById(R.id.tvTopUpCategory)).setText("\u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039\u1031\u1012\u1010\u102c");

                // With the Myanmar interface language, the new-game tile goes to the left column
                // and the right column gains the two other-country tiles; otherwise the new-game
                // tile goes at the end of the right column.
                llTopUpLeftSide.addView(llTopupNewGame);
                llTopUpRightSide.addView(llTopupVoiceOtherCountry);
                llTopUpRightSide.addView(llTopupDataOtherCountry);


            } else {
                llTopUpRightSide.addView(llTopupNewGame);

            }

            // Myanmar is index 4 in spItems and is stored as "MM", the code the data, gift-card
            // and game-card listeners test.
            sp.setSelection(4);
            this.selectedNation = "MM";
            return;
        }

        /*
         * 전달받은 값이 캄보디아 일 때
         */
        if (nation.equals("Cambodia") || nation.equals("kh")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupTv);
            llTopUpLeftSide.addView(llTopupGameCard);
            llTopUpLeftSide.addView(llTopupNewGame);

            llTopUpRightSide.addView(llTopupInternet);
            llTopUpRightSide.addView(llTopupEmoney);
            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            // Cambodia "KH" is served by the Khalti internet and TV screens in their listeners,
            // alongside Nepal.
            sp.setSelection(10);
            this.selectedNation = "KH";
            return;
        }

        /*
         * 전달받은 값이 방글라데시 일 때
         */
        if (nation.equals("Bangladesh") || nation.equals("bd")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGiftCardGoogle);

            llTopUpRightSide.addView(llTopupGameCard);

            sp.setSelection(9);
            this.selectedNation = "BD";
            return;
        }

        /*
         * 전달받은 값이 스리랑카 일 때
         */
        if (nation.equals("Sri Lanka") || nation.equals("lk")) {
            // Sri Lanka is the only country that shows pre-paid and post-paid voice tiles instead
            // of the plain voice tile. Its electric and gas tiles route to the game pulsa screen,
            // and its home-phone tile routes to the Khalti landline screen.
            llTopUpLeftSide.addView(llTopupPreVoice);
            llTopUpLeftSide.addView(llTopupElectric);
            llTopUpLeftSide.addView(llTopupHomephone);
            llTopUpLeftSide.addView(llTopupTv);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupPostVoice);
            llTopUpRightSide.addView(llTopupGas);
            llTopUpRightSide.addView(llTopupEmoney);
            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            sp.setSelection(8);
            this.selectedNation = "LK";
            return;
        }

        /*
         * 전달받은 값이 필리핀 일 때
         */
        if (nation.equals("Philippines") || nation.equals("ph")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupData);
            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            sp.setSelection(6);
            this.selectedNation = "PH";
            return;
        }

        /*
         * 전달받은 값이 파키스탄 일 때
         */
        if (nation.equals("Pakistan") || nation.equals("pk")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGiftCardGoogle);

            llTopUpRightSide.addView(llTopupGameCard);

            sp.setSelection(11);
            this.selectedNation = "PK";
            return;
        }

        /*
         * 전달받은 값이  mn 일 때
         */
        if (nation.equals("Mongolia") || nation.equals("mn")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            sp.setSelection(12);
            this.selectedNation = "MN";
            return;
        }

        /*
         * 전달받은 값이 러시아 일 때
         */
        if (nation.equals("Russia") || nation.equals("ru")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGiftCardGoogle);
            llTopUpLeftSide.addView(llTopupNewGame);

            llTopUpRightSide.addView(llTopupGameCard);
            llTopUpRightSide.addView(llTopupEService);

            sp.setSelection(13);
            this.selectedNation = "RU";
            return;
        }

        /*
         * 전달받은 값이 카자흐스탄 일 때
         */
        if (nation.equals("Kazakhstan") || nation.equals("kz")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupGiftCardGoogle);
            llTopUpRightSide.addView(llTopupEService);

            sp.setSelection(14);
            this.selectedNation = "KZ";
            return;
        }

        /*
         * 전달받은 값이 키르기스스탄 일 때
         */
        if (nation.equals("Kyrgyzstan") || nation.equals("kg")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupGiftCardGoogle);
            llTopUpRightSide.addView(llTopupEService);

            sp.setSelection(15);

            this.selectedNation = "KG";

            return;
        }

        /*
         * 전달받은 값이  Ghana 일 때
         */
        if (nation.equals("Ghana") || nation.equals("gh")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            sp.setSelection(16);
            this.selectedNation = "GH";
            return;
        }

        /*
         * 전달받은 값이  Nigeria 일 때
         */
        if (nation.equals("Nigeria") || nation.equals("ng")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            sp.setSelection(17);
            this.selectedNation = "NG";
            return;
        }

        /*
         * 전달받은 값이  Tajikistan 일 때
         */
        if (nation.equals("Tajikistan") || nation.equals("tj")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupGiftCardGoogle);
            llTopUpRightSide.addView(llTopupEService);

            sp.setSelection(18);
            this.selectedNation = "TJ";
            return;
        }

        /*
         * 전달받은 값이  Ukraine 일 때
         */
        if (nation.equals("Ukraine") || nation.equals("ua")) {
            llTopUpLeftSide.addView(llTopupVoice);
            llTopUpLeftSide.addView(llTopupGameCard);

            llTopUpRightSide.addView(llTopupGiftCardGoogle);

            sp.setSelection(19);
            this.selectedNation = "UA";
            return;
        }

        // A name that matches no branch, such as "", falls back to the header and an empty code,
        // so both columns stay empty.
        sp.setSelection(0);
        this.selectedNation = "";
    }


    /*
     * 국가별 아이콘 , 국가별 항목명 알아내서 변경해주기
     * 레이아웃 변경
     *
     */

//스피너 리스너
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Logs the chosen position for each selection, including the header.
        Log.d("GAKKUNG", "Selected Nation Position: " + position);
        // Position 0 is the header; choosing it changes nothing, so the previous country's tiles
        // and code stay.
        if(position != 0){
            SpinnerImageTextItemData item = (SpinnerImageTextItemData) parent.getItemAtPosition(position);

            Log.d("GAKKUNG", "Selected Nation : " + item.getText());
            // setItemSelect rebuilds the columns from the item text. Its own setSelection call
            // targets the position already selected, so the spinner does not report a new
            // selection and the round trip stops.
            setItemSelect(item.getText());

            // view can be null when the spinner reports a selection without a laid-out view; the
            // null check covers that.
            if(view != null) {
                TextView textView = (TextView) view.findViewById(R.id.spImageTextTxt);
                // Hides the label of the selected item's view, so the closed spinner shows only
                // the flag image.
                textView.setVisibility(View.INVISIBLE);
            }

            // FREE-BEE visibility follows the code that setItemSelect just stored: visible only
            // for "PH".
            if(selectedNation.equals("PH")) {
                llFreeBee.setVisibility(View.VISIBLE);
            }else{
                llFreeBee.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void processData(String return_data, String return_data_type) {
        // Only the "COMMON_RECOMMEND" result type is handled; any other type is ignored.
        if(return_data_type.equalsIgnoreCase("COMMON_RECOMMEND")){
            try {
                // The response must be a JSON object with "rt_title" and "rt_content". A missing
                // key or invalid JSON throws JSONException, which is caught silently, so no share
                // chooser appears.
                JSONObject rt = new JSONObject(return_data);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                String title = rt.get("rt_title").toString();
                String content = rt.get("rt_content").toString();

                sendIntent.putExtra(Intent.EXTRA_TEXT, content);

                // The content is shared as plain text through the system chooser, with rt_title as
                // the chooser's title.
                startActivity(Intent.createChooser(sendIntent, title));
            } catch (JSONException e) {
            }
        }
    }


    /*
 * back 버튼을 눌렀을 때
 */
    @Override
    public void onBackPressed() {
        // Back first closes the end-side drawer if it is open; otherwise the activity finishes
        // directly without calling super.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            finish();
        }
    }

    /**
     * Activity가 다시 실행될 때 가장 마지막에 실행
     */
    @Override
    protected void onResume() {
        // Closing the drawer on resume means returning from a drawer link shows the category
        // screen instead of the open drawer.
        super.onResume();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);

        // Shows the login row when user_id is empty, and the id text otherwise. navLogin and navId
        // come from setNavMenu, which onCreate calls before the first onResume.
        if (pref.getString("user_id", "") !=null && !"".equals(pref.getString("user_id", ""))) {
            navLogin.setVisibility(View.GONE);
            navId.setVisibility(View.VISIBLE);
        } else {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // mAuth is first assigned here, so it is null between onCreate and the first onResume; the
        // Google logout branch relies on it being set.
        currentUser = mAuth.getCurrentUser();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Only this flag and a console print happen on pause; the Google client's disconnect is
        // handled by enableAutoManage.
        isActive = false;
        System.out.println("onPause");
    }

    /*
 * 네비게이션 창에서 메뉴UI설정
 */
    public void setNavMenu() {
        //네비게이션 추가
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps go to onNavigationItemSelected on this activity.
        navigationView.setNavigationItemSelectedListener(this);
        // Header index 0 is the layout holding the close button, profile, id, login row, phone and
        // settings views looked up below.
        ViewGroup headerView = (ViewGroup) navigationView.getHeaderView(0);   //네이게이션 헤더 추가(gravity: right 의 경우// header: right)

        navHeader = navigationView.getHeaderView(0);
        // Applies the app font to every view in the header.
        ResourceUtil.setGlobalFont(mContext, headerView);

		/*
		 * 로그인 상태에 따른 메뉴 표출. 로그인이 되어있다면 로그아웃 선택지 노출
		 */
        for (int i=0; i<navigationView.getMenu().size(); i++) {
            // Walks the top-level drawer items. Submenu items and top-level items all get the app
            // font, except that the logout item is hidden, and left without the font, when user_id
            // is empty or the text "null".
            MenuItem menuItem = navigationView.getMenu().getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j=0; j<subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    ResourceUtil.applyFontToMenuItem(subMenuItem, mContext);
                }
            }

            // The logout item is found by comparing its title with the localized string, so the
            // check works in whatever locale onCreate applied.
            if ( menuItem.toString().equalsIgnoreCase(getString(R.string.profile_logout))) {
                Log.d("currentUser log out", "노출 여부 : " + menuItem.toString());
                if ("".equals(pref.getString("user_id","")) ||
                        "null".equals(pref.getString("user_id", "")) ||
                        pref.getString("user_id", "") == null )
                {
                    Log.d("currentUser log out", "노출 여부 N");
                    menuItem.setVisible(false);
                }
                else
                {
                    Log.d("currentUser log out", "노출 여부 Y");
                    menuItem.setVisible(true);
                    ResourceUtil.applyFontToMenuItem(menuItem, this);
                }
            }
            else
            {
                ResourceUtil.applyFontToMenuItem(menuItem, this);
            }
        }

        navClose = (ImageView) navHeader.findViewById(R.id.navClose);
        navTitle = (ImageView) navHeader.findViewById(R.id.navTitle);
        navProfileDefaultImg = (ImageView) navHeader.findViewById(R.id.navProfileDefaultImg);
        navId = (TextView) navHeader.findViewById(R.id.navId);
        navLogin = (LinearLayout) navHeader.findViewById(R.id.navLogin);
        navPhone = (TextView) navHeader.findViewById(R.id.navPhone);
        navSetting = (ImageView) navHeader.findViewById(R.id.navSetting);
        navTopTab = (LinearLayout) navHeader.findViewById(R.id.navTopTab);

        // The change-password link, with request code 10, gets a listener only for accounts that
        // have a user_id and no SNS id; for SNS logins navTopTab gets no listener here.
        if (pref.getString("user_id", "") != null
                && !"".equals(pref.getString("user_id", ""))) {
            if (pref.getString("sns_id", "") == null
                    || "".equals(pref.getString("sns_id", ""))
                    || "null".equals(pref.getString("sns_id", ""))) {
                navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GiftActivity2.this, ChangePassActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });
            }
        }


        // The phone line shows the device number as formatted by AllelinUtil.
        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));


        // Login is started with request code 11, and onActivityResult handles the results for that
        // code.
        navLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiftActivity2.this, LogInSNSActivity.class);
                startActivityForResult(intent, 11);
            }
        });

        /*
         * 네비게이션 화면 닫기 버튼을 눌렀을 때
         */
        navClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh lookup of the same drawer layout that the drawer field holds, closed at
                // the end gravity.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });
        // navId shows sns_id when one is stored, and user_id otherwise. When user_id is empty
        // nothing is set, and onResume hides navId in that case.
        if (pref.getString("user_id", "").equalsIgnoreCase("")  == false) {
            if ("".equals(pref.getString("sns_id", "")) ||
                    "null".equals(pref.getString("sns_id", "")) ||
                    pref.getString("sns_id", "") == null )
            {
                navId.setText(pref.getString("user_id", "").toString());
            }
            else
            {
                navId.setText(pref.getString("sns_id", "").toString());
            }
        }
    }


    /*
     * 네비게이션 안의 메뉴 선택 이벤트
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer item id maps to one action. Every path, including ids with no branch, ends
        // by closing the drawer and returning true, which marks the item as selected.
        int id = item.getItemId();

        if (id == R.id.nav_cash_recharge) {
            Intent intent = new Intent(activity, CashActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_history) {
            Intent intent = new Intent(activity, CashHistoryActivity.class);
            startActivity(intent);
        } else if(id == R.id.nav_language) {
            Intent intent = new Intent(activity, LanguageActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_exchange) {
            Intent intent = new Intent(this, ExchangeActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_recommend) {
            String url = "https://shop.example:8444/pdsapp/km/getCommonRecommendText?";
            // The request parameter is the stored language code, for example the default "kr". The
            // response comes back asynchronously through processData with type "COMMON_RECOMMEND".
            String params = "rt_nation_code=" + pref.getString("language", "kr");
            String return_type = "COMMON_RECOMMEND";
            // A new task is made for each request because an AsyncTask instance runs only once.
            // THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of waiting in the
            // serial queue.
            asyncTask = new NetworkSyncTask(mContext);
            asyncTask.cb = this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params, return_type);
        } else if (id == R.id.nav_notice) {
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_qna) {
            Intent intent = new Intent(activity, QnaActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_call_center) {
            Intent intent = new Intent(activity, CallCenterActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_code) {
            Intent intent = new Intent(activity, AgentActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_agent) {
            // The agent item opens the same notice board screen as the notice item.
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_company) {
            Intent intent = new Intent(activity, CompanyActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_terms_and_personal) {
            Intent intent = new Intent(activity, TermsAndPersonalActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cash_refund) {
            Intent intent = new Intent(activity, CashRefundActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_log_out) {
            Log.d("currentUser", "Log Out");
            // A Facebook login signs out both Firebase and the Facebook login manager.
            if("Facebook".equalsIgnoreCase(pref.getString("logInType",""))){
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance()
                        .logOut();
            }else if("Google".equalsIgnoreCase(pref.getString("logInType",""))){
                // mGoogleApiClient is built in onCreate only when logInType was already "Google"
                // at that time. This branch depends on onResume having set mAuth.
                mAuth.signOut();
                // The Google sign-out call is made only while the auto-managed client exists and is
                // connected. Otherwise only Firebase is signed out.
                if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if(status.isSuccess()){
                                        Log.e("currentUser", "User Logged out");
                                    }else {
                                        Log.e("currentUser", "User Logged out Failed");
                                    }
                                }
                            });
                }
            }
            // After the provider sign-out, the local login fields are cleared, "log_in" is written
            // as true and "kmall_log_in" as false. commit writes synchronously, so the login
            // screen reads the cleared values. This activity is not finished and stays under the
            // login screen.
            editor.putBoolean("log_in",true);
            editor.putBoolean("kmall_log_in",false);
            editor.putString("logInType", "");
            editor.putString("sns_id", "");
            editor.putString("user_id", "");
            editor.putString("user_pw", "");
            editor.commit();

            Intent intent = new Intent(this, LogInSNSActivity.class);
            startActivity(intent);

        } else if(id == R.id.nav_withdrawal){
            Log.d("Delete User", "탈퇴 하기 클릭");
            // The withdrawal screen receives the stored user_id under the extra name "userId".
            Intent intent = new Intent(this, WithdrawalActivity.class);
            intent.putExtra("userId", pref.getString("user_id",""));
            startActivity(intent);
        }

        // Uses the drawer field set in onCreate.
        drawer.closeDrawer(Gravity.END);
        return true;
    }


    /*
     * 로그인 또는 회원 가입 액티비티에서 종료 후 실행됨.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11, the login screen, is handled; results for the change-password
        // request, code 10, are ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the header id is refreshed from preferences, preferring sns_id over
        // user_id, in the same way setNavMenu sets it.
        if(requestCode == 11 && resultCode == RESULT_OK){
            System.out.println("등록 성공");

            if ("".equals(pref.getString("sns_id", "")) ||
                    "null".equals(pref.getString("sns_id", "")) ||
                    pref.getString("sns_id", "") == null )
            {
                navId.setText(pref.getString("user_id", "").toString());
            }
            else
            {
                navId.setText(pref.getString("sns_id", "").toString());
            }
        }else  if(requestCode == 11 && resultCode == 2) {
            // Result code 2 carries a JSON string in the "result" extra. rt.get throws
            // JSONException for any missing key, which skips the rest of the block, including
            // storing profile_idx.
            String result = data.getStringExtra("result");
            try {
                JSONObject rt = new JSONObject(result);
                System.out.println("로그인 성공");

                // The listed account fields are copied into a local map; in this method only
                // profile_idx is written to preferences.
                Map<String, Object> user = new HashMap<>();
                user.put("ut_id", rt.get("ut_id"));
                user.put("ut_agent_code", rt.get("ut_agent_code"));
                user.put("ut_nation", rt.get("ut_nation"));
                user.put("ut_language", rt.get("ut_language"));
                user.put("ut_notify", rt.get("ut_notify"));
                user.put("ut_money", rt.get("ut_money"));
                user.put("ut_va_no", rt.get("ut_va_no"));
                user.put("ut_bank_cd", rt.get("ut_bank_cd"));
                user.put("ut_bank_name", rt.get("ut_bank_name"));
                user.put("profile_nickname", rt.get("profile_nickname"));
                user.put("profile_img", rt.get("profile_img"));
                user.put("profile_idx", rt.get("profile_idx"));
                // profile_idx is stored only when it is neither empty nor the text "null", so an
                // earlier stored value is kept otherwise.
                if (rt.get("profile_idx") != null
                        && !rt.get("profile_idx").toString().equalsIgnoreCase("")
                        && !rt.get("profile_idx").toString().equalsIgnoreCase("null")){
                    editor.putString("profile_idx", rt.get("profile_idx").toString());
                }

                // commit writes synchronously even when no profile_idx was put.
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * @brief 업바의 메뉴 버튼, 뒤로가기 버튼 클릭
     */
    public void actionBarClicked(Toolbar tb) {
        // The toolbar's back button finishes the activity. The menu button and the lyDrawer area
        // both toggle the end-side drawer, which relies on the drawer field having been assigned
        // before this method is called.
        ImageButton ibBack = tb.findViewById(R.id.ibBack);
        ImageButton ibMenu = tb.findViewById(R.id.ibMenu);
        LinearLayout layout = tb.findViewById(R.id.lyDrawer);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
    }

    /*
     * @brief TopUP : Internet Click Listener
     */
    private View.OnClickListener topupInternetClickListener = (v) -> {
        // These listener fields are initialized during construction, before onCreate, so they are
        // non-null when onCreate attaches them. Each reads selectedNation at tap time. Here UZ
        // opens the Uzbek internet screen and KH and NE share the Khalti internet screen; any
        // other code does nothing.
        Intent intent = null;
        switch (selectedNation) {
            case "UZ":
                intent = new Intent(activity, TopupInternetUzActivity.class);
                break;
            case "KH":
            case "NE":
                intent = new Intent(activity, TopupKhaltiInternetActivity.class);
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);

        startActivity(intent);
    };

    /*
     * @brief TopUP : InterCall Click Listener
     */
    private View.OnClickListener topupInterCallClickListener  = v -> {
        // Inter-call is served only for "UZ"; the category is set inside the case, so any other
        // code returns before extras are added.
        Intent intent = null;
        switch (selectedNation){
            case "UZ":
                intent = new Intent(activity, TopupKupaySNActivity.class);
                intent.putExtra("topup_category", "INTERCALL");
                break;
        }
        if(intent == null) return;

        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    /*
    * @brief TopUP : Landline Click Listener
    */
    private View.OnClickListener topupLandlineClickListener = v -> {
        // Landline: NE opens the Khalti landline screen and UZ the Kupay SN screen, both with
        // category "LANDLINE"; other codes do nothing.
        Intent intent = null;
        switch (selectedNation){
            case "NE":  //[네팔]
                intent = new Intent(activity, TopupKhaltiLandlineActivity.class);
                break;
            case "UZ":  //[우즈벡]
                intent = new Intent(activity, TopupKupaySNActivity.class);
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_category", "LANDLINE");
        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    /*
     * @brief TopUP : Data Click Listener
     */
    private View.OnClickListener topupDataClickListener = v -> {
        // Data routing: "IN" (Indonesia) opens the internet pulsa screen, TH, VN, MM and PH share
        // the common data screen, and UZ opens the Uzbek internet screen. Other codes, such as
        // "LK", do nothing.
        Intent intent = null;
        switch (selectedNation) {
            case "IN":  //[인도]
                intent = new Intent(activity, TopupInternetPulsaActivity.class);
                break;
            case "TH":   //[태국]
            case "VN":   //[베트남]
            case "MM":   //[미얀마]
            case "PH":   //[필리핀]
                intent = new Intent(activity, TopupCommonDataActivity.class);
                break;
            case "UZ":  //[우즈벡]
                intent = new Intent(activity, TopupInternetUzActivity.class);
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);

        startActivity(intent);
    };


    /*
     * @brief TopUP : Electric Click Listener
     */
    private View.OnClickListener topupElectricClickListener = (v) -> {
        // Electric: IN opens the PLN screen, LK the game pulsa screen and UZ the Kupay LN screen,
        // all with category "ELECTRIC". Example: Sri Lanka opens the game pulsa screen with
        // topup_nation "LK" and that category.
        Intent intent = null;
        switch (selectedNation){
            case "IN":   //[인도]
                intent = new Intent(activity, TopupPlnActivity.class);
                break;
            case "LK":   //[스리랑카]
                intent = new Intent(activity, TopupGamePulsaActivity.class);
                break;
            case "UZ":   //[우즈벡]
                intent = new Intent(activity, TopupKupayLNActivity.class);
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_category", "ELECTRIC");
        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    /*
     * @brief Topup Category Type: WATER
     */
    private View.OnClickListener topupWaterClickListener = (v) -> {
        // Water is served only for "UZ", through the Kupay SN screen with category "WATER".
        Intent intent = null;
        switch (selectedNation) {
            case "UZ":   //[우즈벡]
                intent = new Intent(activity, TopupKupaySNActivity.class);
                intent.putExtra("topup_category", "WATER");
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    /*
     * @brief Topup Category Type: TRASH
     */
    private View.OnClickListener topupTrashClickListener = v -> {
        // Trash is served only for "UZ", through the Kupay LN screen with category "TRASH".
        Intent intent = null;
        switch (selectedNation){
            case "UZ":    //[우즈벡]
                intent = new Intent(activity, TopupKupayLNActivity.class);
                intent.putExtra("topup_category", "TRASH");
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    /*
     * @brief Topup Category Type: ENTERTAIMENT
     */
    private View.OnClickListener topupEntertainmentClickListener = v -> {
        // Entertainment is served only for "UZ", through the Kupay SN screen with category
        // "ENTERTAINMENT".
        Intent intent = null;
        switch (selectedNation) {
            case "UZ":   //[우즈벡]
                intent = new Intent(activity, TopupKupaySNActivity.class);
                intent.putExtra("topup_category", "ENTERTAINMENT");
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    /*
     * @brief Topup Category Type: TV
     */
    private View.OnClickListener topupTvClickListener = v -> {
        // TV: KH, LK and NE share the Khalti TV screen and UZ uses the Kupay SN screen, all with
        // category "TV"; other codes do nothing.
        Intent intent = null;
        switch (selectedNation) {
            case "KH":
            case "LK":
            case "NE":   //[네팔]
                intent = new Intent(activity, TopupKhaltiTvActivity.class);
                break;
            case "UZ":   //[우즈벡]
                intent = new Intent(activity, TopupKupaySNActivity.class);
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_category", "TV");
        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


    /*
     * @brief Topup Category Type: SHOPPING
     */
    private View.OnClickListener topupShoppingClickListener = v -> {
        // Shopping category is served only for "UZ", through the Kupay SN screen with category
        // "SHOPPING".
        Intent intent = null;
        switch (selectedNation){
            case "UZ":   //[우즈벡]
                intent = new Intent(activity, TopupKupaySNActivity.class);
                intent.putExtra("topup_category", "SHOPPING");
                break;
        }

        if (intent == null) return;
        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


    /*
     * @brief Topup Category Type: REALESTATE
     */
    private View.OnClickListener topupRealEstateClickListener = v -> {
        // Real estate is served only for "UZ", through the Kupay SN screen with category
        // "REALESTATE".
        Intent intent = null;
        switch (selectedNation) {
            case "UZ":   //[우즈벡]
                intent = new Intent(activity, TopupKupaySNActivity.class);
                intent.putExtra("topup_category","REALESTATE");
                break;
        }

        if (intent == null) return;
        intent.putExtra("topup_nation",selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


    /*
     * @brief Topup Category Type: GIFTCARD
     */
    private View.OnClickListener topupGiftCardClickListener = v -> {
        // The gift-card tile is served only for "MM", through the common buy-card screen with
        // category "GIFTCARD".
        Intent intent = null;
        switch (selectedNation) {
            case "MM":   //[미얀마]
                intent = new Intent(activity, TopupCommonBuyCardActivity.class);
                break;
        }

        if (intent == null) return;

        intent.putExtra("topup_category","GIFTCARD");
        intent.putExtra("topup_nation",selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    private View.OnClickListener topupGiftCardGoogleClickListener = v -> {
        // No switch: any code, even "", opens the common buy-card screen with category
        // "GOOGLEPLAYKR" and the current selectedNation.
        Intent intent = new Intent(activity, TopupCommonBuyCardActivity.class);
        intent.putExtra("topup_category", "GOOGLEPLAYKR");
        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


    /*
     * @brief Topup Category Type: Voucher (Recharge Voucher)
     */
    private View.OnClickListener topupVoucherClickListener = v -> {
        // Voucher is served only for "IN" (Indonesia), through the voucher pulsa screen with
        // category "VOUCHER".
        Intent intent = null;
        switch (selectedNation){
            case "IN":   //[인도]
                intent = new Intent(activity, TopupVoucherPulsaActivity.class);
                break;
        }

        if (intent == null) return;
        intent.putExtra("topup_category","VOUCHER");
        intent.putExtra("topup_nation",selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    /*
     * @brief Topup Category Type: Emoney (Electronic Money)
     */
    private View.OnClickListener topupEmoneyClickListener = v -> {
        // E-money always opens the e-money pulsa screen with category "EMONEY", whatever the code.
        Intent intent = new Intent(activity, TopupEmoneyPulsaActivity.class);
        intent.putExtra("topup_category","EMONEY");
        intent.putExtra("topup_nation",selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };

    /*
     * @brief Topup Category Type: GAME (Gcard)
     */
    private View.OnClickListener topupGcardClickListener = v -> {
        // default shares the "MM" branch, so every code except "VN" opens the common buy-card
        // screen. intent is therefore never null, and the following check never returns.
        Intent intent = null;
        switch (selectedNation) {
            case "VN":       //[베트남]
                intent = new Intent(activity,ScratchCardSanthecaoActivity.class);
                break;
            default:                            //[미얀마]
            case "MM":
                intent = new Intent(activity, TopupCommonBuyCardActivity.class);
                break;
        }

        if (intent == null) return;
        intent.putExtra("topup_category", "GCARD");
        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


    /*
     * @brief Topup Category Type: GAS
     */
    private View.OnClickListener topupGasClickListener = v -> {
        // Gas: LK opens the game pulsa screen, and every other code, through default, opens the
        // Kupay LN screen with category "GAS".
        Intent intent = null;
        switch (selectedNation) {
            case "LK":   //[스리랑카]
                intent = new Intent(activity, TopupGamePulsaActivity.class);
                break;
            default:                        //[우즈벡]
            case "UZ":
                intent = new Intent(activity, TopupKupayLNActivity.class);
                break;
        }

        if (intent == null) return;
        intent.putExtra("topup_category","GAS");
        intent.putExtra("topup_nation", selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


    /*
     * @brief Topup Category Type: HOMEPHONE
     */
    private View.OnClickListener topupHomePhoneClickListener = v -> {
        // Home phone sends a different category per country: LK opens the Khalti landline screen
        // with "LANDLINE", and UZ opens the voice screen with "HOMEPHONE". Other codes do nothing.
        Intent intent = null;
        String category = "";
        switch (selectedNation){
            case "LK":   //[스리랑카]
                intent = new Intent(activity, TopupKhaltiLandlineActivity.class);
                category = "LANDLINE";
                break;
            case "UZ": //[우즈벡]
                intent = new Intent(activity, TopupVoiceActivity.class);
                category = "HOMEPHONE";
                break;
        }

        if (intent == null) return;
        intent.putExtra("topup_category", category);
        intent.putExtra("topup_nation",selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


    /*
     * @brief Topup Category Type: ESERVICE
     */
    private View.OnClickListener topupEServiceClickListener = v -> {
        // E-service always opens the common service screen with category "ESERVICE" and the
        // current code.
        Intent intent = new Intent(activity, TopupCommonSeviceActivity.class);
        intent.putExtra("topup_category","ESERVICE");
        intent.putExtra("topup_nation",selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


    /*
     * @brief Topup Category Type: NEW GAME
     */
    private View.OnClickListener topupNewGameClickListener = v -> {
        // New game always opens the game pulsa screen with category "NEWGAME", unlike the
        // Indonesia-only game tile, which sends "GAME".
        Intent intent = new Intent(activity, TopupGamePulsaActivity.class);
        intent.putExtra("topup_category","NEWGAME");
        intent.putExtra("topup_nation",selectedNation);
        intent.putExtra("is_gift", is_gift);
        startActivity(intent);
    };


}
