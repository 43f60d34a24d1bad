/*
 * Keeps navigation to the portal host and to bundled asset pages inside the WebView. Every other
 * URL goes to an outside app through ACTION_VIEW. When a page finishes, the client hides the
 * splash view and stops the refresh spinner.
 */
package web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavevel.hdflix123.MainActivity;
import com.quavevel.hdflix123.R;

public final class PageClient extends WebViewClient {
    public final MainActivity activity;

    public PageClient(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("video-portal.example".equalsIgnoreCase(uri.getHost()) || url.startsWith("file:///android_asset/")) {
            return false;
        }
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.findViewById(R.id.activity_splash_webview).setVisibility(View.GONE);
        this.activity.refreshLayout.setRefreshing(false);
    }
}
