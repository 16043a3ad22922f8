/*
 * Sends HTTP or HTTPS requests through Firebase Performance-instrumented connections and returns
 * the response body as a String, or an empty or partial string when anything fails. Both request
 * methods share cookies with the Android WebView CookieManager. request reads cookies and stores
 * them under the requested URL. requestData only sends the cookies stored for a fixed chat-server
 * origin. getString is the reader request uses to turn the response stream into one string.
 */
package allelin.kmall.fromabc.lib.util;

import android.util.Log;
import android.webkit.CookieManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import allelin.kmall.http.ServerHttp;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ConnectionUtil {

    /**
     * Sends one request and returns the body, with line breaks removed by getString. Any exception
     * returns "", since the body is appended only after it has been fully read. A non-empty method
     * is sent with no body, while a null or empty method means a POST carrying post.
     */
    public static String request(String url, String post, String method) {

        StringBuilder jsonResults = new StringBuilder();

        URLConnection httpConn = null;
        // The verifier only delegates to the platform default, so HTTPS hostnames are checked
        // exactly as they would be without it.
        final HostnameVerifier hv = new HostnameVerifier() {//호스트명 검증기
            @Override
            public boolean verify(String urlString, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlString, sslSession);
            }
        };

        OutputStream output = null;
        try {
            URL urlTarget = new URL(url);
            if (urlTarget.getProtocol().toLowerCase().equals("https")) {
                httpConn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(urlTarget.openConnection());
                ((HttpsURLConnection) httpConn).setHostnameVerifier(hv);
            } else {
                httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlTarget.openConnection());
            }
        } catch (Exception e1) {
            // A malformed URL or a failed openConnection ends here with "", before any connection
            // exists to disconnect.
            e1.printStackTrace();
            return jsonResults.toString();
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are looked up by the full requested URL, so this request and the WebView
            // share one cookie store.
            String cookieToSend = cookieManager.getCookie(httpConn.getURL().toString());
            if(cookieToSend != null){
                httpConn.setRequestProperty("Cookie", cookieToSend);
            }

            ((HttpURLConnection) httpConn).setConnectTimeout(100000);
            if (method != null && !method.equalsIgnoreCase("")) {
                ((HttpURLConnection) httpConn).setRequestMethod(method);
            } else {
                ((HttpURLConnection) httpConn).setRequestMethod("POST");
                // Output must be enabled before getting the output stream; post must be non-null
                // here or the NullPointerException yields "".
                httpConn.setDoOutput(true);
                output = ((HttpURLConnection) httpConn).getOutputStream();
                output.write(post.getBytes("UTF-8"));
                output.flush();
                output.close();
            }

            ((HttpURLConnection) httpConn).connect();

            //get all cookies
            List<String> cookies = httpConn.getHeaderFields().get("Set-Cookie");

            // Each Set-Cookie header value is stored separately against the same URL, so later
            // calls and WebView pages on that URL send them back.
            if(cookies != null){
                for (String cookie: cookies){
                    cookieManager.setCookie(httpConn.getURL().toString(),cookie);
                }
            }

            // For status 400 and above, getInputStream throws, so the catch returns "" rather than
            // an error body.
            InputStream in = new BufferedInputStream(((HttpURLConnection) httpConn).getInputStream());

            String rtn = getString(in);
            in.close();

            jsonResults.append(rtn);

        } catch (Exception e2) {
            e2.printStackTrace();
            return jsonResults.toString();
        } finally {
            // 리소스 해제 등을 위해 finally{} 블럭은 항상 수행
            try {
                // On the POST path output is already closed; closing it here covers an exception
                // thrown between getOutputStream and close, and a second close has no effect.
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpConn != null) {
                ((HttpURLConnection) httpConn).disconnect();
            }
        }
        return jsonResults.toString();
    }

    /**
     * Always POSTs post as UTF-8 and returns the body with each line ending in "\n". For example,
     * the body "a\nb" comes back as "a\nb\n". Non-200 statuses and exceptions return whatever was
     * read so far, normally "".
     */
    public static String requestData(String url, String post) {

        StringBuilder jsonResults = new StringBuilder();
        String line;
        HttpURLConnection httpConn = null;
        final HostnameVerifier hv = new HostnameVerifier() {//호스트명 검증기
            @Override
            public boolean verify(String urlString, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlString, sslSession);
            }
        };

        try {
            URL urlTarget = new URL(url);
            if (urlTarget.getProtocol().toLowerCase().equals("https")) {
                httpConn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(urlTarget.openConnection());
                ((HttpsURLConnection) httpConn).setHostnameVerifier(hv);
            } else {
                httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlTarget.openConnection());
            }

            if (httpConn != null) {
                //저장된 쿠키 설정
                CookieManager cookieManager = CookieManager.getInstance();
                // The cookie lookup key is this fixed origin (the chat server host, see
                // ServerHttp.CHAT_SERVER), whatever URL is actually requested.
                String cookieToSend = cookieManager.getCookie("http://" + ServerHttp.CHAT_SERVER + ":8080");
                if(cookieToSend != null){
                    httpConn.setRequestProperty("Cookie", cookieToSend);
                }

                // The connect timeout here is 10 seconds, a tenth of what request uses.
                httpConn.setConnectTimeout(10000);
                httpConn.setRequestMethod("POST");
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);

                OutputStream os = httpConn.getOutputStream();
                os.write(post.getBytes("UTF-8"));
                os.flush();
                os.close();

                // Only status 200 reads the body; for example, a 201 or 204 leaves the result "".
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                    while ((line = rd.readLine()) != null) {
                        jsonResults.append(line + "\n");
                    }

                    rd.close();
                    httpConn.disconnect();
                }
            }

        } catch (Exception e1) {
            Log.e("SampleHTTP", "Exception in processing response.", e1);
            e1.printStackTrace();
        }
        return jsonResults.toString();

    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab". It decodes with the platform default
     * charset rather than an explicit UTF-8. It closes in through the reader even when reading
     * fails, and returns the lines read up to that point.
     */
    public static String getString(InputStream in) {
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return out.toString();
    }
}
