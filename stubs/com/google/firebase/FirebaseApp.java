// Stand-in for the Firebase app set-up (not served): it records that the app is set up.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public static Context context;

    /**
     * Only stores context; Firebase returns the app.
     */
    public static void initializeApp(Context context) {
        FirebaseApp.context = context;
    }
}
