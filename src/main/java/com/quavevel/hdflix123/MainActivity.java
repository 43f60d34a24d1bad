/*
 * Hosts a web app inside a WebView and connects it to Android features. onCreate shows a bundled
 * loading page in a splash WebView and sets up the main WebView with chrome, page, download and
 * JavaScript bridge handlers. It then loads an error page when offline, or otherwise the portal
 * site, opening a matching deep link if one arrived. Permission and file chooser results come back
 * through onRequestPermissionsResult and onActivityResult, which complete the WebView requests
 * parked in pendingPermission, geoCallback and filePathCallback. A partial wake lock is held from
 * onCreate until onDestroy, and onResume runs first-run messaging setup while the stored flag
 * reads true.
 */
package com.quavevel.hdflix123;

import web.ChromeClient;
import web.DownloadHandler;
import web.JsBridge;
import web.PageClient;
import web.RefreshListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.ResultCallback;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends ComponentActivity {
    public static boolean nightMode;
    /**
     * Path of the file a camera capture writes to; onActivityResult returns it when the result
     * intent is null.
     */
    public String cameraImagePath;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * WebView permission request waiting on Android runtime permissions; grantWebPermission grants
     * it once request code 1002 or 106 succeeds.
     */
    public PermissionRequest pendingPermission;
    public WebView webView;
    public SharedPreferences prefs = null;
    public boolean offlineMode = false;
    /**
     * Geolocation callback and origin saved while the location permission prompt with request code
     * 100 is open.
     */
    public GeolocationPermissions.Callback geoCallback = null;
    public String geoOrigin = null;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRefreshLayout backupRefreshLayout;
    public PowerManager.WakeLock wakeLock;

    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ResultCallback(20)
    );

        @SuppressLint("SetJavaScriptEnabled")
        @SuppressWarnings("deprecation")
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_main);
            // The screen is kept on and a partial wake lock keeps the CPU running; onDestroy
            // releases the lock.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
            this.wakeLock.acquire();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // A separate splash WebView shows a bundled loading page with default clients while
            // the main WebView starts.
            WebView webView = findViewById(R.id.activity_splash_webview);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/htmlapp/helpers/loading.html");
            this.prefs = getSharedPreferences("com.quavevel.hdflix123", MODE_PRIVATE);
            this.webView = findViewById(R.id.activity_main_webview);
            this.webView.setWebChromeClient(new ChromeClient(this));
            this.refreshLayout = findViewById(R.id.swipeRefreshLayout);
            this.backupRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.setDownloadListener(new DownloadHandler(this));
            this.webView.setWebViewClient(new PageClient(1, this));

            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setSupportZoom(true);
            settings.setDatabaseEnabled(true);
            // Serves any cached copy of a resource even if it is stale, and uses the network only
            // on a cache miss.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            // Page scripts reach JsBridge through a global object named Android.
            this.webView.addJavascriptInterface(new JsBridge(this), "Android");
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);

            // When offline, the bundled error page is shown and the method returns early, so the
            // refresh listener at the end is never attached.
            if (!isNetworkAvailable(this)) {
                this.webView.loadUrl("file:///android_asset/htmlapp/helpers/error.html");
                this.offlineMode = true;
                return;
            } else {
                Intent intent = getIntent();
                if (intent.getData() != null) {
                    String uriString = intent.getDataString();
                    Uri linkUri = intent.getData();
                    // Only an https link on the portal host opens as given; any other link, such
                    // as an http one, falls back to the portal home page.
                    if ("https".equalsIgnoreCase(linkUri.getScheme())
                            && "video-portal.example".equalsIgnoreCase(linkUri.getHost())) {
                        this.webView.loadUrl(uriString);
                    } else {
                        this.webView.loadUrl("https://video-portal.example");
                    }
                } else {
                    this.webView.loadUrl("https://video-portal.example");
                }
            }
            this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        }

    // Creates a temporary JPEG in the public pictures folder for camera capture.
    public static File createImageFile(MainActivity activity) throws IOException {
        // createTempFile inserts random characters between the prefix and the suffix, so two
        // captures in the same second still get distinct names.
        return File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_",
                ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Returns the full display size in pixels, including system bars, as width then height in the
     * current orientation, such as 1080x2400.
     */
    public static String screenSize(MainActivity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.x + "x" + size.y;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and nothing happens unless it is granted.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 100) {
                    GeolocationPermissions.Callback callback = this.geoCallback;
                    if (callback != null) {
                        // Allows the saved origin and asks WebView to retain the decision.
                        callback.invoke(this.geoOrigin, true, true);
                    }
                } else if (requestCode == 1001) {
                    // After code 1001 succeeds, microphone permission is requested under code 106
                    // if it is missing; the page request is granted when that request returns.
                    boolean hasMic = ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
                    if (!hasMic) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 106);
                    } else {
                        grantWebPermission();
                    }
                } else if (requestCode == 1002 || requestCode == 106) {
                    grantWebPermission();
                }
                // Reloads after any granted request so the page can retry with the new permission.
                this.webView.reload();
            }
        }
    }


    public void grantWebPermission() {
        if (pendingPermission != null) {
            // Grants every resource the page asked for, not a subset.
            pendingPermission.grant(pendingPermission.getResources());
        }
    }

    public static boolean isNetworkAvailable(Context con) {
        // getActiveNetworkInfo is queried again for each check; a null result means no active
        // network and gives false.
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        //noinspection ConstantConditions
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 carries the file chooser result: a null intent with RESULT_OK is taken as
        // a camera capture saved to cameraImagePath, and a cancel sends null.
        if (requestCode == 1 && this.filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (intent == null) {
                    String str = this.cameraImagePath;
                    if (str != null) {
                        results = new Uri[]{Uri.parse(str)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            this.filePathCallback.onReceiveValue(results);
            // Cleared after delivery so the callback is never invoked twice and a later chooser
            // can store a new one.
            this.filePathCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.offlineMode) {
            finish();
        }
        // Back walks WebView history first and finishes the activity only when no earlier page
        // remains.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        finish();
        return true;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResume() {
        super.onResume();
        // Runs on every resume while firstrun reads true, which is also the default when the key
        // is absent.
        if (this.prefs.getBoolean("firstrun", true)) {
            FirebaseApp.initializeApp(this);
            // RefreshListener also serves as the completion listener for the topic subscription.
            FirebaseMessaging.getInstance().subscribeToTopic("Android-Users").addOnCompleteListener(new RefreshListener(this));
            // The notification permission request runs on a new thread.
            new Thread(new NotificationPermissionRequest(11, this)).start();
        }
    }

    public void onDestroy() {
        this.wakeLock.release();
        super.onDestroy();
    }
}
