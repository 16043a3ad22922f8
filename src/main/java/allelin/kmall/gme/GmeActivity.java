/*
 * Opens a partner web page in a WebView after encrypting the user's language code and posting it
 * as the request body. It also serves the page's file inputs by offering camera capture or image
 * picking, and sends the chosen Uri back through onActivityResult. DataHolder keeps the pending
 * file callbacks and camera path that the chrome client and onActivityResult share. ViewHolder
 * finds and configures the WebView, so it must be built after setContentView and before init posts
 * the page.
 */
package allelin.kmall.gme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.shopping.util.RealPathUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.SsoAES256Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GmeActivity extends BaseNaviMenuActivity {

    private DataHolder dh;
    private ViewHolder vh;
    private ListenerHolder lh;


    /**
     * Only delegates to the defaults, so links and redirects keep loading inside this WebView.
     */
    private WebViewClient shoppingWebViewClient = new WebViewClient(){

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient shoppingWebChromeClient = new WebChromeClient() {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // Settings are reapplied to the existing view, and that same view is handed to the
            // transport, so a page's request for a new window loads into wvGme instead of a
            // separate WebView.
            final android.webkit.WebSettings settings = view.getSettings();
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            view.setWebChromeClient(this);


            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return false;
        }


        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // A page closing its window ends the whole activity.
            finish();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // make sure there is no existing message
            if (dh.mFilePathCallback != null)
            {
                // A chooser still waiting gets null first, so the page's earlier file input is
                // released before the new callback takes its place.
                dh.mFilePathCallback.onReceiveValue(null);
            }
            dh.mFilePathCallback = filePathCallback;


            imageChooser();
            // Returning true tells the WebView the result will come later through
            // mFilePathCallback, from onActivityResult.
            return true;
        }

        private void imageChooser()
        {


            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera option is offered only when some app can handle image capture.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // create the file where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", dh.mCameraPhotoPath);
                } catch (IOException ex) {
                    Log.e(getClass().getName(), "Unable to create Image File", ex);
                }

                // continue only if the file was successfully created
                if (photoFile != null) {
                    // The "file:" prefix lets getResultUri turn this path straight into a Uri when
                    // the camera returns no data.
                    dh.mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    // Without a file to write into, the camera intent is dropped, so the chooser
                    // offers only the image picker.
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            // The camera intent, or an empty array, appears beside the content picker as an extra
            // choice in the same chooser.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // The pick comes back in onActivityResult with request code 1.
            startActivityForResult(chooserIntent, dh.INPUT_FILE_REQUEST_CODE);
        }

        private File createImageFile() throws IOException {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The name takes the form "JPEG_<yyyyMMdd_HHmmss>_", and createTempFile then appends
            // unique digits and ".jpg".
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);



            // If the pictures directory cannot be written, this throws IOException; imageChooser
            // logs it and leaves out the camera.
            File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            return imageFile;
        }


    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gme);

        // The order matters: DataHolder reads the launching intent, ViewHolder needs the inflated
        // layout, and init() uses vh.wvGme.
        dh = new DataHolder();
        vh = new ViewHolder();
        lh = new ListenerHolder();


        init();

        // Reports this screen to analytics under a fixed screen name.
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "GME_웹뷰");
    }

    private void init() {


        PrefUtil pref = new PrefUtil(this);
        String _langCode = pref.getLanguage();
        if(_langCode == null) {
            // If no language has been saved, "en" is used.
            _langCode = "en";
        }

        String url = "{\"langCode\":\"%s\"}";
        // For langCode "ko" this yields {"langCode":"ko"}; the locale does not change how %s is
        // inserted.
        url = String.format(Locale.KOREA, url, _langCode);

        // The encrypted JSON becomes the raw POST body, in the platform default charset.
        String encryptedParam = SsoAES256Util.encrypt(url);

        // JavaScript and DOM storage are switched on before postUrl, so they apply to the first
        // page load.
        initWebView();
        vh.wvGme.postUrl("https://online.gmeremit.com/partner/kmall", encryptedParam.getBytes());
    }

    private void initWebView() {

        WebSettings webSettings = vh.wvGme.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);  // LocalStorge 허용
    }

    @Override
    public void onBackPressed() {

        // Back first steps through the page history and only leaves the activity when there is
        // none.
        if(vh.wvGme.canGoBack()) {
            vh.wvGme.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Check that the response is a good one
        if(requestCode== DataHolder.INPUT_FILE_REQUEST_CODE && resultCode==RESULT_OK) {
            // On Lollipop and later the array callback from onShowFileChooser is answered; older
            // devices use the single-Uri mUploadMessage.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if(dh.mFilePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                // The array has one element, which is null if getResultUri found neither returned
                // data nor a camera path.
                Uri[] results = new Uri[]{dh.getResultUri(intent)};

                dh.mFilePathCallback.onReceiveValue(results);
                // Clearing the callback lets the next onShowFileChooser begin without a stale one.
                dh.mFilePathCallback = null;
                return;
            }
            else {
                if(dh.mUploadMessage == null) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                Uri result = dh.getResultUri(intent);

                Log.d(getClass().getName(), "openFileChooser : "+result);
                dh.mUploadMessage.onReceiveValue(result);
                dh.mUploadMessage = null;
                return;
            }
        }
        else {
            // Cancelled results and other request codes send null, so the page's file input can be
            // opened again.
            if (dh.mFilePathCallback != null) dh.mFilePathCallback.onReceiveValue(null);
            if (dh.mUploadMessage != null) dh.mUploadMessage.onReceiveValue(null);
            dh.mFilePathCallback = null;
            dh.mUploadMessage = null;
        }
        // Only the cancel or other-request branch reaches here; the success paths return earlier.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Holds the state shared by the chrome client and onActivityResult across one file-chooser
     * round trip.
     */
    private class DataHolder {



        public String initialUrl;


        private ValueCallback<Uri> mUploadMessage;
        private ValueCallback<Uri[]> mFilePathCallback;
        private String mCameraPhotoPath;
        public static final int INPUT_FILE_REQUEST_CODE = 1;
        public static final String TYPE_IMAGE = "image/*";



        public DataHolder(){

            // Runs when onCreate builds the holder, and reads the launching intent's "initial_url"
            // extra.
            initialUrl = getIntent().getStringExtra("initial_url");
        }

        /**
         * Prefers the intent's data string, and falls back to the saved camera path only when
         * there is no data. For example, an empty camera result gives "file:/…/JPEG_…jpg". Before
         * Lollipop the picked Uri is resolved through RealPathUtil and given a "file:" prefix. The
         * result is null when there is neither data nor a camera path.
         */
        Uri getResultUri(Intent data) {
            Uri result = null;
            if( data == null || TextUtils.isEmpty(data.getDataString()) ) {
                // If there is not data, then we may have taken a photo
                if( mCameraPhotoPath != null ) {
                    result = Uri.parse(mCameraPhotoPath);
                }
            } else {

                String filePath = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    filePath = data.getDataString();
                } else {
                    filePath = "file:" + RealPathUtil.getRealPath(GmeActivity.this, data.getData());
                }
                result = Uri.parse(filePath);
            }
            return result;
        }
    }

    private class ViewHolder {

        public WebView wvGme;

        public ViewHolder() {


            // The lookup only works after setContentView, which is why onCreate builds this holder
            // afterwards.
            wvGme = (WebView)findViewById(R.id.wvGme);


            init();

        }

        public void init(){

            WebSettings webSettings = wvGme.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);


            // Passing true also clears cached files on disk, so each opening fetches fresh
            // content.
            wvGme.clearCache(true);

            wvGme.setWebChromeClient(shoppingWebChromeClient);				// 무조건 셋팅되어야함 아니면 팝업처리안됨
            wvGme.setWebViewClient(shoppingWebViewClient);

            // Both branches turn on hardware layering; only API 21+ also blocks HTTP subresources
            // on HTTPS pages.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                wvGme.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            } else {
                wvGme.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            }
        }

    }

    private class ListenerHolder {

    }
}
