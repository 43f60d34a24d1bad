/*
 * On Android 13 (TIRAMISU) or later, asks through the activity's permissionLauncher for permission
 * to post notifications; on older versions it does nothing.
 */
package com.quavevel.hdflix123;

import android.os.Build;

public final class NotificationPermissionRequest implements Runnable {
    public final MainActivity activity;

    public NotificationPermissionRequest(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.activity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        }
    }
}
