/*
 * Stand-in for nabinbhandari's Android Permissions library (com.nabinbhandari.android:permissions,
 * not served here). It asks no question: it checks the permission as the system holds it now and
 * reports granted (onGranted) or denied (onDenied with the denied permission).
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class Permissions {
    private Permissions() {
    }

    /** The rationale is the text the library would show before asking; nothing is asked here. */
    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        } else {
            ArrayList<String> denied = new ArrayList<>();
            denied.add(permission);
            handler.onDenied(context, denied);
        }
    }
}
