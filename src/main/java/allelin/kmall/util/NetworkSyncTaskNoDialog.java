/*
 * Runs a background POST with no UI at all: there is no connectivity check and no progress dialog.
 * The request sends the cookies stored for one fixed server origin, not for the request URL, and
 * does not save any cookies the reply sets. The result goes to `cb` together with the task type
 * given as the third `execute` argument.
 */
package allelin.kmall.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import allelin.kmall.callback.AsyncCallBack;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkSyncTaskNoDialog extends AsyncTask<String, Integer, String> {


	String task_url = "";
	String result = "";
	String param = "";
	String task_type = "";
	/**
	 * Static and overwritten by each constructor. `request` uses it only to create the
	 * CookieSyncManager.
	 */
	static Context mContext;
	public AsyncCallBack cb = null;

	public NetworkSyncTaskNoDialog(Context context) {
		mContext = context;
	}

	// 작업 수행전 수행된다. UI작업 가능
	protected void onPreExecute()
	{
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
		// `cb` runs first. The result is the body, "" on a non-200 status, or "error" on any
		// exception.
		cb.processData(result, task_type);

		result.equalsIgnoreCase("error");
	}

	
	public static String request(String url, String param) {
		StringBuilder url_sb = new StringBuilder();
		
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());

			if (conn != null) {
				
		        CookieSyncManager.createInstance(mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				// The lookup is always against this fixed origin, whatever URL is requested.
				String cookie = cookieManager.getCookie("https://app-server.example:8444");
				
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
				
				// With no explicit connect, asking for the status code sends the request and waits
				// for the reply.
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
