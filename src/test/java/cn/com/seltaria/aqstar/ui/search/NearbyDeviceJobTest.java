package cn.com.seltaria.aqstar.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 7, job 2: add a nearby device. */
public class NearbyDeviceJobTest extends AppTestBase {

    private static void seen(String mac, String name) {
        ScanResult result = new ScanResult(light(mac, name), null, -60, 0);
        for (ScanCallback callback : shadowOf(app().getSystemService(BluetoothManager.class).getAdapter()
                .getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    @Test
    public void scanShowsNewLightsAndTheChosenOneIsSavedUnderItsName() throws Exception {
        loginAs("nearby@example.com");
        addDevice("AQ-D1", "AA:00:00:00:00:01", null);
        light("AA:00:00:00:00:01", "AQ-D1");
        grantPermissions();
        startBleService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_device);
        waitFor(() -> list.getAdapter().getCount() == 1);

        main.findViewById(R.id.ic_btn_add).performClick();
        Intent scanIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        NearbyDeviceActivity nearby = startNext(NearbyDeviceActivity.class);
        seen("AA:00:00:00:00:01", "AQ-D1");
        seen("AA:00:00:00:00:02", "AQ-W2");
        seen("AA:00:00:00:00:03", "Phone");
        seen("AA:00:00:00:00:04", "Feasycom-4");
        seen("AA:00:00:00:00:02", "AQ-W2");
        waitFor(() -> true);
        ViewGroup tiles = nearby.findViewById(R.id.fl_device_container);
        assertEquals(2, tiles.getChildCount());
        assertEquals("AQ-W2", ((TextView) tiles.getChildAt(0).findViewById(R.id.item_tv_name)).getText().toString());
        assertEquals("AA0000000002", ((TextView) tiles.getChildAt(0).findViewById(R.id.item_tv_macaddr)).getText().toString());
        assertEquals("Feasycom-4", ((TextView) tiles.getChildAt(1).findViewById(R.id.item_tv_name)).getText().toString());

        tiles.getChildAt(0).performClick();
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(nearby).getResultIntent());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("inputDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("inputDialog");
        EditText name = dialog.getDialog().findViewById(R.id.et_input);
        assertEquals("AQ-W2", name.getText().toString());
        name.setText("Reef");
        dialog.getDialog().findViewById(R.id.tv_btn_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        JsonObject saved = call("GET", "/api/v1/device", null, null, app().getAuthToken())
                .getAsJsonArray("data").get(1).getAsJsonObject();
        assertEquals("AQ-W2 AA:00:00:00:00:02 Reef", saved.get("name").getAsString() + " "
                + saved.get("macAddr").getAsString() + " " + saved.get("aliasName").getAsString());
    }
}
