package androidx.activity;

import android.os.Build;

import com.quavevel.hdflix123.MainActivity;

public final class e_2 implements Runnable {
    public final MainActivity activity;

    public e_2(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 33) {
            this.activity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        }
    }
}
