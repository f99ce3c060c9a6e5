/*
 * Checks whether a permission is granted to this app or the process calling into it, returning
 * true only for PERMISSION_GRANTED.
 */
package com.pelrotor.android.network;

import android.content.Context;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

public final class PermissionUtils {

    public static final boolean hasPermission(@NotNull Context context, @NotNull String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
