/*
 * Reads the serving cell's identifier and location area code from a TelephonyManager and returns
 * them as plain ints. On API 26 and above, getCellId and getLac2 take the first entry of
 * getAllCellInfo and read the identity of a GSM or CDMA cell. Any other entry, or no entry at all,
 * drops to the getCellLocation-based helpers. Below API 26 those helpers are the whole path, and
 * they return -1 when no matching location is available.
 */
package com.pelrotor.android.network;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class CellUtils {
    public static final int getCellId(@NotNull TelephonyManager manager) {
        int cellId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<CellInfo> allCellInfo = manager.getAllCellInfo();
            CellInfo cellInfo;
            if (allCellInfo != null) {
                // firstOrNull gives null for an empty list, and null fails every instanceof test
                // below, so both a null list and an empty list reach the fallback.
                cellInfo = CollectionsKt.firstOrNull(allCellInfo);
            } else {
                cellInfo = null;
            }
            if (cellInfo instanceof CellInfoGsm) {
                CellIdentityGsm cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
                cellId = cellIdentity.getCid();
            } else if (cellInfo instanceof CellInfoCdma) {
                CellIdentityCdma cellIdentity = ((CellInfoCdma) cellInfo).getCellIdentity();
                // For a CDMA cell the base station id stands in for the cell id.
                cellId = cellIdentity.getBasestationId();
            } else {
                cellId = getCellIdFromLocation(manager);
            }
        } else {
            cellId = getCellIdFromLocation(manager);
        }
        return cellId;
    }

    public static final int getLac2(@NotNull TelephonyManager manager) {
        int lac;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<CellInfo> allCellInfo = manager.getAllCellInfo();
            CellInfo cellInfo;
            if (allCellInfo != null) {
                cellInfo = CollectionsKt.firstOrNull(allCellInfo);
            } else {
                cellInfo = null;
            }
            // Only a GSM identity supplies a LAC here; a CDMA entry goes to getLacFromLocation,
            // which returns -1 unless the legacy location is GSM.
            if (cellInfo instanceof CellInfoGsm) {
                CellIdentityGsm cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
                lac = cellIdentity.getLac();
            } else {
                lac = getLacFromLocation(manager);
            }
        } else {
            lac = getLacFromLocation(manager);
        }
        return lac;
    }

    public static final int getCellIdFromLocation(@NotNull TelephonyManager manager) {
        CellLocation cellLocation = manager.getCellLocation();
        // A null location fails both instanceof checks, so a missing location yields -1, the same
        // as an unrecognised type.
        return cellLocation instanceof GsmCellLocation ? ((GsmCellLocation) cellLocation).getCid()
                : cellLocation instanceof CdmaCellLocation ? ((CdmaCellLocation) cellLocation).getBaseStationId() : -1;
    }

    public static final int getLacFromLocation(@NotNull TelephonyManager manager) {
        CellLocation cellLocation = manager.getCellLocation();
        return cellLocation instanceof GsmCellLocation ? ((GsmCellLocation) cellLocation).getLac() : -1;
    }
}
