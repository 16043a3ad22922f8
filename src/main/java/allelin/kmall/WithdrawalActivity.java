/*
 * Runs account withdrawal through a web page and then finishes it on the device. onCreate reads
 * the user id from the launching intent, builds a Google sign-in client when the stored login type
 * is Google, installs a WebViewClient that watches navigations, and POSTs the id to the deletion
 * page. When the page navigates to a URL containing confirm, result= and userId=, a true result
 * reauthenticates and deletes the Firebase user with the stored Facebook or Google credential,
 * signs out, and wipes saved login state through clearAppData. A false result shows a failure
 * dialog. Both shouldOverrideUrlLoading overloads repeat the same logic and share state through
 * the "KMALL" preferences and the Google client field.
 */
package allelin.kmall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import allelin.kmall.databinding.ActivityWithdrawalBinding;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.user.WebAndroidBridge;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.apache.http.util.EncodingUtils;

public class WithdrawalActivity extends AppCompatActivity {
    /**
     * Handle to the private "KMALL" preferences: read for logInType and the stored credentials,
     * and reset by clearAppData once withdrawal succeeds.
     */
    private SharedPreferences pref;
    /**
     * Target of the form POST at the end of onCreate; the page it loads is watched by the
     * WebViewClient for the confirm navigation.
     */
    private String KMALL_WITHDARAWAL_URL = "https://mall-server.example:8444/pdsapp/km/user/delete";
    private ActivityWithdrawalBinding withdrawalBinding;
    /**
     * Replaced in onCreate by the "userId" intent extra, then URL-encoded into the POST body.
     */
    private String userId = "";
    private GoogleSignInOptions gso;
    /**
     * Built only when the stored login type is Google; the Google branch uses it after deletion to
     * sign out of Google as well as Firebase.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout through data binding; every later WebView call goes through
        // withdrawalBinding.webView.
        withdrawalBinding = DataBindingUtil.setContentView(this, R.layout.activity_withdrawal);
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);

        // The id comes from the caller's intent, not from preferences, so the caller must put it
        // under the "userId" key.
        userId = getIntent().getStringExtra("userId");
        Log.d("Delete User", "get userId: " + userId);

        // The Google client is only needed to sign out after a Google account is deleted, so other
        // login types leave gso and mGoogleApiClient null.
        if("Google".equalsIgnoreCase(pref.getString("logInType", ""))){
            // Options ask for an ID token and the email, passing the stored "credential"
            // preference to requestIdToken.
            gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(pref.getString("credential", ""))
                    .requestEmail()
                    .build();

            // enableAutoManage ties the client's connection to this activity's lifecycle, so it
            // connects as the activity starts; a connection failure is only logged.
            mGoogleApiClient = new GoogleApiClient
                    .Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.e("currentUser", "Login fail");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        // Every navigation the WebView reports is routed through this client, and both overloads
        // return true for all of them.
        withdrawalBinding.webView.setWebViewClient(new WebViewClient(){
            // String overload, used by WebView on API levels below N; the WebResourceRequest
            // overload below handles newer devices.
            @SuppressWarnings({ "deprecation" })
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Plain substring checks on the whole URL, so for example
                // ".../confirm?result=true&userId=abc" matches; a URL missing any of the three
                // parts skips all handling but is still blocked by the final return true.
                if(url.contains("confirm") && url.contains("result=") && url.contains("userId=")){
                    Uri uri = Uri.parse(url);
                    // parseBoolean yields true only for "true" in any letter case; a missing
                    // parameter or a value such as "1" gives false and leads to the failure
                    // dialog.
                    boolean result = Boolean.parseBoolean(uri.getQueryParameter("result"));
                    // The id from the page is only logged; deletion acts on whoever is signed in
                    // to Firebase, not on this value.
                    String userID = uri.getQueryParameter("userId");

                    Log.e("Delete User", "result : " + result);
                    Log.e("Delete User", "userID : " + userID);

                    if(result == true) {
                        // 이미 회원탈퇴 처리된 경우
                        if(FirebaseAuth.getInstance().getCurrentUser() == null) {
                            // With no signed-in Firebase user there is nothing to reauthenticate
                            // or delete, so local state is cleared, success is reported, and the
                            // method returns before reaching the provider branches.
                            SharedPreferences.Editor editor = pref.edit();
                            clearAppData(editor);
                            // Success dialog ("withdrawal completed") passes 9999 as a third
                            // argument; every success path does this, while failure dialogs use
                            // the two-argument form.
                            new CustomAlertDialog(WithdrawalActivity.this, "탈퇴 완료되었습니다.", 9999).show();
                            return true;
                        }


                        Log.d("Delete User", "loginType:" + pref.getString("logInType", ""));
                        // Non-null here because the null case returned above.
                        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        // The stored login type picks the provider; a type that is neither
                        // Facebook nor Google falls through with no Firebase call and no dialog.
                        if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                            // Uses "credential_facebook" when it is non-empty and otherwise falls
                            // back to the shared "credential" value as the Facebook access token.
                            AuthCredential credential = FacebookAuthProvider.getCredential(
                                    (!pref.getString("credential_facebook", "").isEmpty())?pref.getString("credential_facebook", ""):pref.getString("credential", "")
                            );

                            // Reauthenticate with the stored credential before deleting the account
                            user.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // Deletion is started only inside the reauthentication success
                                    // callback, so a failed reauthentication never reaches
                                    // user.delete().
                                    if (task.isSuccessful()) {
                                        Log.d("Delete User", "facebook reauthenticate task isSuccessful");
                                        user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Log.d("Delete User", "facebook 탈퇴 task isSuccessful");
                                                    // After the account is deleted, both the Firebase
                                                    // session and the Facebook SDK login are ended
                                                    // before local data is wiped.
                                                    FirebaseAuth.getInstance().signOut();
                                                    LoginManager.getInstance().logOut();

                                                    // Local state is cleared only after Firebase
                                                    // confirms deletion; on failure the preferences keep
                                                    // their login data.
                                                    SharedPreferences.Editor editor = pref.edit();
                                                    clearAppData(editor);

                                                    new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 완료되었습니다.", 9999).show();
                                                } else {
                                                    Log.d("Delete User", "facebook 탈퇴 task fail");
                                                    // Failure dialog ("withdrawal request failed, please
                                                    // retry") is shown for deletion errors here and for
                                                    // reauthentication errors below.
                                                    new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                                                }
                                            }
                                        });
                                    }
                                    else {
                                        Log.d("Delete User", "facebook reauthenticate task fail");
                                        new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                                    }
                                }
                            });


                        } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                            // The stored "credential" string is used as the Google ID token, with
                            // no access token.
                            AuthCredential credential = GoogleAuthProvider.getCredential(
                                    pref.getString("credential", ""),
                                    null
                            );

                            // Reauthenticate with the stored credential before deleting the account
                            user.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Log.d("Delete User", "google reauthenticate task isSuccessful");
                                        // Same order as the Facebook branch: delete only after
                                        // reauthentication succeeds.
                                        user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Log.d("Delete User", "google 탈퇴 task isSuccessful");
                                                    FirebaseAuth.getInstance().signOut();
                                                    // Signs out of Google only when the client is
                                                    // connected; otherwise the skip is just logged and
                                                    // local cleanup still runs.
                                                    if (mGoogleApiClient.isConnected()) {
                                                        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                                            @Override
                                                            public void onResult(@NonNull Status status) {
                                                                if (status.isSuccess()) {
                                                                    Log.e("Delete User", "User Logged out");
                                                                    // After a successful Google sign-out the client is
                                                                    // released from auto-management and disconnected, so
                                                                    // it is not reused afterwards.
                                                                    mGoogleApiClient.stopAutoManage(WithdrawalActivity.this);
                                                                    mGoogleApiClient.disconnect();
                                                                } else {
                                                                    Log.e("Delete User", "User Logged out Failed");
                                                                }
                                                            }
                                                        });
                                                    }else{
                                                        Log.e("Delete User", "User isConnected Failed");
                                                    }

                                                    // Runs right after sign-out is requested, without
                                                    // waiting for the ResultCallback, so preferences are
                                                    // cleared whether or not the Google sign-out later
                                                    // succeeds.
                                                    SharedPreferences.Editor editor = pref.edit();
                                                    clearAppData(editor);

                                                    new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 완료되었습니다.", 9999).show();
                                                } else {
                                                    Log.d("Delete User", "google 탈퇴 task fail");
                                                    new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                                                }
                                            }
                                        });
                                    }
                                    else {
                                        Log.d("Delete User", "google reauthenticate task fail");
                                        new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                                    }
                                }
                            });

                        }
                    } else {
                        // A result other than true from the page means the server did not confirm
                        // the deletion, so no Firebase or local state is touched.
                        Log.e("Delete User", "result FAIL : " + result);
                        new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                    }
                }
                // Returning true for every URL, matched or not, stops the WebView from loading any
                // navigation that reaches this method.
                return true;
            }

            // API N and later overload; it repeats the logic above but reads the query parameters
            // straight from the request's Uri.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same three substring tests as the string overload, applied to the request URL's
                // text form.
                if(request.getUrl().toString().contains("confirm") && request.getUrl().toString().contains("result=") && request.getUrl().toString().contains("userId=")) {
                    boolean result = Boolean.parseBoolean(request.getUrl().getQueryParameter("result"));
                    String userID = request.getUrl().getQueryParameter("userId");

                    Log.e("Delete User", "result : " + result);
                    Log.e("Delete User", "userID : " + userID);

                    // Same as the older overload: only a literal "true" result (any case) starts
                    // reauthentication and deletion.
                    if (result == true) {
                        // 이미 회원탈퇴 처리된 경우
                        if(FirebaseAuth.getInstance().getCurrentUser() == null) {
                            SharedPreferences.Editor editor = pref.edit();
                            clearAppData(editor);
                            new CustomAlertDialog(WithdrawalActivity.this, "탈퇴 완료되었습니다.", 9999).show();
                            return true;
                        }


                        Log.d("Delete User", "loginType:" + pref.getString("logInType", ""));
                        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        // Provider choice, credential fallback and callback chaining match the
                        // string overload.
                        if("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {
                            AuthCredential credential = FacebookAuthProvider.getCredential(
                                    (!pref.getString("credential_facebook", "").isEmpty())?pref.getString("credential_facebook", ""):pref.getString("credential", "")
                            );

                            // Reauthenticate with the stored credential before deleting the account
                            user.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Log.d("Delete User", "facebook reauthenticate task isSuccessful");
                                        user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Log.d("Delete User", "facebook 탈퇴 task isSuccessful");
                                                    FirebaseAuth.getInstance().signOut();
                                                    LoginManager.getInstance().logOut();

                                                    SharedPreferences.Editor editor = pref.edit();
                                                    clearAppData(editor);

                                                    new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 완료되었습니다." , 9999).show();
                                                } else {
                                                    Log.d("Delete User", "facebook 탈퇴 task fail");
                                                    new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                                                }
                                            }
                                        });
                                    }
                                    else {
                                        Log.d("Delete User", "facebook reauthenticate task fail");
                                        new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                                    }
                                }
                            });
                        } else if("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {
                            // Google branch: the stored credential again serves as the ID token.
                            AuthCredential credential = GoogleAuthProvider.getCredential(
                                    pref.getString("credential", ""),
                                    null
                            );

                            // Reauthenticate with the stored credential before deleting the account
                            user.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Log.d("Delete User", "google reauthenticate task isSuccessful");
                                        user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Log.d("Delete User", "google 탈퇴 task isSuccessful");
                                                    FirebaseAuth.getInstance().signOut();
                                                    // The Google sign-out path here also depends on
                                                    // mGoogleApiClient being connected, with cleanup
                                                    // continuing either way.
                                                    if(mGoogleApiClient.isConnected()) {
                                                        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                                            @Override
                                                            public void onResult(@NonNull Status status) {
                                                                if (status.isSuccess()) {
                                                                    Log.e("Delete User", "User Logged out");
                                                                    mGoogleApiClient.stopAutoManage(WithdrawalActivity.this);
                                                                    mGoogleApiClient.disconnect();
                                                                } else {
                                                                    Log.e("Delete User", "User Logged out Failed");
                                                                }
                                                            }
                                                        });
                                                    }else{
                                                        Log.e("Delete User", "User isConnected Failed");
                                                    }

                                                    // Preferences are cleared right after sign-out is
                                                    // requested, as in the string overload.
                                                    SharedPreferences.Editor editor = pref.edit();
                                                    clearAppData(editor);

                                                    new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 완료되었습니다." , 9999).show();
                                                } else {
                                                    Log.d("Delete User", "google 탈퇴 task fail");
                                                    new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요."). show();
                                                }
                                            }
                                        });
                                    }
                                    else {
                                        Log.d("Delete User", "google reauthenticate task fail");
                                        new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                                    }
                                }
                            });
                        }
                    } else {
                        // Non-true result from the page: failure dialog only, nothing is deleted.
                        Log.e("Delete User", "result FAIL : " + result);
                        new CustomAlertDialog(WithdrawalActivity.this,"탈퇴 요청에 실패하였습니다.\n재시도 해주세요.").show();
                    }
                }
                // Matches the other overload: no navigation is ever passed back to the WebView.
                return true;
            }
        });
        withdrawalBinding.webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = withdrawalBinding.webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript is on so the page can run its scripts and reach the bridge object added
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // Overview mode on with wide viewport off and every zoom control disabled lays the page
        // out at the screen width with no user zoom.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        WebAndroidBridge webAndroidBridge = new WebAndroidBridge(WithdrawalActivity.this);
        // Exposes the WebAndroidBridge instance to page scripts as window.WebAndroidBridge; from
        // API 17 only its @JavascriptInterface methods can be called.
        withdrawalBinding.webView.addJavascriptInterface(webAndroidBridge, "WebAndroidBridge");

        String userIDParam = "";
        try {
            // Form body is "userId=" plus the URL-encoded id, so an id of "a b@c" becomes
            // "userId=a+b%40c".
            userIDParam = ("userId=" + URLEncoder.encode(userId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.d("Delete User", "webView.postUrl Err  ");
            // Fallback used only if UTF-8 encoding throws: the bytes of "userId=" plus the raw id
            // under the "BASE64" charset name, turned into text by Arrays.toString as a bracketed
            // list of numbers.
            userIDParam = Arrays.toString(EncodingUtils.getBytes(("userId=" + userId), "BASE64"));
        }
        Log.d("Delete User", "userIDParam: "+userIDParam);
        // postUrl sends the body as a form POST to the deletion URL; the page it loads must later
        // navigate to a confirm URL for any local action to happen.
        withdrawalBinding.webView.postUrl(KMALL_WITHDARAWAL_URL,userIDParam.getBytes());
    }

    /**
     * Takes a View so it can act as a click handler; it only finishes the activity, and Firebase
     * callbacks already started are not cancelled.
     */
    public void btnClicked(View view){
        finish();
    }

    /**
     * Overwrites each login-related key with an empty string or a fixed flag instead of removing
     * it, so later getString calls with a "" default read the same value as a missing key;
     * permissions is set to true and is_first to false.
     */
    public void clearAppData(SharedPreferences.Editor editor) {
        editor.putString("language", "");
        editor.putString("nation", "");
        editor.putString("logInType", "");
        editor.putString("sns_id", "");
        editor.putString("user_id", "");
        editor.putString("user_pw", "");
        editor.putString("login_key", "");
        editor.putString("credential", "");
        editor.putString("credential_facebook", "");
        editor.putBoolean("kmall_log_in", false);
        editor.putBoolean("log_in", false);
        editor.putBoolean("permissions", true);
        editor.putBoolean("is_first", false);
        // commit writes synchronously, so the preferences are already cleared when the success
        // dialog is shown right after this call.
        editor.commit();
    }
}
