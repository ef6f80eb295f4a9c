/*
 * Checks the edit actions on a custom scene's row: rename, edit settings, change picture and
 * delete. Each action goes through editRow, which taps the row's edit button, then a button in the
 * edit dialog. Checks read both the page's list and the server's copy, which stored() fetches. One
 * test deletes the scene on the server behind the page's back, so every later action must fail
 * without changing the row. editRow is static and also used by the copy test.
 */
package cn.com.seltaria.aqstar.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.settting.QuickSettingActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Edit, rename, delete and change the icon of a custom scene on the scene page. */
public class SceneEditTest extends AppTestBase {

    /**
     * Both fields are set by open and shared by the helpers and checks below.
     */
    private DeviceWrapper device;
    private SceneActivity page;

    /** The scene page of a new device with the named scenes on the server, in edit mode. */
    private void open(String account, String mac, String... scenes) throws IOException {
        loginAs(account);
        device = addDevice("AQ-J1", mac, null);
        // Scenes are stored in the order given, so the first name ends up at row 8 and the second
        // at row 9.
        for (String name : scenes) {
            Scene scene = Scene.emptyQuickSetting().toDeviceScene(device.getId(), 1);
            scene.setName(name);
            add("/api/v1/device/" + device.getId() + "/scene", new Gson().toJson(scene));
        }
        page = openScenePage(device);
        // Waits for the eight fixed rows plus one row per stored scene, e.g. 10 for two names.
        waitFor(() -> list().getCount() == 8 + scenes.length);
        page.findViewById(R.id.iv_btn_titlebar_right).performClick();
    }

    private ListView list() {
        return page.findViewById(R.id.lv_scene);
    }

    private Scene scene(int position) {
        return (Scene) list().getAdapter().getItem(position);
    }

    /**
     * Returns the "data" array of the server's scene list, with no local caching in between.
     */
    private JsonArray stored() throws IOException {
        return call("GET", "/api/v1/device/" + device.getId() + "/scene", null, null, app().getAuthToken())
                .getAsJsonArray("data");
    }

    /** Taps the edit button on the scene's row, then the edit dialog's button. */
    static void editRow(SceneActivity page, int position, int button) {
        row(page.findViewById(R.id.lv_scene), position).findViewById(R.id.item_iv_btn_scene_edit).performClick();
        dialogView(page, "editGridViewDialog", button).performClick();
        // Runs the main looper's queued work so the dialog's action has taken effect before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customSceneIsRenamedEditedGivenAnIconAndDeleted() throws Exception {
        open("edit@example.com", "11:22:33:44:55:03", "Dawn", "Dusk");

        editRow(page, 8, R.id.tv_btn_dialog_rename);
        typeIntoInputDialog(page, "Sunrise");
        // The rename is checked on the list item, so the page has to pick up the new name.
        waitFor(() -> "Sunrise".equals(scene(8).getName()));

        editRow(page, 8, R.id.tv_btn_dialog_edit);
        QuickSettingActivity quick = startNext(QuickSettingActivity.class);
        // One step up on the W bar; it starts at 80, so the saved value is 81.
        quick.findViewById(R.id.v_seek_bar_w).findViewById(R.id.v_iv_btn_add).performClick();
        quick.findViewById(R.id.tv_btn_save).performClick();
        waitFor(quick::isFinishing);
        // Hands the quick setting result back to the scene page, which then updates row 8.
        returnResult(quick, page);
        assertEquals(81, scene(8).getParam1().wPercent);

        editRow(page, 8, R.id.tv_btn_dialog_change_pic);
        pickAndCrop(page, picture("photo.png"));
        waitFor(() -> scene(8).getIconUri() != null);

        // Deletes "Dusk" at row 9; with 10 rows before, the list drops to 9.
        editRow(page, 9, R.id.tv_btn_dialog_del);
        waitFor(() -> list().getCount() == 9);
        JsonArray stored = stored();
        // Only "Sunrise" is left on the server, and it carries every earlier change.
        assertEquals(1, stored.size());
        Scene kept = new Gson().fromJson(stored.get(0), Scene.class);
        assertEquals("Sunrise", kept.getName());
        assertEquals(81, kept.getParam1().wPercent);
        // The icon the page shows and the icon stored on the server are the same.
        assertEquals(scene(8).getIconUri(), kept.getIconUri());
    }

    @Test
    public void aPictureCroppedWhileThePageIsMadeAnewStillReachesTheScene() throws Exception {
        open("turned@example.com", "11:22:33:44:55:08", "Dawn");
        editRow(page, 8, R.id.tv_btn_dialog_change_pic);
        // The page is recreated while the picture is being cropped, and the result must still
        // reach the scene.
        pickAndCropRecreated(page, picture("turned.png"));
        // Success is checked on the server's copy, because the page object held here is the old
        // one.
        waitFor(() -> stored().get(0).getAsJsonObject().has("iconUri"));
    }

    @Test
    public void refusedOrFailedChangesLeaveTheSceneAsItWas() throws Exception {
        open("refused@example.com", "11:22:33:44:55:07", "Gone");
        // The scene is gone on the server while the page still lists it at row 8.
        call("DELETE", "/api/v1/device/" + device.getId() + "/scene/" + scene(8).getId(), null, null,
                app().getAuthToken());

        editRow(page, 8, R.id.tv_btn_dialog_del);
        waitFor(() -> "scene not found".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves the row in place: 8 fixed rows plus 1.
        assertEquals(9, list().getCount());

        editRow(page, 8, R.id.tv_btn_dialog_edit);
        QuickSettingActivity quick = startNext(QuickSettingActivity.class);
        // Clears the earlier "scene not found" toast so the next wait needs a new one.
        ShadowToast.reset();
        quick.findViewById(R.id.tv_btn_save).performClick();
        waitFor(() -> "scene not found".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save keeps the quick setting screen open.
        assertFalse(quick.isFinishing());

        editRow(page, 8, R.id.tv_btn_dialog_change_pic);
        // The file is never created, so picking it must fail.
        pickAndCrop(page, new File(app().getCacheDir(), "missing.png"));
        // Checked without waiting: this toast is shown before anything reaches the server.
        assertEquals(page.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
        assertNull(scene(8).getIconUri());
    }
}
