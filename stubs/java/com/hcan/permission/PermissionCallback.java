/*
 * Stand-in for the HiPermission library's com.hcan.permission.PermissionCallback: the answers of a
 * permission check (see HiPermission for when each comes).
 */
package com.hcan.permission;

public interface PermissionCallback {

    /** The request ended without an answer. */
    void onClose();

    /** The check is over with the permission held (after onGuarantee). */
    void onFinish();

    /** The permission was refused. */
    void onDeny(String permission, int position);

    /** The permission is held. */
    void onGuarantee(String permission, int position);
}
