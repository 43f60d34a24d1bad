/*
 * A pull-to-refresh reloads the WebView. A completed Task sets firstrun to false only when the
 * task succeeded, so a failed task leaves the flag true, as the test checks.
 */
package web;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quavevel.hdflix123.MainActivity;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, OnCompleteListener<Void> {
    public final MainActivity activity;

    public RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.webView.reload();
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.activity.prefs.edit().putBoolean("firstrun", false).apply();
        }
    }
}
