/*
 * Robolectric tests that drive MainActivity through its WebView clients, listeners and permission
 * callbacks, checking what it loads, starts, grants and stores. Every test but firstRun builds the
 * activity with start, which sets firstrun to false beforehand so the first-run path stays off.
 * Robolectric shadows record WebView history, queued downloads and started activities. Mockito
 * mocks act as the page's callbacks and permission requests.
 */
package com.quavevel.hdflix123;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import web.JsBridge;
import web.RefreshListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String HOME = "https://video-portal.example";

    static ActivityController<MainActivity> start(String link) {
        // commit, unlike apply, writes at once, so the flag is in place before setup lets the
        // activity read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.quavevel.hdflix123", Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        // A null link builds the activity with no Intent. setup takes it through create, start and
        // resume until it is visible.
        return Robolectric.buildActivity(MainActivity.class, link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    static void back(MainActivity activity) {
        // Only a key-down event is sent, so the activity is expected to act on the press alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsSplashThenPortal() {
        var activity = start(null).get();
        // The splash WebView shows a bundled loading page while the main WebView loads the portal.
        assertEquals("file:///android_asset/htmlapp/helpers/loading.html", shadowOf((WebView) activity.findViewById(R.id.activity_splash_webview)).getLastLoadedUrl());
        assertEquals(HOME, loaded(activity));
        assertTrue(((JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android")).screenSize().matches("\\d+x\\d+"));
    }

    @Test
    public void deepLink() {
        // A deep link to the portal host loads as given, while a link to another host falls back
        // to HOME.
        assertEquals(HOME + "/watch/42", loaded(start(HOME + "/watch/42").get()));
        assertEquals(HOME, loaded(start("https://other.example/watch/42").get()));
        var link = new Intent(Intent.ACTION_VIEW, Uri.parse(HOME + "/watch/42"));
        // Checks that the manifest routes portal links to MainActivity.
        assertEquals(MainActivity.class.getName(), link.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0).name);
    }

    @Test
    public void backAndOfflineStart() {
        var controller = start(null);
        var activity = controller.get();
        // Two history entries leave one page to go back to.
        shadowOf(activity.webView).pushEntryToHistory(HOME);
        shadowOf(activity.webView).pushEntryToHistory(HOME + "/watch/1");
        // The first press goes back in history instead of finishing.
        back(activity);
        assertFalse(activity.isFinishing());
        // With one entry left, the second press finishes the activity, and goBack has still been
        // called only once.
        back(activity);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
        // After destroy, the wake lock must no longer be held.
        controller.pause().stop().destroy();
        assertFalse(activity.wakeLock.isHeld());

        // With no active network, the next start counts as offline: even a deep link loads the
        // error page, and back finishes at once.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        var offline = start(HOME).get();
        assertEquals("file:///android_asset/htmlapp/helpers/error.html", loaded(offline));
        back(offline);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void refreshPageLoadAndLinks() throws ReflectiveOperationException {
        var activity = start(null).get();
        // Read by reflection from the private mListener field, since SwipeRefreshLayout offers no
        // getter for it.
        var listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first so that onPageFinished below has something to clear.
        activity.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.refreshLayout)).onRefresh();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        var client = shadowOf(activity.webView).getWebViewClient();
        // Calls the client directly to act as the end of a page load.
        client.onPageFinished(activity.webView, HOME);
        assertFalse(activity.refreshLayout.isRefreshing());
        // isShown turns false once the splash view is GONE.
        assertFalse(activity.findViewById(R.id.activity_splash_webview).isShown());

        // A same-host URL stays in the WebView (false). An outside URL goes to an ACTION_VIEW
        // activity (true) whose data is that URL.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, HOME + "/watch/1"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example"));
        assertEquals("https://other.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fileUpload() {
        var activity = start(null).get();
        // createIntent is mocked to return a plain GET_CONTENT intent, which the client wraps in a
        // chooser.
        var params = mock(WebChromeClient.FileChooserParams.class);
        when(params.createIntent()).thenReturn(new Intent(Intent.ACTION_GET_CONTENT));
        // One page callback serves all three rounds, so each verify below matches the value from a
        // different round.
        var page = mock(ValueCallback.class);
        // Round 0 returns a picked file, round 1 is cancelled, and round 2 comes back OK with no
        // data, which should give the camera photo.
        Intent[] results = {new Intent().setData(Uri.parse("content://media/1")), null, null};
        for (int i = 0; i < 3; i++) {
            shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, page, params);
            var chooser = shadowOf(activity).getNextStartedActivityForResult();
            // The camera intent travels in EXTRA_INITIAL_INTENTS. Its output path must equal
            // cameraImagePath without the file: prefix.
            Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            assertEquals(activity.cameraImagePath, "file:" + ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            // Only round 1 is cancelled.
            shadowOf(activity).receiveResult(chooser.intent, i == 1 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, results[i]);
        }
        // The expected values are the picked content URI, the camera file URI from the last round
        // (cameraImagePath now holds that round's path) and null for the cancelled round.
        verify(page).onReceiveValue(new Uri[]{Uri.parse("content://media/1")});
        verify(page).onReceiveValue(new Uri[]{Uri.parse(activity.cameraImagePath)});
        verify(page).onReceiveValue(null);
    }

    @Test
    public void pagePermissions() {
        var activity = start(null).get();
        var chrome = shadowOf(activity.webView).getWebChromeClient();
        var location = mock(GeolocationPermissions.Callback.class);
        // Location is not yet granted, so the prompt asks the system with code 100.
        chrome.onGeolocationPermissionsShowPrompt(HOME, location);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial must leave the callback untouched; the later grant under the same code invokes
        // it with allow and retain both true.
        activity.onRequestPermissionsResult(100, null, new int[]{PackageManager.PERMISSION_DENIED});
        verifyNoInteractions(location);
        activity.onRequestPermissionsResult(100, null, new int[]{PackageManager.PERMISSION_GRANTED});
        verify(location).invoke(HOME, true, true);

        var request = mock(PermissionRequest.class);
        String[] video = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        // getResources answers video, video, audio, and then video for every later call, since
        // Mockito repeats the last stubbed value. Successive reads therefore walk through the
        // camera path, the microphone path and finally a direct grant.
        when(request.getResources()).thenReturn(video, video, new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}, video);
        chrome.onPermissionRequest(request);
        // The camera is missing, so code 1001 is requested.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1001, null, new int[]{PackageManager.PERMISSION_GRANTED});
        // Grants whichever permission request is last recorded, whatever its code.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, null, new int[]{PackageManager.PERMISSION_GRANTED});
        chrome.onPermissionRequest(request);
        // This read returns audio, so the microphone is requested with code 1002.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Once these system permissions are granted, the web request and the location prompt are
        // both answered without a dialog.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION");
        chrome.onPermissionRequest(request);
        // grant(video) is expected twice over the whole sequence.
        verify(request, times(2)).grant(video);
        chrome.onGeolocationPermissionsShowPrompt(HOME, location);
        // times(2) counts the invoke after the code 100 grant plus this immediate one.
        verify(location, times(2)).invoke(HOME, true, true);
    }

    @Test
    public void download() {
        var activity = start(null).get();
        // The cookie set for HOME must reach the download request as a header.
        CookieManager.getInstance().setCookie(HOME, "session=abc");
        // With a null Content-Disposition, the file name comes from the URL path.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(HOME + "/movie.mp4", "Agent", null, "video/mp4", 9);
        var request = shadowOf(shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0));
        assertTrue(request.getDestination().getPath().endsWith("/Download/movie.mp4"));
        // Headers appear in the order the handler adds them: cookie first, then User-Agent.
        assertEquals("[Pair{cookie session=abc}, Pair{User-Agent Agent}]", request.getRequestHeaders().toString());
    }

    @Test
    public void firstRun() throws InterruptedException {
        // Built without start, so firstrun is not preset and the first-run path runs.
        var first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 500 times at 10 ms, about 5 s, because the notification request may arrive
        // after setup returns.
        for (int i = 0; i < 500 && shadowOf(first).getLastRequestedPermission() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // The first-run work must have set the flag to false by now.
        assertFalse(first.prefs.getBoolean("firstrun", true));

        first.prefs.edit().putBoolean("firstrun", true).commit();
        // A failed Task must leave firstrun true, since RefreshListener clears it only on success.
        new RefreshListener(first).onComplete(Tasks.forException(new Exception("offline")));
        assertTrue(first.prefs.getBoolean("firstrun", false));
    }
}
