/*
 * Part of the stand-in for the HiPermission library (com.hcan.permission): a headless fragment that asks
 * for a permission on behalf of its activity and gives the answer to the PermissionCallback (see
 * HiPermission). The framework's answer arrives in onRequestPermissionsResult.
 */
package com.hcan.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.util.SparseArray;

public class PermissionFragment extends Fragment {
    public static final String TAG = "com.hcan.permission.PermissionFragment";

    private final SparseArray<PermissionCallback> callbacks = new SparseArray<PermissionCallback>();
    private int nextRequestCode = 1;

    /** The activity's fragment, added when it has none yet. */
    static PermissionFragment get(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    void request(String permission, PermissionCallback callback) {
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        if (permissions.length == 0 || grantResults.length == 0) {
            callback.onClose();
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGuarantee(permissions[0], 0);
            callback.onFinish();
        } else {
            callback.onDeny(permissions[0], 0);
        }
    }
}
