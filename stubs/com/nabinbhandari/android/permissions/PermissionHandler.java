/*
 * Stand-in for nabinbhandari's Android Permissions library (com.nabinbhandari.android:permissions,
 * not served here): the caller's answer to a permission check.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    /** Does nothing unless the caller overrides it. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
