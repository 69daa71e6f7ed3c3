// Stand-in (stubs/) for HiPermission's PermissionCallback (this app's five-method form): only the members this app calls.
package com.hipermission;

/**
 * The outcome of a permission check.
 */
public interface PermissionCallback {

    /** The user closed the prompt without answering. */
    void onClose();

    /** The check ended without the permission. */
    void onFinish();

    /** The permission is not granted. */
    void onDeny(String permission, int position);

    /** The permission is granted. */
    void onGuarantee(String permission, int position);

    /** The permission is denied and the system will not ask again. */
    void onNoShow(String permission, int position);
}
