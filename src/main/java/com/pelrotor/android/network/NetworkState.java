package com.pelrotor.android.network;

import android.content.Context;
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

    /**
     * Without ACCESS_NETWORK_STATE there is no NetworkInfo, so connected, wifi and mobile are all
     * false and networkName is empty.
     */
    public NetworkState(@NotNull Context context) {
        this.appContext = context;
        this.activeNetworkInfo = PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE") ? ContextUtils.getConnectivityManager(this.appContext).getActiveNetworkInfo() : null;
        this.connected = this.activeNetworkInfo != null ? this.activeNetworkInfo.isConnected() : false;
        NetworkInfo networkInfo = this.activeNetworkInfo;
        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 below is TYPE_MOBILE, so wifi and
        // mobile never both hold.
        this.wifi = networkInfo != null && (this.connected && networkInfo.getType() == 1);
        NetworkInfo networkInfo2 = this.activeNetworkInfo;
        this.mobile = (networkInfo2 != null && this.connected && networkInfo2.getType() == 0);
        // Stays empty when disconnected, on other network types, or when the platform returns a
        // null name. Mobile uses the subtype name and wifi uses the type name.
        String string = "";
        if (this.mobile) {
            NetworkInfo networkInfo3 = this.activeNetworkInfo;
            if (networkInfo3 != null) {
                String subtypeName = networkInfo3.getSubtypeName();
                if (subtypeName != null) {
                    string = subtypeName;
                }
            }
        } else if (this.wifi) {
            NetworkInfo networkInfo3 = this.activeNetworkInfo;
            if (networkInfo3 != null) {
                String typeName = networkInfo3.getTypeName();
                if (typeName != null) {
                    string = typeName;
                }
            }
        }
        this.networkName = string;
    }
}
