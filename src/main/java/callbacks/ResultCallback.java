package callbacks;

import androidx.activity.result.ActivityResultCallback;

/**
 * Receives a Boolean result, such as a single permission's answer.
 */
public final class ResultCallback implements ActivityResultCallback<Boolean> {

    public ResultCallback(int kind) {
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Android keeps the answer; the app needs nothing from it.
    }
}
