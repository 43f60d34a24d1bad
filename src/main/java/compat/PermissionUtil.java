package compat;

import androidx.core.app.ActivityCompat;

public class PermissionUtil extends ActivityCompat {
}
