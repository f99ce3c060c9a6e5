/*
 * Takes a one-time snapshot of the device's active network at construction and exposes it as final
 * fields. The constructor reads the active NetworkInfo only when ACCESS_NETWORK_STATE is granted.
 * It then derives connected, wifi and mobile from that info and picks a display name: the subtype
 * name for mobile, the type name for Wi-Fi, and an empty string otherwise. Nothing updates after
 * construction, so seeing a changed network takes a new instance.
 */
package com.pelrotor.android.network;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkState {

    @NotNull
    public final Context appContext;
    @Nullable
    public final NetworkInfo activeNetworkInfo;
    public final boolean connected;
    public final boolean wifi;
    public final boolean mobile;
    @NotNull
    public final String networkName;

    @NotNull
    public final String getNetworkName() {
        return this.networkName;
    }

    public NetworkState(@NotNull Context context) {
        this.appContext = context;
        // Without the permission the info stays null, which makes connected, wifi and mobile false
        // and the name empty.
        this.activeNetworkInfo = PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) ? ContextUtils.getConnectivityManager(this.appContext).getActiveNetworkInfo() : null;
        this.connected = this.activeNetworkInfo != null && this.activeNetworkInfo.isConnected();
        // A network has one type, so wifi and mobile never both hold.
        this.wifi = this.activeNetworkInfo != null && (this.connected && this.activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        this.mobile = (this.activeNetworkInfo != null && this.connected && this.activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        // Starts empty, so a disconnected network, a network of another type or a null name all
        // give an empty string rather than null.
        String string = "";
        if (this.mobile) {
            if (this.activeNetworkInfo != null) {
                String subtypeName = this.activeNetworkInfo.getSubtypeName();
                if (subtypeName != null) {
                    string = subtypeName;
                }
            }
        } else if (this.wifi) {
            if (this.activeNetworkInfo != null) {
                String typeName = this.activeNetworkInfo.getTypeName();
                if (typeName != null) {
                    string = typeName;
                }
            }
        }
        this.networkName = string;
    }
}
