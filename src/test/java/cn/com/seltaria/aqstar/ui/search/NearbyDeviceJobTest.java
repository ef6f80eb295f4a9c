/*
 * Checks that a scan from the add-device screen lists only suitable new lights, each once, and
 * that the one picked is saved with a user-typed alias. seen() makes the simulated light exist and
 * hands the same scan result to every callback registered on the LE scanner. The test feeds a mix
 * of sightings, taps the first tile, returns to the main screen, types the alias and reads the
 * saved device back from the server.
 */
package cn.com.seltaria.aqstar.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Add a nearby device. */
public class NearbyDeviceJobTest extends AppTestBase {

    /**
     * Delivers one sighting at signal strength -60 to all active scan callbacks, so it works
     * whichever component registered them.
     */
    private static void seen(String mac, String name) {
        light(mac, name);
        BluetoothAdapter adapter = bluetoothOn();
        ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), null, -60, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    @Test
    public void scanShowsNewLightsAndTheChosenOneIsSavedUnderItsName() throws Exception {
        loginAs("nearby@example.com");
        // Added up front so a sighting of it tests that saved devices are left out.
        addDevice("AQ-D1", "AA:00:00:00:00:01", null);
        bluetoothOn();
        grantPermissions();
        startBleService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_device);
        waitFor(() -> list.getAdapter().getCount() == 1);

        main.findViewById(R.id.ic_btn_add).performClick();
        NearbyDeviceActivity nearby = startNext(NearbyDeviceActivity.class);
        seen("AA:00:00:00:00:01", "AQ-D1");
        seen("AA:00:00:00:00:02", "AQ-W2");
        seen("AA:00:00:00:00:03", "Phone");
        seen("AA:00:00:00:00:04", "Feasycom-4");
        // A repeat sighting of a light already shown, which must not add a second tile.
        seen("AA:00:00:00:00:02", "AQ-W2");
        waitFor(() -> true);
        ViewGroup tiles = nearby.findViewById(R.id.fl_device_container);
        // Only two tiles remain: the saved device, "Phone" and the repeated AQ-W2 sighting all add
        // none.
        assertEquals(2, tiles.getChildCount());
        assertEquals("AQ-W2", text(tiles.getChildAt(0), R.id.item_tv_name));
        // The MAC address is shown without its colons.
        assertEquals("AA0000000002", text(tiles.getChildAt(0), R.id.item_tv_macaddr));
        assertEquals("Feasycom-4", text(tiles.getChildAt(1), R.id.item_tv_name));

        tiles.getChildAt(0).performClick();
        returnResult(nearby, main);
        // The dialog's returned text is the scanned name, and "Reef" is typed as the alias.
        assertEquals("AQ-W2", typeIntoInputDialog(main, "Reef"));
        waitFor(() -> list.getAdapter().getCount() == 2);

        JsonObject saved = call("GET", "/api/v1/device", null, null, app().getAuthToken())
                .getAsJsonArray("data").get(1).getAsJsonObject();
        assertEquals("AQ-W2 AA:00:00:00:00:02 Reef", saved.get("name").getAsString() + " "
                + saved.get("macAddr").getAsString() + " " + saved.get("aliasName").getAsString());
    }
}
