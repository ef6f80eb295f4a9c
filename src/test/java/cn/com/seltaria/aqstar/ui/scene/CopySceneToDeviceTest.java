/*
 * Checks that a custom scene can be copied from one device's scene page to another device.
 * openCopyTo builds the whole path: it logs in, adds two devices, stores one scene on the first,
 * opens its scene page in edit mode, picks the copy action on the scene's row and lands on the
 * device chooser. Each test then taps the only offered device and checks the outcome. The target
 * field links the setup to the checks: one test reopens that device's scene page, the other
 * deletes it on the server first.
 */
package cn.com.seltaria.aqstar.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Scene;

import com.google.gson.Gson;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A custom scene copied from its device's scene page to another device. */
public class CopySceneToDeviceTest extends AppTestBase {

    /**
     * Set by openCopyTo so a test can later reopen or delete the device the scene is copied to.
     */
    private DeviceWrapper target;

    /** Two devices, a scene on the first, and the copy screen opened from that scene's row. */
    private CopySceneToDeviceActivity openCopyTo(String account, String sourceMac, String targetMac)
            throws IOException {
        loginAs(account);
        DeviceWrapper source = addDevice("AQ-N1", sourceMac, null);
        target = addDevice("AQ-Z1", targetMac, null);
        Scene scene = Scene.emptyQuickSetting().toDeviceScene(source.getId(), 2);
        scene.setName("Reef");
        add("/api/v1/device/" + source.getId() + "/scene", new Gson().toJson(scene));
        SceneActivity page = openScenePage(source);
        ListView scenes = page.findViewById(R.id.lv_scene);
        // Eight fixed rows come before custom scenes, so one stored scene gives 9 rows.
        waitFor(() -> scenes.getCount() == 9);
        // Puts the page in edit mode; the row's edit button used next relies on it.
        page.findViewById(R.id.iv_btn_titlebar_right).performClick();
        // Row 8 is the first row after the eight fixed ones, which is the stored scene.
        SceneEditTest.editRow(page, 8, R.id.tv_btn_dialog_copy_to);
        CopySceneToDeviceActivity copyTo = startNext(CopySceneToDeviceActivity.class);
        ListView devices = copyTo.findViewById(R.id.lv_device);
        // The chooser lists one device, the target, so the source device is left out.
        waitFor(() -> devices.getCount() == 1);
        assertEquals(target.getId(), ((DeviceWrapper) devices.getAdapter().getItem(0)).getId());
        return copyTo;
    }

    private static void tapFirst(CopySceneToDeviceActivity copyTo) {
        ListView devices = copyTo.findViewById(R.id.lv_device);
        shadowOf(devices).performItemClick(0);
    }

    @Test
    public void sceneIsCopiedToAnotherDeviceAndListedOnItsScenePage() throws Exception {
        CopySceneToDeviceActivity copyTo = openCopyTo("copy@example.com", "11:22:33:44:55:08", "11:22:33:44:55:09");
        tapFirst(copyTo);
        // The toast is the only sign the copy finished, so the test waits on it before reading the
        // target's list.
        waitFor(() -> copyTo.getString(R.string.copy_success).equals(ShadowToast.getTextOfLatestToast()));

        ListView scenes = openScenePage(target).findViewById(R.id.lv_scene);
        waitFor(() -> scenes.getCount() == 9);
        // The copy lands as the target's first custom scene, at row 8, and keeps its name.
        assertEquals("Reef", ((Scene) scenes.getAdapter().getItem(8)).getName());
    }

    @Test
    public void copyRefusedByTheServerSaysWhy() throws Exception {
        CopySceneToDeviceActivity copyTo = openCopyTo("nocopy@example.com", "11:22:33:44:55:0A", "11:22:33:44:55:0B");
        // The target is removed on the server while the chooser still shows it, so the copy
        // request fails.
        call("DELETE", "/api/v1/device/" + target.getId(), null, null, app().getAuthToken());
        tapFirst(copyTo);
        // The toast must carry this exact text rather than a generic failure string.
        waitFor(() -> "device not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
