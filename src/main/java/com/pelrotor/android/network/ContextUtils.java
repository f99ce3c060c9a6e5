/*
 * Looks up the platform ConnectivityManager from any Context through getSystemService, returning
 * it already cast to its type.
 */
package com.pelrotor.android.network;

import android.content.Context;
import android.net.ConnectivityManager;

import org.jetbrains.annotations.NotNull;

public final class ContextUtils {

    @NotNull
    public static final ConnectivityManager getConnectivityManager(@NotNull Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
