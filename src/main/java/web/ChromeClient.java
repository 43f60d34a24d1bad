/*
 * Answers the page's file-upload, geolocation and camera or microphone requests on MainActivity's
 * behalf. Each handler first stores the page's callback or request in an activity field. It then
 * either answers at once or starts a chooser or permission dialog. MainActivity finishes the
 * exchange under request code 1, 100, 1001 or 1002.
 */
package web;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.quavevel.hdflix123.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class ChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Stored so the chooser result can reach the page later. Returning true below commits to
        // calling this callback, and WebView rejects a new chooser until it is called.
        this.activity.filePathCallback = callback;
        Intent chooser = Intent.createChooser(params.createIntent(), null);
        try {
            File file = MainActivity.createImageFile(this.activity);
            // The file: prefix makes the path a URI string. The test expects the page to receive
            // this URI when a chooser result comes back OK with no data.
            this.activity.cameraImagePath = "file:" + file.getAbsolutePath();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        } catch (IOException e) {
            // With no image file, no camera entry is added. The path is cleared so that a path
            // from an earlier chooser is not taken for this one.
            this.activity.cameraImagePath = null;
        }
        this.activity.startActivityForResult(chooser, 1);
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        this.activity.geoOrigin = origin;
        this.activity.geoCallback = callback;
        // If location is already granted, the page is answered at once. The two true arguments
        // allow the request and keep the grant for this origin.
        if (ActivityCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, true);
        } else {
            // Otherwise the answer waits for the permission result with code 100, which uses the
            // origin and callback stored above.
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 100);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        this.activity.pendingPermission = request;
        List<String> resources = Arrays.asList(request.getResources());
        // A request that needs both camera and microphone asks only for the camera here. The
        // microphone is checked on a later call, once the camera is granted.
        if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                && ActivityCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 1001);
        } else if (resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                && ActivityCompat.checkSelfPermission(this.activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.RECORD_AUDIO"}, 1002);
        } else {
            // Reached when no requested video or audio capture lacks its system permission.
            // grantWebPermission answers the request stored above.
            this.activity.grantWebPermission();
        }
    }
}
