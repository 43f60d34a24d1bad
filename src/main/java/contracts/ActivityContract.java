package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

public final class ActivityContract extends ActivityResultContract<String, Boolean> {
    public final ActivityResultContracts.RequestPermission permission = new ActivityResultContracts.RequestPermission();

    public ActivityContract(int kind) {
    }

    @Override
    public Intent createIntent(Context context, String input) {
        return this.permission.createIntent(context, input);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return this.permission.parseResult(resultCode, intent);
    }
}
