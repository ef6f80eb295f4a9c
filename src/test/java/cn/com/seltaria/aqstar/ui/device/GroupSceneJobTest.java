/*
 * Exercises a group's scene page for a group of three devices, of which only the first two lights
 * are in range, so the page reports "Connected: 2/3". groupOfThree must run first: it stores the
 * group id and the two lists that gather what each light is sent, which awaitFrame and the tests
 * read and clear. A tap on a scene, a quick or pro setting and an edit from the edit sheet should
 * each reach both lights as the same frame, while saved scenes and icons are checked on the server
 * through the API. The ninth row of the scene list is the group's own scene, after eight others.
 */
package cn.com.seltaria.aqstar.ui.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ble.SceneParam1Message;
import cn.com.seltaria.aqstar.ble.SceneParam2Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The group scene page, its quick and pro settings, and scene edits. */
public class GroupSceneJobTest extends AppTestBase {

    /**
     * MACs of the two lights in range; the third device gets no light, so it stays offline.
     */
    private static final String MAC1 = "00:11:22:33:44:01";
    private static final String MAC2 = "00:11:22:33:44:02";
    private int group;
    /**
     * Returned by light, these gather the bytes each light is sent, and awaitFrame empties them.
     */
    private List<byte[]> light1;
    private List<byte[]> light2;

    /** A group of three devices, the first two lights in range, and the BLE service. */
    private void groupOfThree(String account) throws Exception {
        loginAs(account);
        int d1 = addDevice("AQ-W1", MAC1, null).getId();
        int d2 = addDevice("AQ-D2", MAC2, null).getId();
        int d3 = addDevice("AQ-J3", "00:11:22:33:44:03", null).getId();
        // The group id is kept for the page's intent and for the scene paths on the server.
        group = add("/api/v1/device/groups", "{\"name\":\"Reef\",\"builtinCoverIndex\":1,\"deviceIds\":["
                + d1 + "," + d2 + "," + d3 + "]}").get("id").getAsInt();
        light1 = light(MAC1);
        light2 = light(MAC2);
        startBleService();
    }

    /** The group's scene page, as the group list opens it, once its two lights are connected. */
    private DeviceGroupSceneActivity openPage() {
        grantPermissions();
        DeviceGroupSceneActivity page = Robolectric.buildActivity(DeviceGroupSceneActivity.class,
                DeviceGroupSceneActivity.startIntent(app(), group)).setup().get();
        waitFor(() -> "Connected: 2/3".equals(status(page)));
        return page;
    }

    private static String status(DeviceGroupSceneActivity page) {
        return text(page, R.id.tv_ble_status);
    }

    /** Lets the BLE service's queued sends go out, then waits until both lights got that frame. */
    private void awaitFrame(byte[] frame) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        // Waits until each light has at least the frame's length, then compares the whole
        // contents, so any extra or different byte fails.
        waitFor(() -> joined(light1).length >= frame.length && joined(light2).length >= frame.length);
        assertArrayEquals(frame, joined(light1));
        assertArrayEquals(frame, joined(light2));
        // Clearing makes the next frame check start from empty lists.
        light1.clear();
        light2.clear();
    }

    private static ListView scenes(DeviceGroupSceneActivity page) {
        return page.findViewById(R.id.lv_scene);
    }

    @Test
    public void devicesConnectWhenTheServiceBindsLateAndATapSendsToEveryOnlineDevice() throws Exception {
        groupOfThree("g6@example.com");
        // The Bluetooth permission dialog is still open when the group arrives.
        DeviceGroupSceneActivity page = Robolectric.buildActivity(DeviceGroupSceneActivity.class,
                DeviceGroupSceneActivity.startIntent(app(), group)).setup().get();
        // Permissions are not granted yet, so no device connects.
        waitFor(() -> "Connected: 0/3".equals(status(page)));
        grantPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // An int array of zeros means every permission granted, as
        // PackageManager.PERMISSION_GRANTED is 0; the result is handed to the page by hand.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        waitFor(() -> "Connected: 2/3".equals(status(page)));

        scenes(page).performItemClick(null, 0, 0);
        // Row 0 sends the fully-on Param1 to both lights.
        awaitFrame(new SceneParam1Message(Param1.FULLY_ON).getPDU());
        // Tapping also stores the scene's id as the group's last scene.
        assertEquals("#5", app().getLastGroupSceneId(group));

        // Volume and other keys go on to the system; Back closes the page.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void quickAndProSettingsSendLiveToTheGroupAndQuickSavesAGroupScene() throws Exception {
        groupOfThree("g7@example.com");
        DeviceGroupSceneActivity page = openPage();
        page.findViewById(R.id.tv_btn_quick_setting).performClick();
        DeviceGroupQuickSettingActivity quick = startNext(DeviceGroupQuickSettingActivity.class);
        quick.findViewById(R.id.v_seek_bar_w).findViewById(R.id.v_iv_btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        // One press of the add button sends one 11-byte frame to each light, with the W value
        // raised to 81 in byte 5.
        waitFor(() -> joined(light1).length == 11 && joined(light2).length == 11);
        assertEquals(81, joined(light1)[5]);
        light1.clear();
        light2.clear();

        quick.findViewById(R.id.tv_btn_save).performClick();
        typeIntoInputDialog(quick, "Dusk");
        waitFor(quick::isFinishing);
        JsonObject saved = call("GET", "/api/v1/device/groups/" + group + "/scenes", null, null,
                app().getAuthToken()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Dusk", saved.get("name").getAsString());
        // The saved scene keeps the raised W value in its Param1.
        assertEquals(81, saved.getAsJsonObject("param1").get("wPercent").getAsInt());

        returnResult(quick, page);
        // Eight rows plus the scene just saved.
        assertEquals(9, scenes(page).getAdapter().getCount());
        // Returning to the page also sends the saved scene's Param1 to both lights.
        awaitFrame(new SceneParam1Message(new Gson().fromJson(saved.get("param1"), Param1.class)).getPDU());

        // The pro page's preview sends its first minute live to the group too.
        page.findViewById(R.id.tv_btn_pro_setting).performClick();
        startNext(DeviceGroupProSettingActivity.class).findViewById(R.id.tv_btn_preview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        waitFor(() -> joined(light1).length == 11 && joined(light2).length == 11);
        // Byte 2 is 0x10, the same code byte RealtimeMessageTest expects in a RealtimeMessage
        // frame.
        assertEquals(0x10, joined(light2)[2]);
    }

    /** Opens the edit sheet of the group's own scene (the ninth row) and taps one of its buttons. */
    private static void editSheet(DeviceGroupSceneActivity page, int button) {
        // Callers press the page's title-bar button before using this.
        row(scenes(page), 8).findViewById(R.id.item_iv_btn_scene_edit).performClick();
        dialogView(page, "editGridViewDialog", button).performClick();
    }

    private static Scene ninth(DeviceGroupSceneActivity page) {
        return (Scene) scenes(page).getAdapter().getItem(8);
    }

    @Test
    public void renameEditIconAndDeleteAGroupScene() throws Exception {
        groupOfThree("g8@example.com");
        add("/api/v1/device/groups/" + group + "/scenes", "{\"name\":\"Night\",\"mode\":2,"
                + "\"builtinIconIndex\":3,\"param2\":{\"entriesW\":[{\"x\":0,\"y\":0},{\"x\":600,\"y\":80},"
                + "{\"x\":1410,\"y\":0}],\"entriesR\":[],\"entriesG\":[],\"entriesB\":[]}}");
        DeviceGroupSceneActivity page = openPage();
        waitFor(() -> scenes(page).getAdapter().getCount() == 9);
        // Pressed once, before any edit sheet is opened.
        page.findViewById(R.id.iv_btn_titlebar_right).performClick();
        String scenePath = "/api/v1/device/groups/" + group + "/scenes";

        editSheet(page, R.id.tv_btn_dialog_rename);
        typeIntoInputDialog(page, "Midnight");
        waitFor(() -> "Midnight".equals(ninth(page).getName()));

        editSheet(page, R.id.tv_btn_dialog_edit);
        DeviceGroupProSettingActivity pro = startNext(DeviceGroupProSettingActivity.class);
        pro.findViewById(R.id.tv_btn_save).performClick();
        waitFor(pro::isFinishing);
        returnResult(pro, page);
        // Saving on the pro page and returning sends the scene's Param2 frame to both lights.
        awaitFrame(new SceneParam2Message(ninth(page).getParam2()).getPDU());

        editSheet(page, R.id.tv_btn_dialog_change_pic);
        pickAndCrop(page, picture("picked.png"));
        waitFor(() -> ninth(page).getIconUri() != null);
        JsonObject stored = call("GET", scenePath, null, null, app().getAuthToken())
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(ninth(page).getIconUri(), stored.get("iconUri").getAsString());
        // The icon upload kept the name set by the earlier rename.
        assertEquals("Midnight", stored.get("name").getAsString());

        editSheet(page, R.id.tv_btn_dialog_del);
        waitFor(() -> scenes(page).getAdapter().getCount() == 8);
        // The delete also removed the scene on the server.
        assertEquals(0, call("GET", scenePath, null, null, app().getAuthToken()).getAsJsonArray("data").size());
    }

    @Test
    public void anIconCroppedWhileThePageIsMadeAnewStillReachesTheScene() throws Exception {
        groupOfThree("g8b@example.com");
        add("/api/v1/device/groups/" + group + "/scenes", "{\"name\":\"Night\",\"mode\":1,\"builtinIconIndex\":3}");
        DeviceGroupSceneActivity page = openPage();
        waitFor(() -> scenes(page).getAdapter().getCount() == 9);
        page.findViewById(R.id.iv_btn_titlebar_right).performClick();
        editSheet(page, R.id.tv_btn_dialog_change_pic);
        pickAndCropRecreated(page, picture("turned.png"));
        // Polls the server until the scene has an iconUri, since nothing on the page is checked
        // here.
        waitFor(() -> call("GET", "/api/v1/device/groups/" + group + "/scenes", null, null, app().getAuthToken())
                .getAsJsonArray("data").get(0).getAsJsonObject().has("iconUri"));
    }
}
