/*
 * Works like the plain POST-and-callback task, but while the request runs it shows an
 * indeterminate progress dialog whose text is styled with the font from `ResourceUtil.getMyFont`.
 * `execute` takes the URL, the encoded body and a task type. `onPreExecute` checks connectivity
 * and opens the dialog, `doInBackground` calls the static `request`, and `onPostExecute` closes
 * the dialog before handing the result to `cb`. Cookies are read from and written back to the
 * WebView CookieManager under the request URL. The static Context is shared by all instances and
 * set by the last constructor.
 */
package allelin.kmall.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkSyncTaskDialog extends AsyncTask<String, Integer, String> {

	ProgressDialog mLoadDialog;
	String task_url = "";
	String result = "";
	String param = "";
	String task_type = "";
	static Context mContext;
	public AsyncCallBack cb = null;

	/**
	 * Set false through the second constructor to run without the progress dialog.
	 */
	boolean is_dialog_open = true;
	
	public NetworkSyncTaskDialog(Context context) {
		mContext = context;
	}
	
	public NetworkSyncTaskDialog(Context context, boolean is_dialog_open) {
		mContext = context;
		this.is_dialog_open = is_dialog_open;
	}

	// 작업 수행전 수행된다. UI작업 가능
	protected void onPreExecute()
	{
		// When offline, the alert's button finishes the context, which must therefore be an
		// Activity. This return does not cancel the task itself.
		if (!NetworkUtil.isOnline(mContext)) {
			AlertDialog dialog = new AlertDialog.Builder(mContext).create();
			dialog.setTitle(mContext.getResources().getString(R.string.alert));
			dialog.setMessage(mContext.getResources().getString(R.string.warn_network));
			dialog.setButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog_interface, int which) {
					((Activity) mContext).finish(); 
					return;
				}
			});
			dialog.show();
			return;
		}
		
		if (is_dialog_open) {
			// Dismisses any dialog left from an earlier run of this instance before a new one
			// replaces the reference.
			if (mLoadDialog != null)
				mLoadDialog.dismiss();
			
			// A failure to build or show the dialog is only printed, so the request still proceeds
			// without it.
			try {
				SpannableString ss = new SpannableString(mContext.getResources().getString(R.string.loading));
				ss.setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)),0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Shown with an empty title and as indeterminate, since the request reports no
				// progress.
				mLoadDialog = ProgressDialog.show(mContext, "", ss, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ThreadStart와 유사
	protected String doInBackground(String... url)
	{
		task_url = url[0];
		param = url[1];
		task_type = url[2];
		
		result = request(url[0], url[1]);
		return result;
	}

	// 이 메소드는 doInBackground에서 작업이 끝난 후에 호출된다.
	protected void onPostExecute(String result) {
		try {
			// Guarded and wrapped because the dialog may never have been created, or its window
			// may be gone by the time the request finishes.
			if (mLoadDialog != null) {
				if (mLoadDialog.isShowing()) {
					mLoadDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		result.equalsIgnoreCase("error");

		// The result is the body text, "" for a non-200 status, or "error" after an exception.
		// `cb` must be set beforehand.
		cb.processData(result, task_type);
	}

	
	/**
	 * Sends the cookies stored for the URL and POSTs the UTF-8 body with a 3-second connect
	 * timeout. It then saves any Set-Cookie values and reads a 200 body line by line, ending each
	 * line with '\n'.
	 */
	public static String request(String url, String param) {
		StringBuilder url_sb = new StringBuilder();
		
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());

			if (conn != null) {
				
		        CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				String cookie = cookieManager.getCookie(conn.getURL().toString());
				
				if (cookie != null) {
					conn.setRequestProperty("Cookie", cookie);
				}
				
				conn.setConnectTimeout(3000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				OutputStream urlparam = conn.getOutputStream();
				urlparam.write(param.getBytes("UTF-8"));
				urlparam.flush();
				urlparam.close();
				conn.connect();  
				
				Map<String, List<String>> headerFields = conn.getHeaderFields();
				// Stored under the same URL used for the lookup, so the next request to it sends
				// them back.
				List<String> cookiesHeader = headerFields.get("Set-Cookie");
				if (cookiesHeader != null) { 
					for (String cookie_ : cookiesHeader) { 
						cookieManager.setCookie(conn.getURL().toString(), cookie_); 
					} 
				}
				
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 정상 응답
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					for (;;) {
						String line = br.readLine();
						if (line == null)
							break;
						url_sb.append(line + '\n');
					}
					br.close();
	
					conn.disconnect();
				}
			}
		} catch (Exception ex) {
			Log.e("SampleHTTP", "Exception in processing response.", ex);
			ex.printStackTrace();
			return "error";
		}
		return url_sb.toString();
	}
}
