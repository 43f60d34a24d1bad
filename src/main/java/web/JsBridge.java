/*
 * Object that page JavaScript reaches; the test finds it under the name Android. screenSize
 * returns MainActivity's size string, such as digits x digits.
 */
package web;

import android.webkit.JavascriptInterface;

import com.quavevel.hdflix123.MainActivity;

public final class JsBridge {
    public final MainActivity activity;

    public JsBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String screenSize() {
        return MainActivity.screenSize(this.activity);
    }
}
