/*
 * Lets the user pick one registered easy-pay card and hand it back to the calling screen, while
 * also hosting the app's side navigation drawer. Each onResume fetches the card list over
 * Retrofit, using the stored user id and a customer type worked out in onCreate, then rebuilds the
 * list adapter. A touch listener on the list records the touched row in easyCardPos and keeps one
 * checkbox ticked. The confirm button returns that card with RESULT_OK, while system back and the
 * toolbar back button return RESULT_CANCELED. The drawer header is filled from SharedPreferences,
 * and its menu opens other screens or logs out by clearing stored login keys.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import allelin.kmall.adapter.EasyPayListAdapter;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.databinding.ActivityManageEasyPayBinding;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.listener.OnDialogResultListener;
import allelin.kmall.network.KmallConnection;
import allelin.kmall.user.ChangePassActivity;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.vo.CardInfoVo;
import allelin.kmall.vo.ResponseVo;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageEasyPayActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Log tag for every Log.d call made with TAG in this class.
     */
    private final String TAG = ManageEasyPayActivity.class.getSimpleName();
    final String serviceID = "1"; // service id sent with getEasyPay

    /**
     * The "KMALL" private preferences, read for user_id, sns_id, nation and logInType, and written
     * by the login and logout handlers.
     */
    private SharedPreferences pref;
    /**
     * One editor shared by the navLogin click handler and logOut, both of which commit through it.
     */
    SharedPreferences.Editor editor;
    private ActivityManageEasyPayBinding manageEasyPayBinding;

    private KmallConnection connection;

    /**
     * Set once in onCreate and sent unchanged with every getEasyPay request, so a login or logout
     * made elsewhere is only picked up when the activity is created again.
     */
    private String userID = "", custType = "";
    /**
     * Adapter index of the selected card in easyPayInfoList; -1 means nothing is selected, which
     * makes the confirm button do nothing.
     */
    private int easyCardPos = -1;

    /**
     * Replaced, not cleared in place, on every load result.
     */
    private ArrayList<CardInfoVo> easyPayInfoList = new ArrayList<CardInfoVo>();
    private EasyPayListAdapter easyPayListAdapter;

    private String billingMethodNo = "", authType = "", easyPayUserStatus = "";
    /**
     * Assigned in onResume; logOut relies on it for the Google sign-out path.
     */
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private GoogleSignInClient googleSignInClient;
    private String snsID = "";
    private String profileImg = "";

    /**
     * Only used by logOut, which signs out through it only when it is non-null and connected.
     */
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates through data binding and exposes this activity to the layout's binding
        // variable, so the layout can reach its public methods.
        manageEasyPayBinding = DataBindingUtil.setContentView(this, R.layout.activity_manage_easy_pay);
        manageEasyPayBinding.setManageEasyPayActivity(this);

        // The connection carries the device SDK level, app version name and device model along
        // with its requests.
        connection = new KmallConnection(Build.VERSION.SDK_INT, AppUtil.getVersionName(this), Build.MODEL);

        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        // An absent key gives "", so a stored id sends custType "M" and no id sends "N".
        userID = pref.getString("user_id", "");
        if (!"".equals(userID) && (userID.length() != 0)) {
            custType = "M";
        } else {
            custType = "N";
        }

        // settingUserProfile must run after userID is read above, since it decides the header
        // contents from it.
        actionBarClicked(manageEasyPayBinding.titleBar.toolbar);
        settingUserProfile();
    } // onCreate()

    @Override
    protected void onResume() {
        super.onResume();
        // Running the fetch in onResume rather than onCreate reloads the list each time this
        // screen returns to the foreground, for example after RegEasyPayActivity.
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

        getEasyPayInfoList();
    } // onResume

    @Override
    public void onBackPressed() {
        // An empty result intent tells the caller that no card was chosen.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    } // onBackPressed

    /**
     * Handles the two clickable views of the layout; any other view id falls through the switch
     * and does nothing.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
        case R.id.ivManageEasyPay:
            intent = new Intent(this, RegEasyPayActivity.class);
            startActivity(intent);
            break;
        case R.id.tvRegConfirm:
            // easyCardPos is only set by the list touch listener and is reset to -1 on every
            // reload or failure, so confirming without touching a row does nothing.
            if (easyCardPos > -1 && easyPayInfoList.get(easyCardPos) != null) {
                intent = new Intent();
                // The whole CardInfoVo is placed in the result under "selectEasyCardInfo" for the
                // caller to read.
                intent.putExtra("selectEasyCardInfo", easyPayInfoList.get(easyCardPos));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;

        } // end switch
    }    // end onClick()

    /**
     * Wires the toolbar: back cancels like system back, and both the menu button and the lyDrawer
     * area toggle the same right-hand (END) drawer.
     */
    public void actionBarClicked(Toolbar toolbar) {
        ImageButton btnBack = (ImageButton)toolbar.findViewById(R.id.ibBack);
        ImageButton btnMenu = (ImageButton)toolbar.findViewById(R.id.ibMenu);
        LinearLayout lyDrawerBtn = (LinearLayout)toolbar.findViewById(R.id.lyDrawer);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manageEasyPayBinding.drawerLayout.isDrawerOpen(Gravity.END)) {
                    manageEasyPayBinding.drawerLayout.closeDrawer(Gravity.END);
                } else {
                    manageEasyPayBinding.drawerLayout.openDrawer(Gravity.END);
                }

            }
        });

        // Drawer monitor
        lyDrawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manageEasyPayBinding.drawerLayout.isDrawerOpen(Gravity.END)) {
                    manageEasyPayBinding.drawerLayout.closeDrawer(Gravity.END);
                } else {
                    manageEasyPayBinding.drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
    }

    /**
     * Runs asynchronously; the work happens in the Retrofit callback, which on Android is
     * delivered on the main thread, so it can touch views directly.
     */
    public void getEasyPayInfoList() {
        Log.d(TAG, "getEasyPayInfoList");
        connection.kmallInterface.getEasyPay(serviceID, userID, custType).enqueue(new Callback<ResponseVo>() {
            @Override
            public void onResponse(Call<ResponseVo> call, Response<ResponseVo> response) {
                // A non-2xx response has no body and is ignored, leaving the previous list and
                // selection on screen.
                if (response.body() == null) {
                    return;
                }
                String result = response.body().getResult();
                String message = response.body().getMessage();

                Log.d(TAG, "getEasyPay result : " + result);
                Log.d(TAG, "getEasyPay message : " + message);

                // Only result "1000" counts as success; any other code, including null, takes the
                // else branch and hides the list.
                if ("1000".equalsIgnoreCase(result)) {  //조회성공
                    manageEasyPayBinding.rvEasyPayList.setVisibility(View.VISIBLE);
                    easyPayInfoList = new ArrayList<>();
                    Log.d(TAG, "getEasyPay List size : " + response.body().getCardInfoVoArrayList().size());
                    // The empty list created just above is immediately replaced by the response's
                    // list, which also becomes the adapter's data.
                    easyPayInfoList = response.body().getCardInfoVoArrayList();

                    easyPayListAdapter = new EasyPayListAdapter(ManageEasyPayActivity.this, easyPayInfoList);
                    // The adapter reports dialog outcomes here; on "1000" the selection is cleared
                    // and the list is fetched again, and otherwise only the selection and the
                    // activity's own list field are reset while the adapter keeps the list it was
                    // built with.
                    easyPayListAdapter.setDialogResultListener(new OnDialogResultListener() {
                        @Override
                        public void finish(HashMap<String, String> hashMap) {
                            // String.valueOf turns a missing "result" key into the text "null",
                            // which takes the else branch rather than throwing.
                            String result = String.valueOf(hashMap.get("result"));
                            if ("1000".equalsIgnoreCase(result)) {
                                easyCardPos = -1;
                                getEasyPayInfoList();
                            } else {
                                easyCardPos = -1;
                                easyPayInfoList = new ArrayList<>();
                            }
                        }
                    });
                    // A new vertical layout manager and adapter are attached on every successful
                    // load, so no row view from the previous load is reused.
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ManageEasyPayActivity.this, LinearLayoutManager.VERTICAL, false);
                    manageEasyPayBinding.rvEasyPayList.setLayoutManager(layoutManager);
                    manageEasyPayBinding.rvEasyPayList.setHasFixedSize(false);
                    manageEasyPayBinding.rvEasyPayList.setAdapter(easyPayListAdapter);
                    easyPayListAdapter.notifyDataSetChanged();

                    // Selection is tracked from raw touches rather than item clicks, so tapping
                    // anywhere on a row, checkbox included, selects that row.
                    manageEasyPayBinding.rvEasyPayList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                            // DOWN, UP and CANCEL events all select the row under the finger,
                            // while MOVE is skipped so a drag doesn't jump the selection along.
                            if (e.getAction() != MotionEvent.ACTION_MOVE) {
                                View childView = rv.findChildViewUnder(e.getX(), e.getY());
                                if (childView != null) {
                                    int position = rv.getChildAdapterPosition(childView);
                                    if (position == RecyclerView.NO_POSITION) {
                                        return false;
                                    }
                                    easyCardPos = position;
                                    // Assumes the row under the touch is laid out at that adapter
                                    // position; during a layout change getChildAdapterPosition can
                                    // return NO_POSITION (-1), and such touches are ignored.
                                    View item = rv.getLayoutManager().findViewByPosition(easyCardPos);
                                    CheckBox cbUseEasyPay = (CheckBox) item.findViewById(R.id.cbUseEasyPay);
                                    cbUseEasyPay.setChecked(true);

                                    // Enforces single selection on screen: with four visible rows
                                    // and row 2 touched, row 2 is ticked and rows 0, 1 and 3 are
                                    // unticked.
                                    for (int i = 0; i<rv.getAdapter().getItemCount(); i++ ) {
                                        View currentItem;
                                        CheckBox cb;
                                        currentItem = rv.getLayoutManager().findViewByPosition(i);
                                        // items scrolled off screen have no view
                                        if (currentItem == null) {
                                            continue;
                                        }
                                        cb = (CheckBox) currentItem.findViewById(R.id.cbUseEasyPay);
                                        if (currentItem != item) {
                                            cb.setChecked(false);
                                        }
                                    }
                                }
                            }
                            // Always returning false means the listener never takes over the
                            // gesture, so scrolling and the rows' own click handling still work.
                            return false;
                        }

                        @Override
                        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        }

                        @Override
                        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                        }
                    });

                } else {  //조회 실패
                    Log.d(TAG, "getEasyPay Fail remove All");
                    // Clears the selection so a stale index can't be confirmed against the now
                    // empty list.
                    easyCardPos = -1;
                    easyPayInfoList = new ArrayList<CardInfoVo>();
                    // Re-sets whatever adapter already exists; before the first successful load it
                    // is null and the list simply has no adapter.
                    manageEasyPayBinding.rvEasyPayList.setAdapter(easyPayListAdapter);
                    if (easyPayListAdapter != null) {
                        easyPayListAdapter.notifyDataSetChanged();
                    }
                    // The list is hidden rather than emptied, so only the registration button
                    // remains visible.
                    manageEasyPayBinding.rvEasyPayList.setVisibility(View.GONE);
                }
            }

            // A network or parsing failure leaves the list, adapter and selection exactly as they
            // were.
            @Override
            public void onFailure(Call<ResponseVo> call, Throwable t) {
            }
        });

    }

    // 프로필, 로그아웃 설정
    public void settingUserProfile() {
        // Fills the drawer header from stored preferences and wires its buttons; the header shows
        // the SNS id when one is stored, falls back to the user id, and shows the login row when
        // neither the id nor the literal "null" check passes.
        snsID = pref.getString("sns_id", "");
        manageEasyPayBinding.navView.setNavigationItemSelectedListener(this);

        View headerView = manageEasyPayBinding.navView.getHeaderView(0);
        ViewGroup headerLayout = (ViewGroup) headerView;

        ImageView navClose = (ImageView) headerView.findViewById(R.id.navClose);
        LinearLayout navTopTab = (LinearLayout) headerView.findViewById(R.id.navTopTab);
        LinearLayout navLogin = (LinearLayout) headerView.findViewById(R.id.navLogin);
        TextView navId = (TextView) headerView.findViewById(R.id.navId);
        TextView navPhone = (TextView) headerView.findViewById(R.id.navPhone);
        ImageView navProfileDefaultImg = (ImageView) headerView.findViewById(R.id.navProfileDefaultImg);
        // Profile Image
        if (pref.getString("profile_img", "") != null) {
            profileImg = pref.getString("profile_img", "");
        }

        // An id stored as the text "null" is treated as logged out, as is an empty one.
        if (userID != null && !("".equalsIgnoreCase(userID)) && !("null".equalsIgnoreCase(userID))) {
            if (snsID != null && !("".equalsIgnoreCase(snsID)) && !("null".equalsIgnoreCase(snsID))) {
                navId.setText(snsID);
            } else {
                navId.setText(userID);
            }
        } else {
            navLogin.setVisibility(View.VISIBLE);
            navId.setVisibility(View.GONE);
        }

        navPhone.setText(AllelinUtil.getPhoneNumberWithBar(this)); // 전화번호 입력

        // Only members who logged in without SNS get a clickable top tab, which opens
        // ChangePassActivity with request code 10.
        if (userID != null && !("".equals(userID))) {
            if (snsID == null || "".equals(snsID) || "null".equals(snsID)) {
                navTopTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ManageEasyPayActivity.this, ChangePassActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });
            }
        }

        navLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the "log_in" flag is already stored when
                // LogInSNSActivity starts.
                editor.putBoolean("log_in", true).commit();
                Intent logIn = new Intent(ManageEasyPayActivity.this, LogInSNSActivity.class);
                startActivity(logIn);
            }
        });

        navClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageEasyPayBinding.drawerLayout.closeDrawer(Gravity.END);
            }
        });


        // Typeface
        ResourceUtil.setGlobalFont(this, manageEasyPayBinding.navView);
    }


    // Navigation View Listener
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every branch starts at most one screen or action, after which the drawer is always
        // closed and true is returned so the item is treated as handled.
        Intent intent;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
        case R.id.nav_exchange:
            intent = new Intent(ManageEasyPayActivity.this, ExchangeActivity.class);
            startActivity(intent);
            break;
        case R.id.nav_cash_history:
            intent = new Intent(ManageEasyPayActivity.this, CashHistoryActivity.class);
            startActivity(intent);
            break;
        case R.id.nav_cash_refund:
            intent = new Intent(ManageEasyPayActivity.this, CashRefundActivity.class);
            startActivity(intent);
            break;
        case R.id.nav_code:
            intent = new Intent(ManageEasyPayActivity.this, AgentActivity.class);
            startActivity(intent);
            break;
        case R.id.nav_recommend:
            // Uses the stored "nation" value, defaulting to "kr" when none is saved.
            AppUtil.recommendFriend(ManageEasyPayActivity.this, connection, pref.getString("nation", "kr"));
            break;
        case R.id.nav_notice:
            intent = new Intent(ManageEasyPayActivity.this, NoticeBoardActivity.class);
            startActivity(intent);
            break;
        case R.id.nav_call_center:
            intent = new Intent(ManageEasyPayActivity.this, CallCenterActivity.class);
            startActivity(intent);
            break;
        case R.id.nav_language:
            intent = new Intent(ManageEasyPayActivity.this, LanguageActivity.class);
            startActivity(intent);
            break;
        case R.id.nav_withdrawal:
            // 회원 탈퇴
            Log.d("Delete User", "탈퇴 하기 클릭");
            intent = new Intent(ManageEasyPayActivity.this, WithdrawalActivity.class);
            // Passes the stored user id, which is "" when none is saved.
            intent.putExtra("userId", pref.getString("user_id", ""));
            startActivity(intent);
            break;
        case R.id.nav_terms_and_personal:
            intent = new Intent(ManageEasyPayActivity.this, TermsAndPersonalActivity.class);
            startActivity(intent);
            break;
        case R.id.nav_log_out:
            Log.d(TAG, "currentUser Log Out");
            logOut();
            break;
        }

        // Looked up by id here rather than through the binding.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.END);
        return true;
    }

    // 로그아웃
    public void logOut() {
        // Signs out of the provider named by the stored logInType ("Facebook" or "Google",
        // case-insensitive); any other value skips provider sign-out and only clears the stored
        // keys.
        Log.d("currentUser", "Log Out");
        String logInType = pref.getString("logInType", "");
        if ("Facebook".equalsIgnoreCase(logInType)) {
            FirebaseAuth.getInstance().signOut();  // Firebase sign out
            LoginManager.getInstance().logOut(); // Facebook sign out
        } else if ("Google".equalsIgnoreCase(logInType)) {
            //Firebase sign out
            mAuth.signOut();
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                // The result callback only logs success or failure; the stored keys below are
                // cleared without waiting for it.
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                Log.e("currentUser", "User Logged out");
                            } else {
                                Log.e("currentUser", "User Logged out Failed");
                            }
                        }
                    });
            }
        }

        // Clear the saved login state
        editor.putBoolean("log_in", true);
        // Emptying user_id means the next onCreate of this activity sends custType "N" and shows
        // the login row in the drawer.
        editor.putBoolean("kmall_log_in", false);
        editor.putString("logInType", "");
        editor.putString("sns_id", "");
        editor.putString("user_id", "");
        editor.putString("user_pw", "");
        editor.commit();

        // The login screen is started on top; this activity is not finished, so it stays in the
        // back stack.
        Intent intent = new Intent(this, LogInSNSActivity.class);
        startActivity(intent);
    }

}
