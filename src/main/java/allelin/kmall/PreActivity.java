/*
 * Launch screen: it shows a full-screen intro and routes the user after a one-second delay, using
 * flags in the "KMALL" preferences. On first run it opens PermissionActivity and stays on the back
 * stack; once permissions is true it calls checkInfo. checkInfo registers a local receiver, then
 * picks the SNS login, nation selection, agreement or main screen from is_first, log_in, user_id,
 * nation and language, and finishes. onNewIntent runs checkInfo again when PermissionActivity
 * returns here. onResume maps the stored language code to a locale for the resources.
 */
package allelin.kmall;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.NetworkUtil;

import java.util.Locale;

public class PreActivity extends AppCompatActivity {

    // context
    Context mContext;
    Resources mRes;

    // utils
    private TextView tvIntro;
    private final String TAG = "PreActivity";

    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private boolean isReceiverRegistered;

    // 오버레이 권한 요청 시 필요
    public static final int PERM_REQUEST_CODE_DRAW_OVERLAYS = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre);

        // context
        mContext = this;

        // utils
        mRes = getResources();

        // sharepreference
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();
        Log.d(TAG,"KMALL 시작 !");
        tvIntro = (TextView) findViewById(R.id.tvIntro);

        // 상태바 없애기
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        tvIntro.setText(getString(R.string.logo_sub));
        Log.d(TAG,tvIntro.getText().toString());

        // 첫실행 여부 확인
        Log.d(TAG,"permission_first:"+pref.getBoolean("permission_first",true));
        Log.d(TAG,"permissions:"+pref.getBoolean("permissions",false));

        // The handler posts to the main looper, so the routing runs on the UI thread about 1000 ms
        // later. If permission_first is false and permissions is false, no screen is started and
        // the intro stays visible. The security provider update runs in every branch.
        new Handler().postDelayed(() -> {
            if (pref.getBoolean("permission_first", true))  { // 앱 처음실행
                Intent intent = new Intent(PreActivity.this, PermissionActivity.class);
                // This activity is not finished here, so the later return intent from
                // PermissionActivity reaches this same instance through onNewIntent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }  else {  // 권한수락
                if(pref.getBoolean("permissions",false)){
                    checkInfo();
                }
            }
            NetworkUtil.updateAndroidSecurityProvider(PreActivity.this);
        }, 1000);


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // With no stored language the default is "kr". Codes are compared
                // case-insensitively with the locale's string form, and some are mapped to
                // language tags: a stored "vn" becomes "vi", so Vietnamese resources are chosen.
                // Codes with no mapping, such as "en", pass through unchanged.
                Locale locales = Locale.forLanguageTag(pref.getString("language", "kr"));
                Configuration conf = new Configuration();
                conf.locale = locales;
                Log.d(TAG,"locale : "+locales.toString());

                if ("vn".equalsIgnoreCase(locales.toString())) {
                    conf.locale = Locale.forLanguageTag("vi");
                } else if ("mm".equalsIgnoreCase(locales.toString())) {
                    conf.locale = Locale.forLanguageTag("my");
                } else if ("np".equalsIgnoreCase(locales.toString())) {
                    conf.locale = Locale.forLanguageTag("ne");
                } else if ("kh".equalsIgnoreCase(locales.toString())) {
                    conf.locale = Locale.forLanguageTag("km");
                } else if ("cn".equalsIgnoreCase(locales.toString())) {
                    conf.locale = Locale.forLanguageTag("zh");
                }

                // Running this in onResume reapplies the stored language each time the screen
                // returns to the foreground; any exception is only logged.
                getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * singleTop
     * 싱글탑 액티비티는 현재 액티비티와 이전 액티비티가 같을 경우, 현재 액티비티를 라이프사이클을 건드리지 않고
     * 해당 액티비티를 최상위 스택으로 가져오고 그 과정에서 기존에 써있었던 내용들은 onNewIntent에서 처리한다.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Ignores the new intent unless PermissionActivity has stored permissions true.
        if(pref.getBoolean("permissions",false)){
            checkInfo();
        }
    }
    // 회원 체크 - 다음 액티비티 이동 ------------------------------------------------------------
    public void checkInfo () {
        Log.d(TAG,"권한 체크 완료");
        // 회원/비회원정보, 언어 type
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
                if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
                    System.out.println("sms 옴");
                }
            }
        };
        registerReceiver();
        Log.d(TAG,"is_first : "+pref.getBoolean("is_first",false));
        // A missing is_first counts as false, so routing falls to the returning-user branch.
        if(pref.getBoolean("is_first",false)){ // 회원구분 - 최초실행, 기존회원, kmall회원.

            Log.d(TAG, "첫 실행 ");
            try {
                // When log_in is set, an empty user_id sends the user to SNS login; otherwise the
                // user goes straight to main.
                if (pref.getBoolean("log_in", false)) {// sns연동회원
                    Log.d(TAG, "신규 회원  / SNS 연동 회원");

                    if (pref.getString("user_id", "").equalsIgnoreCase("") ||pref.getString("user_id", "") == null) {
                        Intent intent = new Intent(PreActivity.this, LogInSNSActivity.class);
                        startActivity(intent);
                    } else {
                        AppUtil.goToMain(PreActivity.this);
                    }

                } else { // kmall 회원
                    Log.d(TAG, "기존 회원 / kmall 회원 ");
                    AppUtil.goToMain(PreActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.goToMain(PreActivity.this);
            }
        } else { // 기존 가입 - 로그인 상태 /로그인 상태 외
            Log.d(TAG, "log_in : " + pref.getBoolean("log_in", false));
            // For a returning user, a stored user_id goes straight to main; an empty one is
            // decided by log_in, then by nation and language.
            if (pref.getString("user_id", "").equalsIgnoreCase("") || pref.getString("user_id", "") == null) {
                if (pref.getBoolean("log_in", false)) {
                    Log.d(TAG, "첫 실행이 아니고 약관 확인 ");
                    Intent intent = new Intent(PreActivity.this, LogInSNSActivity.class);
                    startActivity(intent);
                } else {
                    // If either nation or language is empty, nation selection opens; if both are
                    // set, the agreement screen opens.
                    if (pref.getString("nation", "") == null || "".equalsIgnoreCase(pref.getString("nation", "")) ||
                        pref.getString("language", "") == null || "".equalsIgnoreCase(pref.getString("language", ""))) {
                        //국가 , 언어가 없을 경우
                        //국가, 언어 선택화면으로 이동
                        Log.d(TAG, "첫 실행이 아니고 언어 선택 안함 ");
                        Intent intent = new Intent(PreActivity.this, SelectNationActivity.class);
                        startActivity(intent);
                    }else{
                        Log.d(TAG, "첫 실행이 아니고 언어 선택 하고 동의 안함 ");
                        Intent intent = new Intent(PreActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                Log.d(TAG, "첫 실행이 아니고 로그인");
                AppUtil.goToMain(PreActivity.this);
            }
        }
        // Runs after whichever screen was started, so back from that screen does not return to the
        // intro.
        finish();
    }



    private void registerReceiver() {
        isReceiverRegistered = false;
        System.out.println("check registerReceiver true ");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        isReceiverRegistered = true;
    }


    // 권한 설정 화면으로 안내하는 alert
    public void showAlert(Context context, String title, String message) {
        // setCancelable(false) means the dialog can only be dismissed with one of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.no), (dialog, which) -> {
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        builder.setNegativeButton(context.getResources().getString(R.string.yes), (dialog, which) -> {
            // Started for result 2001, so returning from the settings page ends the process in
            // onActivityResult.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent,2001);
        });

        builder.setTitle(title);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult " + requestCode);

        // Returning from the settings page finishes the activity and ends the process.
        if (requestCode == 2001) {
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        if (requestCode == PERM_REQUEST_CODE_DRAW_OVERLAYS) {
            // canDrawOverlays exists only from API 23 (M), hence the guard; a missing overlay
            // permission is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    System.out.println("머냐;??");
                }
            }
        }
    }
}
