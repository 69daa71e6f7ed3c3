// Stand-in (stubs/) for HiPermission (package com.hipermission): only the members this app calls.
package com.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks one permission and reports the outcome; it shows no prompt of its own. Granted:
 * onGuarantee(permission, 0). Not granted: onDeny(permission, 0), then onFinish().
 */
public class HiPermission {

    private final Context context;
    private int animStyle;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    /** The prompt's animation style; kept for a prompt, which this stand-in does not show. */
    public HiPermission animStyle(int styleId) {
        this.animStyle = styleId;
        return this;
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onGuarantee(permission, 0);
        } else {
            callback.onDeny(permission, 0);
            callback.onFinish();
        }
    }
}
