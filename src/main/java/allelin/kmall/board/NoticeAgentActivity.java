/*
 * Shows the agent notice page in a WebView. The address carries query parameters taken from stored
 * preferences (nation, defaulting to "kr", and agent_code) plus the device phone number, and
 * opening the screen resets the stored "agent_notice_cnt" to "0". A touch listener sets isOpen on
 * every touch-down, and onBackPressed reads it: after a touch, back reloads the notice list and
 * clears the flag; otherwise it blanks the WebView and finishes. Links open inside the WebView,
 * and load errors appear as a short toast in the app's custom font.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.typeFaceCustom;

public class NoticeAgentActivity extends BaseActivity {

    NetworkSyncTask asyncTask = null;

    Context mContext;

    WebView myWeb;
    Activity activity;
    SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Set on every touch-down in the WebView, scrolls included, and cleared once back has reloaded
     * the list.
     */
    boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_agent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pref = getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        activity = this;
        mContext = this;

        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        myWeb = (WebView) findViewById(R.id.web);
        myWeb.setWebViewClient(new WebViewClient());
        myWeb.getSettings().setJavaScriptEnabled(true);
        myWeb.setWebViewClient(new WebViewClient() {





            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads each clicked URL in this same WebView; returning true marks the navigation
                // as already handled.
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The span covers the whole message, from 0 to its length, so all of the toast
                // text uses the font from ResourceUtil.
                SpannableString ss = new SpannableString("Loading error " + description);
                ss.setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Toast.makeText(activity, ss, Toast.LENGTH_SHORT).show();
            }
        });

        myWeb.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {


            }
        });

        // Returning false lets the WebView still receive the touch, so scrolling and link taps
        // keep working.
        myWeb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isOpen = true;

                }
                return false;
            }
        });


        // Adds Chrome Developer Tools support for debugging the www views, in debug builds only
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The query is built in steps. For example, nation "kr" and agent_code "A1" give
        // "at_nation=kr&at_id=A1&user_phone=" followed by the device number; a missing agent_code
        // leaves at_id empty.
        String at_nation = "at_nation=" + pref.getString("nation", "kr");
        String at_id = at_nation + "&at_id=" + pref.getString("agent_code", "");

        String user_phone = at_id + "&user_phone=" + AllelinUtil.getPhoneNumber(mContext);

        myWeb.loadUrl("https://app.example:8444/pdsapp/km/web/agent_notice?" + user_phone);

//agent_notice_cnt
        editor.putString("agent_notice_cnt", "0");
        // The counter is stored as the string "0", not as an int; commit writes it synchronously.
        editor.commit();
    }


    @Override
    public void onBackPressed() {

        // Any touch since the last load counts as having left the list, so back rebuilds the same
        // list URL instead of closing the screen.
        if (isOpen) {
            String at_nation = "at_nation=" + pref.getString("nation", "kr");
            String at_id = at_nation + "&at_id=" + pref.getString("agent_code", "");

            String user_phone = at_id + "&user_phone=" + AllelinUtil.getPhoneNumber(mContext);

            myWeb.loadUrl("https://app.example:8444/pdsapp/km/web/agent_notice?" + user_phone);
            isOpen = false;

        } else {

            // Replaces the page with an empty one before the activity closes.
            myWeb.loadUrl("about:blank");
            finish();
        }

    }

}
