// Stand-in for Firebase Cloud Messaging (not served): no server; an invalid topic fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public final class FirebaseMessaging {

    public static FirebaseMessaging getInstance() {
        if (FirebaseApp.context == null) {
            throw new IllegalStateException("Firebase is not set up");
        }
        return new FirebaseMessaging();
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (!topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic: " + topic));
        }
        // A valid topic gets an already-successful task at once, with no server contact, unlike
        // Firebase, which completes the task only after its servers accept the subscription.
        return Tasks.forResult(null);
    }
}
