/*
 * Handles taps on the side navigation menu and the share action one of them can trigger.
 * onNavigationItemSelected opens the screen mapped to the tapped item's id, or, for the recommend
 * item, starts a background request whose reply comes back through processData. processData turns
 * that reply into a system share chooser. The drawer is closed after any tap.
 */
package allelin.kmall.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.CashActivity;
import allelin.kmall.CashHistoryActivity;
import allelin.kmall.CashRefundActivity;
import allelin.kmall.LanguageActivity;
import allelin.kmall.R;
import allelin.kmall.agent.AgentActivity;
import allelin.kmall.board.CallCenterActivity;
import allelin.kmall.board.CompanyActivity;
import allelin.kmall.board.NoticeBoardActivity;
import allelin.kmall.board.QnaActivity;
import allelin.kmall.board.TermsAndPersonalActivity;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.exchange.ExchangeActivity;
import allelin.kmall.util.NetworkSyncTask;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONException;
import org.json.JSONObject;

public class SideNaviMenuItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener, AsyncCallBack {

    private Activity activity;

    public SideNaviMenuItemSelectedListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * 네비게이션 메뉴 클릭 리스너
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Preferences are read here but used only by the recommend branch, for its language code.
        SharedPreferences pref = activity.getSharedPreferences("KMALL", Context.MODE_PRIVATE);

        // Each id maps to one screen started on top of the current activity; nav_agent and
        // nav_notice both open NoticeBoardActivity. An id not listed starts nothing.
        if (id == R.id.nav_cash_recharge) {
            Intent intent = new Intent(activity, CashActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_cash_history) {
            Intent intent = new Intent(activity, CashHistoryActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_language) {
            Intent intent = new Intent(activity, LanguageActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_exchange) {
            Intent intent = new Intent(activity, ExchangeActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_recommend) {
            String targetUrl = "https://api.app-host.example:8444/pdsapp/km/getCommonRecommendText?";
            // The query uses the stored language, defaulting to kr; with language vn it becomes
            // rt_nation_code=vn.
            String rtNationCode = "rt_nation_code=" + pref.getString("language", "kr");
            String flag = "COMMON_RECOMMEND";
            NetworkSyncTask networkSyncTask = new NetworkSyncTask(activity);
            // The callback is set before the task starts so the reply reaches processData with the
            // COMMON_RECOMMEND flag. The thread pool executor lets the request run alongside other
            // AsyncTasks instead of queuing behind them.
            networkSyncTask.cb = this;
            networkSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, targetUrl, rtNationCode, flag);
        } else if (id == R.id.nav_notice) {
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_qna) {
            Intent intent = new Intent(activity, QnaActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_call_center) {
            Intent intent = new Intent(activity, CallCenterActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_code) {
            Intent intent = new Intent(activity, AgentActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_agent) {
            Intent intent = new Intent(activity, NoticeBoardActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_company) {
            Intent intent = new Intent(activity, CompanyActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_terms_and_personal) {
            Intent intent = new Intent(activity, TermsAndPersonalActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.nav_cash_refund) {
            Intent intent = new Intent(activity, CashRefundActivity.class);
            activity.startActivity(intent);
        }
        // Runs for every item, including unknown ids, and returning true marks the item as
        // selected.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    public void processData(String rt, String flag) {
        // Only replies flagged COMMON_RECOMMEND are handled; other flags are ignored.
        if(flag.equalsIgnoreCase("COMMON_RECOMMEND")){
            JSONObject object = null;
            try {
                // A malformed reply, or one missing rt_title or rt_content, throws JSONException,
                // which is swallowed, so no share chooser appears.
                object = new JSONObject(rt);
                // 응답의 rt_title, rt_content 로 공유하기 화면을 띄운다
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String title = object.get("rt_title").toString();
                intent.putExtra(android.content.Intent.EXTRA_TEXT, object.get("rt_content").toString());
                // The title labels the chooser, and the content becomes the shared plain text.
                activity.startActivity(Intent.createChooser(intent, title));
            } catch (JSONException e) {
            }
        }
    }
}
