/*
 * Follows a device from the device list into its scene page: connecting over Bluetooth, listing
 * the scenes, and sending the one tapped. openFromDeviceList turns Bluetooth on, grants
 * permissions, starts the BLE service, opens the main screen and taps the device row. The field
 * devices keeps that list, so later checks can read the row and reopen the page. The tests check
 * the bytes the simulated light receives, the row highlighted after a tap, the remembered last
 * scene, and how the adapter rebinds reused rows.
 */
package cn.com.seltaria.aqstar.ui.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.device.adapter.SceneAdapter;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The scene page connects its device, lists the scenes and sends the one tapped. */
public class SceneJobTest extends AppTestBase {
    private static final String MAC = "AA:00:00:00:00:01";
    /**
     * Kept from openFromDeviceList so tests can read the main list's device row after a scene is
     * sent.
     */
    private ListView devices;

    /** Taps the device's row on the device list, with Bluetooth on and the BLE service running. */
    private SceneActivity openFromDeviceList() {
        // Bluetooth, permissions and the BLE service are set up before MainActivity is built, so
        // the device list opens with all three in place.
        bluetoothOn();
        grantPermissions();
        startBleService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        devices = main.findViewById(R.id.lv_device);
        waitFor(() -> devices.getAdapter().getCount() == 1);
        row(devices, 0).performClick();
        return startNext(SceneActivity.class);
    }

    /**
     * Returns the drawable resource the row's background was made from, which shows whether the
     * row is highlighted.
     */
    private static int background(ListView scenes, int i) {
        return shadowOf(row(scenes, i).findViewById(R.id.item_scene_bg).getBackground()).getCreatedFromResId();
    }

    @Test
    public void openingConnectsAndATapSendsTheSceneAndRemembersIt() throws Exception {
        loginAs("scene@example.com");
        int deviceId = addDevice("AQ-W1", MAC, null).getId();
        int proId = add("/api/v1/device/" + deviceId + "/scene",
                "{\"name\":\"Dawn\",\"mode\":2,\"builtinIconIndex\":1,\"param2\":{\"entriesW\":[{\"x\":0,\"y\":0},"
                        + "{\"x\":60,\"y\":40}],\"entriesB\":[{\"x\":30,\"y\":50}]}}").get("id").getAsInt();
        SceneActivity page = openFromDeviceList();
        // Checked before light(MAC) exists, so the page is still connecting.
        assertEquals("Connecting…", text(page, R.id.tv_ble_status));
        // The device only answers from here on; the bytes written to it are collected in this
        // list.
        List<byte[]> light = light(MAC);
        waitFor(() -> "Connected".equals(text(page, R.id.tv_ble_status)));
        ListView scenes = page.findViewById(R.id.lv_scene);
        waitFor(() -> scenes.getAdapter().getCount() == 9);
        String[] names = new String[9];
        for (int i = 0; i < 9; i++) {
            names[i] = ((Scene) scenes.getAdapter().getItem(i)).getName();
        }
        // The eight fixed scenes come first, then the stored one.
        assertEquals("[Fully on, Fully off, Green grass, Red grass, Moss, Pepper, Rainforest, Biotope, Dawn]",
                Arrays.toString(names));

        scenes.performItemClick(row(scenes, 0), 0, 0);
        row(scenes, 0); // the send goes 25 ms later
        waitFor(() -> joined(light).length == 14);
        // The frame's second byte equals its length, 14.
        assertArrayEquals(new byte[]{0x55, 14, 0x11, 0, 0, 23, 59, 0, 0, 100, 100, 100, 100, 86}, joined(light));
        assertEquals(R.drawable.bg_item_scene_full_on, background(scenes, 0));
        // The main list's device row shows the values of the scene just sent.
        assertEquals("00:00 100%", text(row(devices, 0), R.id.tv_param_sun_raise) + " "
                + text(row(devices, 0), R.id.tv_param_w));

        // Clears the first frame so the next frame is measured on its own.
        light.clear();
        scenes.performItemClick(row(scenes, 8), 8, 8);
        row(scenes, 8);
        waitFor(() -> joined(light).length == 196);
        byte[] frame = joined(light);
        // Byte 1 gives the length, 196. The first W slots at minutes 0, 30 and 60 follow the line
        // from (0,0) to (60,40), so minute 30 gives 20.
        assertArrayEquals(new byte[]{0x55, (byte) 196, 0x12, 0, 20, 40, 0}, Arrays.copyOf(frame, 7));
        // Skips the 3 header bytes and the 48 W slots to reach B's slot at minute 30, where the B
        // point of level 50 is.
        assertEquals(50, frame[3 + 48 + 1]);

        // Opened again, the page finds the device connected and the last scene (a user scene whose
        // icon index equals Red grass's) highlighted.
        page.finish();
        row(devices, 0).performClick();
        SceneActivity again = startNext(SceneActivity.class);
        assertEquals("Connected", text(again, R.id.tv_ble_status));
        ListView scenes2 = again.findViewById(R.id.lv_scene);
        waitFor(() -> scenes2.getAdapter().getCount() == 9);
        // The highlight follows the remembered scene id, not the icon index, so Red grass's own
        // row stays plain.
        assertEquals(R.drawable.bg_item_scene_red_grass, background(scenes2, 8));
        assertEquals(R.drawable.bg_item_scene, background(scenes2, 3));
        // The last scene is stored as the server id in string form.
        assertEquals(String.valueOf(proId), app().getLastSceneId(deviceId));
    }

    @Test
    public void tapWhileOfflineSaysNotConnectedAndChangesNothing() throws Exception {
        loginAs("offline@example.com");
        int deviceId = addDevice("AQ-W1", MAC, null).getId();
        SceneActivity page = openFromDeviceList();
        ListView scenes = page.findViewById(R.id.lv_scene);
        // No light(MAC) is called, so the device never connects; with no stored scenes only the 8
        // fixed rows show.
        waitFor(() -> scenes.getAdapter().getCount() == 8);

        scenes.performItemClick(row(scenes, 0), 0, 0);
        assertEquals("The device is not connected", ShadowToast.getTextOfLatestToast());
        assertNull(app().getLastSceneId(deviceId));
        assertEquals(R.drawable.bg_item_scene, background(scenes, 0));
        // Nothing reached the device's GATT connection.
        assertNull(latestGatt(MAC).getLatestWrittenBytes());

        // Volume and other keys go on to the system; Back closes the page.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is consumed and closes the page.
        assertTrue(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnSceneAndAnUnknownIconIndexShowsNoHighlight() throws Exception {
        loginAs("rows@example.com");
        String mac = "AA:00:00:00:00:03";
        DeviceWrapper device = addDevice("AQ-W1", mac, null);
        Scene photo = Scene.emptyQuickSetting().toDeviceScene(device.getId(), 1);
        photo.setName("Photo");
        photo.setIconUri(Uri.fromFile(picture("photo.png")).toString());
        Scene plain = Scene.emptyQuickSetting();
        plain.setName("Plain");
        String path = "/api/v1/device/" + device.getId() + "/scene";
        add(path, new Gson().toJson(photo));
        add(path, new Gson().toJson(plain));
        light(mac);
        SceneActivity page = openScenePage(device);
        ListView scenes = page.findViewById(R.id.lv_scene);
        // Waits until the device is connected and all 10 rows show: 8 fixed rows plus the photo
        // and plain scenes.
        waitFor(() -> "Connected".equals(text(page, R.id.tv_ble_status)) && scenes.getAdapter().getCount() == 10);

        // The photo scene is applied; a row of it is reused for "Fully on" before its pictures load.
        scenes.performItemClick(null, 8, 8);
        SceneAdapter adapter = (SceneAdapter) scenes.getAdapter();
        // A fresh row for the photo scene, whose picture loads asynchronously.
        View reused = adapter.getView(8, null, scenes);
        // The same view is rebound to "Fully on" before the picture load for row 8 finishes.
        adapter.getView(0, reused, scenes);
        // A second fresh row for position 8, used to tell when the picture load has finished.
        View loaded = adapter.getView(8, null, scenes);
        waitFor(() -> loaded.findViewById(R.id.item_scene_riv_image_bg).getVisibility() == View.VISIBLE
                && image(loaded, R.id.item_riv_scene_image) == -1);
        // Once loaded, the rebound row still shows row 0's fixed icon, so the late picture did not
        // land on it.
        assertEquals(Constants.builtInSceneIcons[5], image(reused, R.id.item_riv_scene_image));
        assertEquals(View.GONE, reused.findViewById(R.id.item_scene_riv_image_bg).getVisibility());

        // A scene with no icon index shows no blurred icon when applied.
        scenes.performItemClick(row(scenes, 9), 9, 9);
        // "Plain" was not made with toDeviceScene, so it has no icon index and gets the plain
        // background when applied.
        assertEquals(R.drawable.bg_item_scene, background(scenes, 9));
    }
}
