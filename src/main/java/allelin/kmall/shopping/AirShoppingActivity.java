/*
 * Shows a nation-specific flight-search page in a WebView and links it to native features.
 * onCreate must build DataHolder, then ViewHolder (finds views and installs the web clients), then
 * ListenerHolder (wires the chat buttons through vh), and then run init, which fetches chat URLs
 * and loads the search URL with login and device parameters. The WebViewClient handles fare-rule
 * links, tel: links and a login-form URL that it turns into a native login. The WebChromeClient
 * opens a camera-or-gallery chooser whose result returns through onActivityResult to callbacks
 * kept in DataHolder. On destroy, a logged-in user is logged in again with the login key.
 */
package allelin.kmall.shopping;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.shopping.util.RealPathUtil;
import allelin.kmall.shopping.util.ShoppingApiUtil;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.util.SsoAES256Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AirShoppingActivity extends BaseNaviMenuActivity {

    private static final int PERM_REQCODE_CALL_PHONE = 100;
    static final String TAG = AirShoppingActivity.class.getSimpleName();

    private DataHolder dh;
    private ViewHolder vh;
    private ListenerHolder lh;
    private Context mContext;

    /**
     * These chat URLs start empty and are filled in asynchronously by init. While a URL is null or
     * empty, its button shows a loading toast instead of opening a link.
     */
    private String telegramChatUrl = "";
    private String kakaoChatUrl = "";
    private String faceBookChatUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_air_shopping);
        // ViewHolder must exist before ListenerHolder, because the ListenerHolder constructor
        // reads vh's buttons. ViewHolder can install the web clients because instance field
        // initializers have already run.
        dh=new DataHolder();
        vh=new ViewHolder();
        lh=new ListenerHolder();

        init();

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "\ud56d\uacf5(NEW)");
    }

    private void init(){
        mContext = this;
        // The response arrives later, and a missing key gives null. The error listener does
        // nothing, so on failure the fields stay empty and the buttons keep showing the loading
        // toast.
        RestApiUtil.requestCallCenterChatUrlInfo(this, (response ) -> {
                kakaoChatUrl = JsonUtil.getStringFrom(response, "kakao_chat_url", null);
                faceBookChatUrl = JsonUtil.getStringFrom(response, "facebook_chat_url", null);
                telegramChatUrl = JsonUtil.getStringFrom(response, "telegram_chat_url", null);

            },(errListener)->{

            }
        );

        PrefUtil prefUtil=new PrefUtil(this);
        String nationCode=prefUtil.getNation();

        // A guest keeps empty id and pw, so the page is opened with those parameters blank.
        String userId = "";
        String userPw = "";
        if(prefUtil.checkLogIn()) {
            userId = prefUtil.getKmallId();
        }

        if(prefUtil.checkLogIn()){
            userPw = prefUtil.getUserPw();
        }

        // getBaseUrl chooses the host by nation, and the query adds credentials, nation, language,
        // SDK level, app version, the fixed device type "a", the UUID and the model. Only the
        // password goes through Uri.encode.
        String url= String.format(Locale.KOREA,getBaseUrl()+
                "?id=%s&pw=%s&nation=%s&language=%s&channel=kmall-android&osVersion=%s&appVersion=%s&deviceType=%s&deviceUuid=%s&deviceModel=%s",
                userId,
                Uri.encode(userPw),
                nationCode,
                prefUtil.getLanguage(),
                Build.VERSION.SDK_INT,
                AppUtil.getVersionName(this),
                "a",
                AllelinUtil.getUUID(this),
                Build.MODEL
        );

        vh.wvAirShopping.loadUrl(url);

        // 텔레그램 버튼 표시
        switch (nationCode){
            case "ru":
            case "uz":
            case "kz":
            case "kg":{
                vh.ibTelegram.setVisibility(View.VISIBLE);
                break;
            }
            default:{
                vh.ibTelegram.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the search start page, cookies are cleared and the activity closes. On any other
        // page, WebView history is walked back first, and the activity closes only when no history
        // is left.
        if(vh.wvAirShopping.getUrl().contains("airSearchMobile.lts")){
            CookieManager.getInstance().removeAllCookie();
            super.onBackPressed();
        }else{
            if (vh.wvAirShopping.canGoBack()) {
                vh.wvAirShopping.goBack();
                vh.wvAirShopping.getUrl().contains("airSearchMobile.lts");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1, used by imageChooser, together with RESULT_OK delivers a file. API
        // 21 and later answers the array callback stored by onShowFileChooser; older versions
        // answer the single-Uri callback.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            if(Build.VERSION.SDK_INT >= 21) {
                if(null == dh.mFilePathCallback) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                // getResultUri falls back to the camera photo path when the intent has no data, so
                // the element can be null if no photo path was recorded.
                Uri[] results = new Uri[]{dh.getResultUri(intent)};
                dh.mFilePathCallback.onReceiveValue(results);
                dh.mFilePathCallback = null;
            } else {
                if(null == dh.mUploadMessage) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                Uri result = dh.getResultUri(intent);

                Log.d(getClass().getName(), "openFileChooser : "+result);
                dh.mUploadMessage.onReceiveValue(result);
                dh.mUploadMessage = null;
            }
            return;

        } else if (null != dh.mFilePathCallback){
            dh.mFilePathCallback.onReceiveValue(null);
            if (null != dh.mUploadMessage){

                dh.mUploadMessage.onReceiveValue(null);
            }
            dh.mFilePathCallback = null;
            dh.mUploadMessage = null;
        } else{
            if (null != dh.mUploadMessage){
                dh.mUploadMessage.onReceiveValue(null);
            }
            dh.mFilePathCallback = null;
            dh.mUploadMessage = null;
        }

        // super runs only on this path, because the success path returns early.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // After the grant, the tel: URL stored in dh is replayed through the client. The
            // permission check now passes, so the call starts.
            switch (requestCode){
                case Constants.PERM_REQCODE_CALL_PHONE:{
                    shoppingWebViewClient.shouldOverrideUrlLoading(vh.wvAirShopping, dh.telUrl);
                    break;
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        PrefUtil prefUtil = new PrefUtil(this);
        if(prefUtil.checkLogIn()){
            // Errors are ignored. A successful response goes to lh.loginByLoginKeyResponseListener
            // after this activity has begun to be destroyed.
            RestApiUtil.requestLogInWithLoginKey(this, prefUtil.getKmallId(), AllelinUtil.getPhoneNumber(this), AllelinUtil.getUUID(this), lh.loginByLoginKeyResponseListener, (errorListener)->{});
        }

        super.onDestroy();
    }

    /**
     * Holds the chooser callbacks that are waiting for a result, the camera file path set by
     * imageChooser, and the last tel: URL, which is kept so it can be replayed after permission is
     * granted.
     */
    private class DataHolder{
        private ValueCallback<Uri> mUploadMessage;
        private ValueCallback<Uri[]> mFilePathCallback;
        private String mCameraPhotoPath;
        public static final int INPUT_FILE_REQUEST_CODE = 1;
        public static final String TYPE_IMAGE = "image/*";

        public String telUrl;

        /**
         * If there is no intent or the data string is empty, the result is treated as a camera
         * capture. Example: data is null and mCameraPhotoPath is "file:/…/JPEG_x.jpg", so that Uri
         * is returned; if no path is set, the result is null. Otherwise the data string is used on
         * API 21 and later, and older versions build a file: URI from RealPathUtil.
         */
        Uri getResultUri(Intent data) {
            Uri result = null;
            if(null == data || TextUtils.isEmpty(data.getDataString())) {
                // 힌트 : 이부분이 카메라로 찍은 사진을 가져오는 부분이다.
                // If there is not data, then we may have taken a photo
                if(mCameraPhotoPath != null) {
                    result = Uri.parse(mCameraPhotoPath);
                }
            } else {
                String filePath = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    filePath = data.getDataString();
                } else {
                    filePath = "file:" + RealPathUtil.getRealPath(AirShoppingActivity.this, data.getData());
                }

                result = Uri.parse(filePath);
            }

            return result;
        }
    }

    /**
     * Looks up the views as soon as it is constructed, so setContentView must have run before it.
     */
    private class ViewHolder{
        public WebView wvAirShopping;
        public ImageButton ibKakao;
        public ImageButton ibFacebook;
        public ImageButton ibTelegram;

        public ViewHolder(){
            wvAirShopping=findViewById(R.id.wvAirShopping);
            ibKakao=findViewById(R.id.ibKakao);
            ibFacebook=findViewById(R.id.ibFacebook);
            ibTelegram=findViewById(R.id.ibTelegram);
            init();
        }

        public void init(){
            WebSettings ws = wvAirShopping.getSettings();
            ws.setJavaScriptEnabled(true);                  // 자바스크립트 사용
            ws.setAllowFileAccess(true);
            ws.setSaveFormData(false);
            ws.setBuiltInZoomControls(true);                // zoom 가능 여부
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);   // 디버그 빌드에서만 크롬 디버깅 허용
            // Passing true also clears the disk cache, so every new activity starts without cached
            // page files.
            wvAirShopping.clearCache(true);
            wvAirShopping.setWebViewClient(shoppingWebViewClient);
            wvAirShopping.setWebChromeClient(airShoppingWebChromeClient);

            // 3rd party cookie 허용 여부
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(wvAirShopping, true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }

           // 화면크기에 맞게 조절 하기 위해
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            findViewById(R.id.title_bar).setVisibility(View.GONE);

            // Both branches use a hardware layer. Only API 21 and later get the mixed-content
            // setting, because older versions lack it.
            if (Build.VERSION.SDK_INT >= 21) {
                ws.setMixedContentMode(0);
                wvAirShopping.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                wvAirShopping.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    /**
     * Its constructor attaches one shared click listener to all three chat buttons, so vh must
     * already be built.
     */
    private class ListenerHolder{

        public ListenerHolder() {
            vh.ibKakao.setOnClickListener(btnChatClickListener);
            vh.ibFacebook.setOnClickListener(btnChatClickListener);
            vh.ibTelegram.setOnClickListener(btnChatClickListener);
        }

        /**
         * The listener picks the URL by the clicked view's id. If that URL has not arrived yet, it
         * shows a toast and returns without starting an intent.
         */
        public View.OnClickListener btnChatClickListener = view -> {

            Uri uri = null;

            switch(view.getId()) {

                case R.id.ibKakao: {
                    if(kakaoChatUrl != null && !kakaoChatUrl.isEmpty()) {
                        uri = Uri.parse(kakaoChatUrl);
                    }else{
                        Toast.makeText(mContext, getString(R.string.loading_now), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    break;
                }

                case R.id.ibFacebook: {

                    if(faceBookChatUrl != null && !faceBookChatUrl.isEmpty()){
                        uri = Uri.parse(faceBookChatUrl);
                    }else{
                        Toast.makeText(mContext, getString(R.string.loading_now), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    break;
                }

                case R.id.ibTelegram: {
                    if(telegramChatUrl != null && !telegramChatUrl.isEmpty()){
                        uri = Uri.parse(telegramChatUrl);
                    }else{
                        Toast.makeText(mContext, getString(R.string.loading_now), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                }
            }

            // uri is always set here, because this listener is attached only to the three buttons
            // handled above. The URL opens in whichever external app handles ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        };

        /**
         * Handles the login-key response sent from onDestroy. Only result "1000" stores the
         * password and SNS id from the user object.
         */
        public Response.Listener<JSONObject> loginByLoginKeyResponseListener = (response) -> {

            String result = JsonUtil.getStringFrom(response, "result", "");

            if("1000".equals(result)) {
                JSONObject user = JsonUtil.getJSONObjectFrom(response, "user", null);

                // String.valueOf turns a null from JsonUtil into the text "null", which the checks
                // below then reject along with empty strings.
                String userPw = String.valueOf(JsonUtil.getStringFrom(user, "userPw", ""));
                String snsId = String.valueOf(JsonUtil.getStringFrom(user, "snsId", ""));

                if(!"".equalsIgnoreCase(userPw) && !"null".equalsIgnoreCase(userPw) && userPw != null){
                    editor.putString("user_pw",JsonUtil.getStringFrom(user, "userPw", ""));
                    editor.commit();
                }

                if(!"".equalsIgnoreCase(snsId) && !"null".equalsIgnoreCase(snsId) && snsId != null) {
                    editor.putString("sns_id",snsId);
                }
            }
        };
    }

    private WebViewClient shoppingWebViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.contains("airSearchMobile.lts")) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Fare-rule links open externally and are not loaded here. The login-form URL starts a
        // native login but then falls through, so the WebView still loads it. tel: links are
        // always consumed.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.contains("findFareRuleMobile.lts")){
               Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
               startActivity(intent);
               return true;
            }
            else if(url.contains("loginTypeCForm.lts")){
                Uri uri = Uri.parse(url);
                String userId = uri.getQueryParameter("id");
                String encUserPw = uri.getQueryParameter("pwd");
                String userPw = null;
                // If pwd is missing, userPw stays null and is passed on as null. The login runs
                // only when id is present and not empty.
                if(encUserPw != null){
                    userPw = SsoAES256Util.decrypt(encUserPw);
                }

                if(userId != null && ! userId.isEmpty()) {
                    ShoppingApiUtil.loginKmall(
                            AirShoppingActivity.this,
                            userId,
                            userPw,
                            new LogInResponseListener(userId, userPw),
                            new LogInErrorListener()
                    );
                }
            }

            if (url.startsWith("tel:")) {

                // The URL is stored first so that onRequestPermissionsResult can replay it once
                // permission is granted.
                dh.telUrl = url;

                if(ActivityCompat.checkSelfPermission(AirShoppingActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                }else{
                    // The grant result comes back to onRequestPermissionsResult with code 100.
                    ActivityCompat.requestPermissions(AirShoppingActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, Constants.PERM_REQCODE_CALL_PHONE);

                }
                return true;
            }


            // All other URLs load normally in the WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if(url.contains("loginTypeCForm.lts")){
                Uri uri = Uri.parse(url);
                String userId = uri.getQueryParameter("id");
                String encUserPw = uri.getQueryParameter("pwd");
                String userPw = null;
                if(encUserPw != null){
                    userPw = SsoAES256Util.decrypt(encUserPw);
                }

                if(userId != null && ! userId.isEmpty()) {
                    ShoppingApiUtil.loginKmall(
                            AirShoppingActivity.this,
                            userId,
                            userPw,
                            new LogInResponseListener(userId, userPw),
                            new LogInErrorListener()
                    );
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

    };


    private WebChromeClient airShoppingWebChromeClient = new WebChromeClient() {
        // No new WebView is created: the current view goes into the transport, so the page's new
        // window loads in this same WebView after DOM storage, scripts, file access and content
        // access are enabled on it.
        @Override
        public boolean onCreateWindow(WebView view,boolean isDialog,boolean isUserGesture,Message resultMsg)
        {

            WebSettings settings = view.getSettings();

            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);

            view.setWebChromeClient(this);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return false;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

            finish();

        }

        @Override
        public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback still waiting is answered with null before it is replaced, so that only
            // one callback waits at a time. Returning true tells WebView that the app will deliver
            // the result.
            if(null != dh.mFilePathCallback ) {
                dh.mFilePathCallback.onReceiveValue(null);
            }
            dh.mFilePathCallback = filePathCallback;

            imageChooser();
            return true;
        }

        // The camera option is added only if some app resolves ACTION_IMAGE_CAPTURE and a temp
        // file can be created. Otherwise the chooser offers only the image picker.
        private void imageChooser(){
            // Cameras Intent : 촬영 후 결과물을 dh.mCameraPhotoPath로 전달해줌
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {

                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", dh.mCameraPhotoPath);
                } catch (IOException ex) {
                    Log.e(getClass().getName(), "Unable to create Image File", ex);
                }

                if(photoFile != null) {
                    // getResultUri later reads this path when the camera returns without data.
                    dh.mCameraPhotoPath = "file:"+photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // Get Content Intent
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType(DataHolder.TYPE_IMAGE);

            Intent[] intentArray;
            if(null != takePictureIntent){
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            // The chooser's main intent is the image picker, the camera goes in as an extra
            // initial option, and the result arrives in onActivityResult with request code 1.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, DataHolder.INPUT_FILE_REQUEST_CODE);
        }

        private File createImageFile() throws IOException {
            // The name is "JPEG_", then the time as yyyyMMdd_HHmmss, then "_", and createTempFile
            // adds a unique suffix and ".jpg" in the public Pictures directory.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            return File.createTempFile(imageFileName, ".jpg", storageDir);
        }

    };

    /**
     * Keeps the id and the decrypted password taken from the login-form URL, so both can be stored
     * when the login succeeds.
     */
    private class LogInResponseListener implements Response.Listener<JSONObject> {

        private String userId;
        private String userPw;

        public LogInResponseListener(String userId, String userPw) {
            this.userId = userId;
            this.userPw = userPw;
        }

        @Override
        public void onResponse(JSONObject jsonObject) {

            String result = "";
            try {
                // If the result key is missing, the stack trace is printed and the response is
                // dropped with nothing shown.
                result = jsonObject.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // Result codes other than these three are ignored silently.
            switch(result) {
                // 미가입
                case "4101": {
                    new CustomAlertDialog(AirShoppingActivity.this, getString(R.string.login_alert)).show();
                    break;
                }
                // 비밀번호 불일치
                case "4102": {
                    new CustomAlertDialog(AirShoppingActivity.this, getString(R.string.login_alert2)).show();
                    break;
                }
                // 정상 로그인
                case "1000": {
                    SharedPreferences.Editor editor = getSharedPreferences("KMALL", MODE_PRIVATE).edit();

                    try {

                        String profileNicknameValue = "";
                        String profileIdxValue = "";
                        String profileImgValue = "";

                        // Each profile field is stored only when it is not empty and not the text
                        // "null"; otherwise an empty string is stored. A missing key makes
                        // getString throw, which skips the commit and handleLogIn.
                        if(!jsonObject.getString("profile_nickname").equalsIgnoreCase("") && !jsonObject.getString("profile_nickname").equalsIgnoreCase("null")) {
                            profileNicknameValue = jsonObject.getString("profile_nickname");
                        }

                        if(!jsonObject.getString("profile_idx").equalsIgnoreCase("") && !jsonObject.getString("profile_idx").equalsIgnoreCase("null")) {
                            profileIdxValue = jsonObject.getString("profile_idx");
                        }

                        if(!jsonObject.getString("profile_img").equalsIgnoreCase("") && !jsonObject.getString("profile_img").equalsIgnoreCase("null")) {
                            profileImgValue = jsonObject.getString("profile_img");
                        }

                        // ut_money and login_key are stored as they arrive, and if either is
                        // missing the whole save is abandoned.
                        editor.putString("money", jsonObject.getString("ut_money"));
                        editor.putString("user_id", userId);
                        editor.putString("user_pw", userPw);
                        editor.putString("profile_nickname", profileNicknameValue);
                        editor.putString("profile_idx", profileIdxValue );
                        editor.putString("profile_img", profileImgValue);
                        editor.putString("login_key",jsonObject.getString("login_key"));
                        editor.commit();

                        handleLogIn(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    private class LogInErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Login failures are only logged, and the page gets no feedback.
            Log.d(TAG, "LogInErrorListener.onErrorResponse: s"+error.getMessage());
        }
    }

    /**
     * Request code 100 is used both when asking for CALL_PHONE and when matching the result.
     */
    private class Constants{
        public static final int PERM_REQCODE_CALL_PHONE = 100;
    }


    /**
     * Maps the nation code to a search host. kr and id share the kr host, kz and kg use the ru
     * host, and any other code gets the en host; for example, "kg" gives the ru URL. A null code
     * makes the string switch throw NullPointerException.
     */
    private String getBaseUrl(){
        PrefUtil prefUtil = new PrefUtil(this);
        String nationCode = prefUtil.getNation();
        String baseUrl;

        switch(nationCode){
            case "kr":
            case "id":{ // 인니 국내예약 url 사용
                baseUrl = "https://kr.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
            case "th":
                baseUrl = "https://th.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            case "ru":{
                baseUrl = "https://ru.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
            case "uz":{
                baseUrl = "https://uz.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
            case"kz":{ // 카자흐스탄
                baseUrl = "https://ru.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
            case "kg":{ // 키르키즈스탄
                baseUrl = "https://ru.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
            case "vn":{ // 베트남
                baseUrl = "https://vn.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
            case "kh":{ // 캄보디아
                baseUrl = "https://kh.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
            case "cn":{ // 중국
                baseUrl = "https://cn.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
            default: {
                baseUrl = "https://en.airbooking.example/mobile/fr/airSearchMobile.lts";
                break;
            }
        }
        return baseUrl;
    }

}
