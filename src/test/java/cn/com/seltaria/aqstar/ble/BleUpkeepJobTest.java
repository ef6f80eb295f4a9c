/*
 * Checks that BleService reconnects the devices saved as a comma-joined MAC list and that it keeps
 * at most five. The bluetooth helper changes the shadow adapter's state and broadcasts the
 * matching state change. The second test connects devices one at a time and reads the saved list
 * back as a set, so only membership is checked there, not order.
 */
package cn.com.seltaria.aqstar.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.util.PreferencesUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** BleService keeps the saved devices connected, at most five. */
public class BleUpkeepJobTest extends AppTestBase {
    private static final String A = "AA:00:00:00:00:01", B = "AA:00:00:00:00:02";

    private static void bluetooth(boolean on) {
        shadowOf(app().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(on);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        // Without this idle the broadcast would still be queued on the main looper when the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedDevicesConnectOnStartAndWhenBluetoothComesBackOn() {
        light(A);
        light(B);
        grantPermissions();
        PreferencesUtils.saveLastConnectedDevice(A + "," + B);
        BleService service = startBleService();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isDeviceOnline(A) && service.isDeviceOnline(B));

        bluetooth(false);
        assertTrue(latestGatt(A).isClosed() && latestGatt(B).isClosed());
        assertTrue(!service.isDeviceOnline(A) && !service.isDeviceOnline(B));
        bluetooth(true);
        assertTrue(service.isDeviceOnline(A) && service.isDeviceOnline(B));
        // The saved list keeps both devices, in the same order, through the off and on cycle.
        assertEquals(A + "," + B, PreferencesUtils.getLastConnectedDevice());
    }

    private static void connect(BleService service, int n) throws InterruptedException {
        String mac = "AA:00:00:00:00:0" + n;
        light(mac);
        service.connectDevice(mac);
        // Advances the looper's clock and also sleeps 10 ms of real time, so each connect is
        // spaced out on both clocks before the next one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }

    private static Set<String> saved() {
        return new HashSet<>(Arrays.asList(PreferencesUtils.getLastConnectedDevice().split(",")));
    }

    @Test
    public void atMostFiveAreKeptADisconnectedOneOrElseTheOldestMakingRoom() throws Exception {
        grantPermissions();
        BleService service = startBleService();
        for (int n = 1; n <= 5; n++) {
            connect(service, n);
        }
        // Connecting 1 again leaves 2 as the least recent, which is why 6 then pushes out 2 and
        // not 1.
        connect(service, 1);
        connect(service, 6);
        assertEquals(new HashSet<>(Arrays.asList("AA:00:00:00:00:01", "AA:00:00:00:00:03", "AA:00:00:00:00:04",
                "AA:00:00:00:00:05", "AA:00:00:00:00:06")), saved());
        // The device pushed out also has its GATT closed.
        assertTrue(latestGatt("AA:00:00:00:00:02").isClosed());

        // With 4 disconnected, connecting 7 drops 4 although 1 was connected earlier: a
        // disconnected device is given up before the oldest one.
        latestGatt("AA:00:00:00:00:04").notifyDisconnection("AA:00:00:00:00:04");
        connect(service, 7);
        assertEquals(new HashSet<>(Arrays.asList("AA:00:00:00:00:01", "AA:00:00:00:00:03", "AA:00:00:00:00:05",
                "AA:00:00:00:00:06", "AA:00:00:00:00:07")), saved());
    }
}
