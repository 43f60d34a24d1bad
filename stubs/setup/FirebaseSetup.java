// Stand-in for the Firebase app set-up (not served): it records that the app is set up.
package setup;

import android.content.Context;

public final class FirebaseSetup {
    public static Context context;

    public static void initialize(Context context) {
        FirebaseSetup.context = context;
    }
}
