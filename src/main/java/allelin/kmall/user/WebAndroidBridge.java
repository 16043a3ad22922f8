/*
 * Lets page JavaScript in a WebView close the hosting withdrawal activity.
 */
package allelin.kmall.user;

import android.content.Context;
import android.webkit.JavascriptInterface;

import allelin.kmall.WithdrawalActivity;

public class WebAndroidBridge {
    private Context context;
    /**
     * The context must be a WithdrawalActivity, or the cast in finishActivity throws
     * ClassCastException.
     */
    public WebAndroidBridge(Context context) {
        this.context = context;
    }
    @JavascriptInterface
    public void finishActivity() {
        // 이 메서드는 자바스크립트에서 호출됩니다.
        // 여기서는 현재 액티비티(WithdrawalActivity)를 종료합니다.
        ((WithdrawalActivity) context).finish();
    }
}
