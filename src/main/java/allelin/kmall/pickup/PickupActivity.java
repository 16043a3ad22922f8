/*
 * Hosts the pickup web service in a WebView. onCreate logs the user in by POSTing stored
 * credentials and device data, and the page then drives native features through a JavaScript
 * bridge named kmallApp. The payment and address bridge calls open native activities for a result,
 * and onActivityResult hands the outcome back to the page by evaluating payment.setResult or
 * address.setResult. A volatile trustedPage flag, recomputed by the WebViewClient at each page
 * start, lets payment, address and qna run only while the current page's scheme, host and port
 * match the service base URL. tel: links become direct calls, with CALL_PHONE requested first and
 * the link replayed once granted.
 */
package allelin.kmall.pickup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import allelin.kmall.AddressForGiftActivity;
import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.CardCash2Activity;
import allelin.kmall.R;
import allelin.kmall.board.QnaInsertActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

public class PickupActivity extends BaseNaviMenuActivity {

    private final String TAG = PickupActivity.class.getSimpleName();
    /**
     * Base of the login URL and the reference for isPickupUrl, so changing it also changes which
     * pages may use the bridge methods that check trustedPage.
     */
    private final String PICKUP_SVC_URL = "https://pickup.service.example";
    private final int RESULT_QNA = 900;

    Context context;
    WebView webView;

    /**
     * Shared by the tel: permission request and onRequestPermissionsResult, which replays telUrl
     * when this code comes back granted.
     */
    private static final int PERM_REQCODE_CALL_PHONE = 100;    // 전화 걸기

    /**
     * Last URL seen by shouldOverrideUrlLoading, kept so that a tel: link can be retried after the
     * CALL_PHONE grant arrives.
     */
    public String telUrl = "";

    // The first page is the pickup page that onCreate posts to; onPageStarted checks each page after it.
    private volatile boolean trustedPage = true;

    /**
     * All settings and both clients are installed before the single postUrl at the end, so the
     * first page already runs with JavaScript, the bridge and pickupWebViewClient in place.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        context = this;

        //web view setting
        webView = (WebView) findViewById(R.id.wvShopping);
        webView.clearCache(true);
        // The bridge is reachable from any page loaded in this WebView, not only pickup pages,
        // which is why payment, address and qna each test trustedPage themselves.
        webView.addJavascriptInterface(new AndroidWebBridge(this), "kmallApp");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        // Page scripts get DOM storage, while LOAD_NO_CACHE together with clearCache makes each
        // load fetch from the network.
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.reload();

        webView.setWebChromeClient(new WebChromeClient() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Returning false declines every request for a new window, so links or scripts
                // asking for a popup do not open one.
                return false;
            }
        });

        webView.setWebViewClient(pickupWebViewClient);

        // Both branches set a hardware layer; only the mixed content mode depends on the version,
        // because that setting exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Remote debugging follows the FLAG_DEBUGGABLE bit of the application's flags, so it is on
        // for debuggable builds and off otherwise.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        PrefUtil util = new PrefUtil(PickupActivity.this);

        String Id = util.getKmallId();
        String Pw = util.getUserPw();
        String phoneNo = AllelinUtil.getPhoneNumber(PickupActivity.this);
        String custType = "";
        // Id must be non-null here, otherwise length() throws; an empty id gives custType N and
        // any other id gives M.
        if ("".equals(Id) || Id.length() == 0) {
            custType = "N";
        } else {
            custType = "M";
        }

        // Intent 파라미터 받아오기
        String page = "";
        Intent i = getIntent();
        if (i.hasExtra("page")) {
            page = i.getStringExtra("page");
        }

        // Builds a form-style body such as Id=a%20b&Pw=...&phoneNo=...; only Id and Pw pass
        // through Uri.encode, so every other value is sent as it is.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(String.format("Id=%s", Uri.encode(Id)));
        strBuilder.append(String.format("&Pw=%s", Uri.encode(Pw)));
        strBuilder.append(String.format("&phoneNo=%s", phoneNo));
        strBuilder.append(String.format("&custType=%s", custType));
        strBuilder.append(String.format("&nationCode=%s", util.getNation()));
        strBuilder.append(String.format("&osVersion=%s", Build.VERSION.SDK_INT));
        strBuilder.append(String.format("&appVersion=%s", AppUtil.getVersionName(PickupActivity.this)));
        strBuilder.append(String.format("&deviceType=a"));
        strBuilder.append(String.format("&deviceUuid=%s", AllelinUtil.getUUID(PickupActivity.this)));
        strBuilder.append(String.format("&deviceModel=%s", android.os.Build.MODEL));

        // Stored languages ph and lk are sent as en, while any other code passes through
        // unchanged, for example ko stays ko.
        if ("ph".equals(util.getLanguage()) || "lk".equals(util.getLanguage())) {
            strBuilder.append(String.format("&langCode=%s", "en"));
        } else {
            strBuilder.append(String.format("&langCode=%s", util.getLanguage()));
        }


        // postUrl sends the body as a POST to the Usercheck page; getBytes uses the platform
        // default charset, which is UTF-8 on Android.
        webView.postUrl(PICKUP_SVC_URL + "/login/Usercheck", strBuilder.toString().getBytes());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Unregisters the bridge under the same name it was added with in onCreate.
        webView.removeJavascriptInterface("kmallApp");
        super.onDestroy();
    }

    @SuppressWarnings({"unused"})
    @Override
    public void onBackPressed() {
        // getUrl is null before any page loads. On a page whose URL contains serviceIntro, back
        // clears every cookie in the app-wide CookieManager and leaves; elsewhere it walks WebView
        // history and leaves only when none is left.
        String url = webView.getUrl();
        if (url != null && url.contains("serviceIntro")) {
            CookieManager.getInstance().removeAllCookie();
            super.onBackPressed();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Only asks for READ_CONTACTS; the answer arrives in onRequestPermissionsResult under
     * PICK_CONTACT_PERMISSION, and after a grant the picker opens on the page's next address()
     * call.
     */
    public void checkCommissionsPhone() {
        // 연락처를 읽기위한 퍼미션 체크
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_CONTACTS},
                PICK_CONTACT_PERMISSION);
    }

    private static final int PICK_CONTACT_PERMISSION = 0x00004D;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only a non-empty result whose first entry is granted is acted on; a denial, or the empty
        // arrays of a cancelled request, falls through with no effect.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == PICK_CONTACT_PERMISSION) {

                System.out.println(grantResults.length + " , " + permissions.length);
                for (int i = 0; i < permissions.length; i++) {
                    System.out.println(grantResults.length + " , " + permissions.length);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showAlert(PickupActivity.this, null, getResources().getString(R.string.app_permission_warning));
                        return;
                    }
                }
            } else if (requestCode == PERM_REQCODE_CALL_PHONE) {
                // Replays the tel: URL stored before the prompt; with the permission now held,
                // this call starts the phone call directly.
                pickupWebViewClient.shouldOverrideUrlLoading(webView, telUrl);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 25 comes from payment(): the resultInfo string from CardCash2Activity goes to
        // the page's payment.setResult.
        if (requestCode == 25) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("resultInfo");
                // The value is placed between single quotes inside the script, so a result abc
                // becomes payment.setResult('abc').
                callJavascript(String.format(Locale.KOREA, "payment.setResult('%s')", result));
            }
        } else if (requestCode == 700) {
            if (resultCode == RESULT_OK) {
                // Request 700 comes from address(). A RESULT_OK reply must carry phone_no, since
                // replaceAll is called on it directly; dashes are stripped, so 1-23-45 becomes
                // 12345, before AllelinUtil.parsePhoneNumber runs.
                String phoneNumber = data.getStringExtra("phone_no").replaceAll("-", "");
                String result = AllelinUtil.parsePhoneNumber(phoneNumber);
                callJavascript(String.format(Locale.KOREA, "address.setResult('%s')", result));
            }
        } else if (requestCode == RESULT_QNA) {
            if (resultCode == RESULT_OK) {
            }
        } else if (requestCode == 11) {
            // Request 11 with result code 2 restarts the activity with its own intent, which runs
            // onCreate and the login POST again.
            if (resultCode == 2) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private WebViewClient pickupWebViewClient = new WebViewClient() {

        @SuppressWarnings("deprecation")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recomputed at each page start, before that page's scripts run, so the flag always
            // describes the page now loading.
            trustedPage = isPickupUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @SuppressWarnings({"unused"})
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is recorded, not only tel: ones, so telUrl always holds the latest
            // navigation.
            telUrl = url;
            if (telUrl.startsWith("tel:")) {
                // 전화 권한 체크
                if (ActivityCompat.checkSelfPermission(PickupActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // 권한 있는 상태
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    // 권한 없어서 권한요청
                    ActivityCompat.requestPermissions(PickupActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            PERM_REQCODE_CALL_PHONE);
                }
                // A tel: link never loads in the WebView; returning true consumes it whether the
                // call starts now or waits for the permission.
                return true;
            } else {
                // Any other URL gets the default handling, which lets the WebView load it itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };

    /**
     * A URL with the same scheme and host and no explicit port matches. Adding a port such as 443
     * fails the match, because getPort returns -1 when no port is written, and so does switching
     * the scheme to http. String.valueOf turns a missing scheme or host into the text null, so
     * equalsIgnoreCase is never handed null.
     */
    private boolean isPickupUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri u = Uri.parse(url);
        Uri base = Uri.parse(PICKUP_SVC_URL);
        return base.getScheme().equalsIgnoreCase(String.valueOf(u.getScheme()))
                && base.getHost().equalsIgnoreCase(String.valueOf(u.getHost()))
                && base.getPort() == u.getPort();
    }

    private void callJavascript(String javascript) {
        System.out.println("CONSOLE : " + javascript);
        // The prefix parses as a JavaScript statement label, so the rest still runs as a script.
        // Callers must be on the UI thread, as onActivityResult is, and the value the script
        // returns is ignored.
        webView.evaluateJavascript("javascript : " + javascript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * The dialog can't be dismissed with back. The positive button, labelled with R.string.no,
     * only closes it, while the negative one, labelled yes, opens this app's system details page.
     */
    public void showAlert(Context context, String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false); // 백버튼 막기
        builder.setPositiveButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // 아니오 버튼 클릭
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // 네 버튼 클릭
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 2001);
            }
        });
        builder.setTitle(title);
        builder.show();
    }

    /**
     * 자바 스크립트 연결을 하기위한 인터페이스 선언
     */
    @SuppressWarnings({"unused"})
    private class AndroidWebBridge {
        private Context context;

        public AndroidWebBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void payment(String result) {        // 결제하기
            // Bridge methods run on a WebView background thread rather than the UI thread;
            // trustedPage is volatile so that this thread sees the value most recently written by
            // onPageStarted.
            if (!trustedPage) {
                return;
            }
            // result must be a JSON object with service_id, cust_id, cust_type, billing_no,
            // etc_code and recharge_amount; a missing key makes get return null and the chained
            // call throws, while content alone is optional and defaults to PICKUP.
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            Log.i("console", jsonObject.toString());
            String serviceId = "";
            String custId = "";
            String custType = "";
            String billingNo = "";
            String userName = "";
            String etcCode = "";
            int rechargeAmount = 0;

            serviceId = jsonObject.get("service_id").getAsString();
            custId = jsonObject.get("cust_id").getAsString();
            custType = jsonObject.get("cust_type").getAsString();
            billingNo = jsonObject.get("billing_no").getAsString();
            if (jsonObject.has("content")) {
                userName = jsonObject.get("content").getAsString();
            } else {
                userName = "PICKUP";
            }
            etcCode = jsonObject.get("etc_code").getAsString();
            // getAsInt also accepts a numeric string, so both 5000 and "5000" yield 5000.
            rechargeAmount = jsonObject.get("recharge_amount").getAsInt();

            // The single userName value fills the name, type, item, content and service-type
            // extras alike; the amount goes both as int charge_amount and as string card_price,
            // for example 5000 and "5000".
            Intent intent = new Intent(PickupActivity.this, CardCash2Activity.class);
            intent.putExtra("charge_amount", rechargeAmount);
            intent.putExtra("card_price", String.valueOf(rechargeAmount));
            intent.putExtra("card_cnt", "1");
            intent.putExtra("card_name", userName);
            intent.putExtra("card_type", userName);
            intent.putExtra("item_name", userName);
            intent.putExtra("item_code", userName);
            intent.putExtra("charge_phone", "");    // 충전 대상자
            intent.putExtra("work_type", "");       // 즉시충전
            intent.putExtra("content", userName);
            intent.putExtra("service_id", serviceId);
            intent.putExtra("service_type", userName);
            intent.putExtra("billing_no", billingNo);
            // Code 25 routes the reply to the payment branch of onActivityResult.
            startActivityForResult(intent, 25);
        }

        @JavascriptInterface
        public void address() {
            if (!trustedPage) {
                return;
            }
            // 전화번호 가져오기
            // 연락처 권한 체크
            if (ActivityCompat.checkSelfPermission(PickupActivity.this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(PickupActivity.this, AddressForGiftActivity.class);
                intent.putExtra("gift_type", "pickup");
                // Code 700 routes the chosen contact to the address branch of onActivityResult.
                startActivityForResult(intent, 700);
            } else {
                // 권한없다. 권한요청.
                checkCommissionsPhone();
            }
        }

        @JavascriptInterface
        public String send(String result) {
            Log.i("console", result);
            return "it is default response";
        }

        @JavascriptInterface
        public void showToastMessage(final String s) {
            // A Toast has to be shown from the UI thread, so the bridge thread posts the work
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Message : " + s, Toast.LENGTH_LONG).show();
                }
            });
        }

        @JavascriptInterface
        public void qna() {
            if (!trustedPage) {
                return;
            }
            // Opens the Q&A form without asking for a result.
            Intent intent = new Intent(context, QnaInsertActivity.class);
            startActivity(intent);
        }
    }
}
