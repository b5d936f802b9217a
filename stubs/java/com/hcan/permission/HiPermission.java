/*
 * Stand-in for the HiPermission library's com.hcan.permission.HiPermission: checks a runtime permission
 * with the framework and asks the user for it when it is missing.
 *
 * checkSinglePermission(permission, callback):
 *   held already (or Android before 6.0)  -> onGuarantee(permission, 0), onFinish()
 *   missing -> the activity asks for it (through PermissionFragment, a headless fragment added to it); then
 *     granted                          -> onGuarantee(permission, 0), onFinish()
 *     refused                          -> onDeny(permission, 0)
 *     the request ended with no answer -> onClose()
 * A context that is not an activity cannot ask, so a missing permission there gives onClose().
 */
package com.hcan.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class HiPermission {
    private final Context mContext;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < 23
                || mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGuarantee(permission, 0);
            callback.onFinish();
        } else if (mContext instanceof Activity) {
            PermissionFragment.get((Activity) mContext).request(permission, callback);
        } else {
            callback.onClose();
        }
    }
}
