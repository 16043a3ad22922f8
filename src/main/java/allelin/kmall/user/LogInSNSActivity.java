/*
 * Runs the sign-in screen for Facebook, Google or a local account, then registers SNS users with
 * the app server. The Facebook and Google paths each get a provider token and sign in to Firebase
 * with it. They then fill the shared userID, snsID, logInProvider, accessToken, snsName and
 * snsEmail fields and call registerSNS, which sends a sign-up request through RestApiUtil.
 * signUpListener acts on the server's "result" code: on "1000" it stores the returned credentials
 * and opens the main screen, and on any other code it signs out and shows an alert. onStart skips
 * the screen when Firebase has a current user and the "log_in" preference is set. The "logInType"
 * preference written before registration decides which provider the "4104" path signs out of.
 */
package allelin.kmall.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import allelin.kmall.KmallMainActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.BackPressCloseHandler;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;

import com.android.volley.Response;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInSNSActivity extends AppCompatActivity{

    /**
     * Used only by the warning log when the Facebook credential sign-in fails.
     */
    private final String TAG = "LogInSNSActivity";

    /**
     * Every back press is handed to this handler; the default back behaviour never runs.
     */
    protected BackPressCloseHandler backPressCloseHandler;

    private TextView tvTitle;
    private ImageView ivFaceBook;
    private ImageView ivKmall;
    private TextView tvLoginKmall;

    private FirebaseAuth mAuth;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;

    /**
     * Stays null until the Facebook button is pressed, so onActivityResult forwards results to it
     * only after that.
     */
    private CallbackManager mCallbackManager = null;

    /**
     * These six fields are overwritten by whichever provider's sign-in completes, then passed to
     * registerSNS; they hold no value between attempts.
     */
    private String userID = "";
    private String snsID = "";
    private String logInProvider = "";
    private String accessToken = "";
    private String snsName = "";
    private String snsEmail = "";

    private GoogleSignInClient googleSignInClient;
    /**
     * Set in onStart to true only when a Facebook access token exists and has not expired.
     */
    boolean isLoggedIn;
    /**
     * Filled only after a Google Firebase sign-in succeeds, and used for the GoogleApiClient; the
     * button handler builds its own local options.
     */
    private GoogleSignInOptions gso;
    /**
     * Created in firebaseAuthWithGoogle and used by signUpListener to sign out of Google when the
     * server returns "4104".
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * A request code, not a result flag: it starts the Google sign-in intent and identifies that
     * intent's result in onActivityResult.
     */
    private static final int GOOGLE_SUCCESS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in_sns);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setClickable(false);

        tvTitle = findViewById(R.id.tvTitle);

        ivFaceBook = findViewById(R.id.ivFacebook);
        ivKmall = findViewById(R.id.ivKmall);
        tvLoginKmall = findViewById(R.id.tvLoginKmall);

        // Brings the two icons to the front so they draw above overlapping sibling views.
        ivFaceBook.bringToFront();
        ivKmall.bringToFront();

        // The "KMALL" preferences are the shared store for login state; one editor is kept and
        // reused by every write in this class.
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        backPressCloseHandler = new BackPressCloseHandler(this, toolbar);

        System.out.println("sns_language: " + pref.getString("language", "ko"));
        System.out.println("sns_nation: " + pref.getString("nation", "kr"));

        tvTitle.setText(getResources().getString(R.string.login_sns_management));

        // Myanmar language codes "mm" and "my" switch the title and login label to the bundled
        // Zawgyi-One font. With no saved language, the default "kr" matches neither code.
        if("mm".equals(pref.getString("language", "kr")) || "my".equals(pref.getString("language", "kr"))) {
            tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "ZAWGYI-ONE.ttf"));
            tvLoginKmall.setTypeface(Typeface.createFromAsset(getAssets(), "ZAWGYI-ONE.ttf"));
        }
    }

    @Override
    public void onStart() {
        // mAuth is assigned here before any button can be pressed, and the Facebook, Google and
        // sign-up handlers all rely on it.
        super.onStart();

        // 사용자가 현재 로그인되어 있는지 확인
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        isLoggedIn = accessToken != null && !accessToken.isExpired();

        // A Firebase user alone is not enough; "log_in" is set to true only after the server
        // sign-up succeeds in signUpListener.
        if (currentUser != null && pref.getBoolean("log_in", false)) {
            Intent i = new Intent(LogInSNSActivity.this, KmallMainActivity.class);
            i.putExtra("processType", "LogIn");
            // The launched screen is not kept on the back stack.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(i, 11);
            // Finishing right away keeps the sign-in screen out of the way once the main screen is
            // launched.
            finish();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, so a Facebook login result
        // reaches the callback registered in btnLoginClicked.
        if (mCallbackManager != null)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);


        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == GOOGLE_SUCCESS) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // On an ApiException only the stack trace is printed; the user sees no message and
                // nothing is registered.
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                e.printStackTrace();
            }
        }
    }


    // 일반 및 SNS 로그인 Click 이벤트
    public void btnLoginClicked(View view) {
        // Dispatches on the clicked view's id, one case for each of the three login buttons.
        switch (view.getId()) {

            // 페이스북 연동 로그인 버튼 클릭 시
            case R.id.btnLoginFacebook:

                // A new callback manager is made on each press. Registering the callback after the
                // login call still works because the result arrives later through
                // onActivityResult.
                mCallbackManager = CallbackManager.Factory.create();

                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));

                LoginManager.getInstance().registerCallback(mCallbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                Log.d("Facebook onSuccess", "");

                                // Only success continues the flow; cancel does nothing and an
                                // error is only logged.
                                handleFacebookAccessToken(loginResult.getAccessToken());
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Log.d("Facebook onError", "err : " + exception.toString());
                            }
                        });
                break;

            // 구글 연동 로그인 버튼 클릭 시
            case R.id.btnLoginGoogle:

                 // The ID token is requested for the web client id so that firebaseAuthWithGoogle
                 // can build a Firebase credential from it.
                 GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getResources().getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();

                googleSignInClient = GoogleSignIn.getClient(this, gso);

                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, GOOGLE_SUCCESS);

                break;

            // 일반 회원 로그인 버튼 클릭 시
            case R.id.btnLoginKmall:
                // "logInType" is set to "Kmall" before LoginActivity is started with request code
                // 11; this class does not handle that code's result.
                editor.putString("logInType", "Kmall");
                editor.commit();
                Intent i = new Intent(LogInSNSActivity.this, LoginActivity.class);
                i.putExtra("processType", "LogIn");
                startActivityForResult(i, 11);

                break;
        }
    }


    // 페이스북 로그인 처리
    private void handleFacebookAccessToken(final AccessToken token) {
        // Exchanges the Facebook token for a Firebase credential, signs in, then fetches a
        // Firebase ID token before registering with the server.
        AuthCredential credential = FacebookAuthProvider.getCredential(
                token.getToken());

        // The raw Facebook token is also kept in preferences under "credential_facebook".
        editor.putString("credential_facebook", token.getToken().toString());
        editor.commit();


        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {

            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    FirebaseUser currentUser = mAuth.getCurrentUser();
                    AuthResult result = task.getResult();

                    // The provider profile map supplies the Facebook "id", "email" and "name" used
                    // below.
                    final Map<String, Object> profile = result.getAdditionalUserInfo().getProfile();

                    if (currentUser != null) {
                        // Passing true forces a token refresh; this Firebase ID token, not the
                        // Facebook token, becomes the accessToken sent to the server.
                        currentUser.getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {

                                            accessToken = task.getResult().getToken();
                                            // The provider code is "02" for Facebook and "01" for
                                            // Google; userID and snsID both take the Facebook
                                            // profile id.
                                            logInProvider = "02";
                                            userID = profile.get("id").toString();
                                            snsID = userID;
                                            // Email may be missing from the profile, so it falls
                                            // back to an empty string.
                                            snsEmail = profile.get("email") != null ? profile.get("email").toString() : "";
                                            snsName = profile.get("name").toString();

                                            // Committed before registerSNS so signUpListener can
                                            // tell which provider to sign out of.
                                            editor.putString("logInType", "Facebook");
                                            editor.commit();


                                            registerSNS(userID, logInProvider, accessToken, snsName, snsID, snsEmail);
                                        }
                                    }
                                });
                    }

                } else {

                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInWithCredential:failure", task.getException());
                    Toast.makeText(LogInSNSActivity.this, "Authentication failed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 구글 로그인 처리
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        // Only the Google ID token goes into the credential; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("Result", "LogIn SUCCESS");

                            // Unlike the Facebook path, the Google ID token itself is sent as the
                            // token, and the account email serves as userID, snsID and snsEmail.
                            accessToken= acct.getIdToken();
                            logInProvider = "01";
                            userID = acct.getEmail();
                            snsID = userID;
                            snsEmail = acct.getEmail();
                            snsName = acct.getDisplayName();

                            editor.putString("logInType", "Google");
                            // The Google ID token is stored under "credential", separate from the
                            // Facebook key.
                            editor.putString("credential", acct.getIdToken());
                            editor.commit();


                            // Configure sign-in to request the user's ID, email address, and basic
                            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.

                            gso = new GoogleSignInOptions.Builder(
                                    GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestIdToken(acct.getIdToken())
                                    .requestEmail()
                                    .build();



                            // Build a GoogleApiClient with access to the Google Sign-In API and the
                            // options specified by gso.
                            if (mGoogleApiClient != null) {
                                // An existing auto-managed client is stopped and disconnected
                                // first, because GoogleApiClient allows only one auto-managed
                                // client per id in an activity.
                                mGoogleApiClient.stopAutoManage(LogInSNSActivity.this);
                                mGoogleApiClient.disconnect();
                            }
                            mGoogleApiClient = new GoogleApiClient.Builder(LogInSNSActivity.this)
                                    .enableAutoManage(LogInSNSActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                                        @Override
                                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                            Log.e("currentUser", "Login fail");
                                        }
                                    })
                                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                    .build();


                            // Registration starts right after the client is built, without waiting
                            // for it to connect.
                            registerSNS(userID, logInProvider, accessToken, snsName, snsID, snsEmail);
                        } else {
                            Log.d("Result", "LogIn Fail");
                            // A failed Firebase sign-in only shows a toast; no server request is
                            // made.
                            Toast.makeText(LogInSNSActivity.this, "logIn fail", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    // 현지 서버 SNS 회원 가입

    public void registerSNS(String userID, String logInProvider, String SNSToken, String SNSName, String SNSUserID, String SNSMail) {

        // Sends the sign-up request; the server's answer arrives in signUpListener or
        // signUpErrorListener.
        Log.d("registerSNS", "Kmall 서버에 회원 가입");

        // Name, sex, age and job are sent empty and the pin as a fixed "a"; SNS users supply none
        // of these here.
        String name = "";
        String sex = "";
        String age = "";
        String job = "";

        String pin = "a";

        SharedPreferences pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);

        // Nation and push token come from preferences, and phone number, app version and UUID from
        // AllelinUtil. SNSUserID is passed in two argument positions.
        RestApiUtil.requestSignUp(this, pref.getString("nation", ""),
                AllelinUtil.getPhoneNumber(this), userID, name, sex, age, job, "", pin,
                AllelinUtil.getAppVersion(this), pref.getString("token", ""),
                AllelinUtil.getUUID(this), logInProvider, SNSUserID, SNSUserID, SNSToken, SNSName, SNSMail, signUpListener, signUpErrorListener);
    }


    // 회원 가입 완료되었을 때, 받아오는 Response 값
    public Response.Listener<JSONObject> signUpListener = response -> {

        try {

            // A missing "result" key, or any other missing key below, throws JSONException and
            // falls into the catch block.
            String result = response.getString("result");
            Log.d("Delete User", "result : " + result);

            // For "4104" the user is signed out of the provider named by "logInType", an alert is
            // shown, and nothing is stored.
            if(result.equalsIgnoreCase("4104")) {

                if ("Facebook".equalsIgnoreCase(pref.getString("logInType", ""))) {

                    // The Facebook case clears both the Firebase session and the Facebook SDK
                    // login.
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    auth.signOut();
                    LoginManager.getInstance().logOut();

                } else if ("Google".equalsIgnoreCase(pref.getString("logInType", ""))) {

                    mAuth.signOut();

                    // The Google session is signed out only when the API client is connected. The
                    // client is stopped and disconnected only after the sign-out succeeds.
                    if (mGoogleApiClient.isConnected()) {
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                                .setResultCallback(new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(@NonNull Status status) {
                                        if (status.isSuccess()) {
                                            Log.e("Delete User", "User Logged out");
                                            mGoogleApiClient.stopAutoManage(LogInSNSActivity.this);
                                            mGoogleApiClient.disconnect();
                                        } else {
                                            Log.e("Delete User", "User Logged out Failed");
                                        }
                                    }
                                });

                    } else {
                        Log.e("Delete User", "User isConnected Failed");
                    }

                }

                CustomAlertDialog customAlertDialog = new CustomAlertDialog(LogInSNSActivity.this, "탈퇴한 회원입니다.\n해당 계정은 로그인이 불가하니 고객센터에 문의 바랍니다.");
                customAlertDialog.show();

                return;
            }

            // Any code other than "1000" and "4104" shows a failure alert and signs out of
            // Firebase only; the provider's own session is left as it is.
            if (!result.equalsIgnoreCase("1000")) {

                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, getString(R.string.sns_log_in_fail));
                customAlertDialog.show();
                Log.d("SNS 연동 회원 가입", "실패");

                FirebaseAuth auth = FirebaseAuth.getInstance();
                auth.signOut();

                return;
            }

            // 완료
            String login_key = response.getString("login_key");
            String userID = response.getString("user_id");
            String SNSUserID = response.getString("sns_id");
            String pwdMD5 = response.getString("pwd_md5");
            // The credentials go both to PrefUtil and to the "KMALL" preferences; "log_in" true is
            // the flag onStart checks on later launches.
            PrefUtil prefUtil = new PrefUtil(LogInSNSActivity.this);
            prefUtil.setKmallId(userID);
            prefUtil.setUserPw(pwdMD5);
            prefUtil.setLoginKey(login_key);

            editor.putString("user_id", userID);
            editor.putString("sns_id", SNSUserID);
            editor.putString("user_pw", pwdMD5);
            editor.putString("login_key", login_key);
            editor.putBoolean("kmall_log_in",false);
            editor.putBoolean("log_in",true);
            editor.commit();

            // The main screen is started first, and this screen finishes only when the app-info
            // request completes, whether it succeeds or fails.
            Intent i = new Intent(this, KmallMainActivity.class);
            startActivityForResult(i, 11);


            RestApiUtil.requestAppInfo(this, pref.getString("user_id",""), pref.getString("user_pw", ""),
                    response1 -> {
                        finish();
                    },
                    error -> {
                        finish();
                    }
            );




        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed response is handled the same way as a failure code: an alert, then a
            // Firebase sign-out.
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, getString(R.string.sns_log_in_fail));
            customAlertDialog.show();
            Log.d("SNS 연동 회원 가입", "실패");

            FirebaseAuth auth = FirebaseAuth.getInstance();
            auth.signOut();
        }
    };

    // 회원 가입 네트워크 ERROR시, 받아오는 Response 값
    public Response.ErrorListener signUpErrorListener = error -> {

        // The dialog is skipped while the activity is finishing, but Firebase is signed out in
        // either case.
        if(!isFinishing()) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(LogInSNSActivity.this, getString(R.string.warn_network), 200);
            customAlertDialog.show();
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();

    };

    @Override
    public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }
}
