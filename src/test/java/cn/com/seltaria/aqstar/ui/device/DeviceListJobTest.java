/*
 * Checks the rows of the device list: the name or alias, an icon chosen from the device name, the
 * online dot and a summary of the last scene saved for a device. Only the first device's light is
 * in range, and the service is connected to it by hand, so the dot can be watched switching to
 * online and back.
 */
package cn.com.seltaria.aqstar.ui.device;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.ble.BleService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The device list. */
public class DeviceListJobTest extends AppTestBase {

    @Test
    public void listShowsDevicesWithIconDotAndLastScene() throws Exception {
        loginAs("list@example.com");
        int tank = addDevice("AQ-W100", "AA:00:00:00:00:01", "Tank").getId();
        addDevice("Other", "AA:00:00:00:00:02", null);
        addDevice("AQ-SP3", "AA:00:00:00:00:03", null);
        // The first two values, 480 and 1080, appear in the row below as 08:00 and 18:00.
        app().saveLastSceneParam1(tank, new Param1(480, 1080, 30, 80, 60, 40, 20, 50));
        light("AA:00:00:00:00:01");
        grantPermissions();
        BleService service = startBleService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_device);
        waitFor(() -> list.getAdapter().getCount() == 3);

        View first = row(list, 0);
        assertEquals("Tank", text(first, R.id.item_tv_device_name));
        assertEquals(R.mipmap.ic_aqw, image(first, R.id.item_iv_device_image));
        assertEquals(R.mipmap.ic_device_offline, image(first, R.id.item_iv_device_online));
        assertEquals("08:00 18:00 30m 10% 20% 30% 40%", String.join(" ", text(first, R.id.tv_param_sun_raise),
                text(first, R.id.tv_param_sun_set), text(first, R.id.tv_param_sun_jianbian),
                text(first, R.id.tv_param_w), text(first, R.id.tv_param_b), text(first, R.id.tv_param_g),
                text(first, R.id.tv_param_r)));
        View second = row(list, 1);
        assertEquals("Other", text(second, R.id.item_tv_device_name));
        // A name that matches none of the known prefixes gets no image resource.
        assertEquals(0, image(second, R.id.item_iv_device_image));
        // No scene was saved for this device, so its summary is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.ll_scene_param_container).getVisibility());
        // AQ-SP names also start with AQ-S; they have their own icon.
        assertEquals(R.mipmap.ic_aqsp, image(row(list, 2), R.id.item_iv_device_image));

        service.connectDevice("AA:00:00:00:00:01");
        waitFor(() -> image(row(list, 0), R.id.item_iv_device_online) == R.mipmap.ic_device_online);
        // A disconnect reported by the GATT turns the dot back to the offline icon.
        latestGatt("AA:00:00:00:00:01").notifyDisconnection("AA:00:00:00:00:01");
        waitFor(() -> image(row(list, 0), R.id.item_iv_device_online) == R.mipmap.ic_device_offline);
    }
}
