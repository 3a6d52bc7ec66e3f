/*
 * Checks runtime permission state against the context given at construction.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    public final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Stops at the first denied permission. An empty list returns false, as does a list in which
     * every permission is granted.
     */
    public boolean anyPermissionDenied(String... permissions) {
        for (String perm : permissions) {
            if (isPermissionDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isPermissionDenied(String permission) {
        // Compares the state reported by ContextCompat.checkSelfPermission against
        // PERMISSION_DENIED.
        int permissionState = ContextCompat.checkSelfPermission(context, permission);
        return permissionState == PackageManager.PERMISSION_DENIED;
    }
}
