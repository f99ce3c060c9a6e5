/*
 * Tests three network helpers under Robolectric. NetworkState is built over a shadowed active
 * network, and CellUtils must fall back to the legacy cell location. MainThreadValue's loader is
 * called on a worker thread but must get the web user agent from the main thread and cache it.
 */
package evdenix.mindactivation.generalknowledge.smartquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.webkit.WebSettings;

import com.pelrotor.android.network.CellUtils;
import com.pelrotor.android.network.MainThreadValue;
import com.pelrotor.android.network.NetworkState;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private NetworkState stateOn(int type) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // A negative type leaves no active network at all.
        if (type >= 0) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 13, true, NetworkInfo.State.CONNECTED);
            // The type and subtype names are set by reflection so getNetworkName has names to
            // return: WIFI for the Wi-Fi case and LTE as the mobile subtype.
            ReflectionHelpers.setField(info, "mTypeName", type == 1 ? "WIFI" : "MOBILE");
            ReflectionHelpers.setField(info, "mSubtypeName", "LTE");
        }
        shadowOf(cm).setActiveNetworkInfo(info);
        return new NetworkState(app);
    }

    @Test
    public void networkStateTellsWifiMobileAndNone() {
        // TYPE_WIFI is 1 and TYPE_MOBILE is 0, which matches the name choice in stateOn; for
        // mobile the reported name is the subtype, and with no network it is empty.
        NetworkState wifi = stateOn(ConnectivityManager.TYPE_WIFI);
        assertTrue(wifi.connected && wifi.wifi && !wifi.mobile);
        assertEquals("WIFI", wifi.getNetworkName());

        NetworkState mobile = stateOn(ConnectivityManager.TYPE_MOBILE);
        assertTrue(mobile.connected && mobile.mobile && !mobile.wifi);
        assertEquals("LTE", mobile.getNetworkName());

        NetworkState none = stateOn(-1);
        assertFalse(none.connected || none.wifi || none.mobile);
        assertEquals("", none.getNetworkName());
    }

    @Test
    public void cellIdFallsBackToCellLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager manager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty cell info list makes CellUtils fall back to the cell location, whose GSM
        // location carries LAC 42 and CID 7001.
        shadowOf(manager).setAllCellInfo(new ArrayList<>());
        GsmCellLocation location = new GsmCellLocation();
        location.setLacAndCid(42, 7001);
        shadowOf(manager).setCellLocation(location);

        assertEquals(7001, CellUtils.getCellId(manager));
        assertEquals(42, CellUtils.getLac2(manager));
    }

    @Test
    public void mainThreadValueIsComputedOnceOnTheMainThread() throws Exception {
        // Clearing the cached value makes the next loadValue do a real load.
        MainThreadValue.setValue(null);
        AtomicReference<String> loaded = new AtomicReference<>();
        Thread worker = new Thread(() -> loaded.set(MainThreadValue.loader.loadValue(app)));
        worker.start();
        // After 100 ms the worker has still produced nothing, because its load waits on work done
        // on the main thread.
        Thread.sleep(100);
        assertNull(loaded.get());
        QuizTestBase.waitFor(() -> !worker.isAlive());

        assertEquals(WebSettings.getDefaultUserAgent(app), loaded.get());
        // assertSame shows that the second call returns the cached string instead of loading
        // again.
        assertSame(loaded.get(), MainThreadValue.loader.loadValue(app));
        // The test thread itself is the main looper thread, the thread the worker's load waited
        // on.
        assertTrue(Looper.getMainLooper().isCurrentThread());
    }
}
