package base;

import androidx.activity.ComponentActivity;
import androidx.activity.result.d_2;

import callbacks.ResultCallback;

import contracts.ActivityContract;

public class CompatActivity extends ComponentActivity {

    public d_2 registerForActivityResult(ActivityContract contract, ResultCallback callback) {
        return new d_2(super.registerForActivityResult(contract, callback));
    }
}
