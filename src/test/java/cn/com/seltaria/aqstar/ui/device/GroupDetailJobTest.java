/*
 * Works the group detail page, which moves devices between a "more" list and an "added" list and
 * saves the group to the server. The first test creates a group from the list's title-bar button
 * and runs into the five-device limit. The second test edits a group already marked as default and
 * checks that the server, the stored default group and the list row all follow the rename. Each
 * test hands the detail page's result back with returnResult, which is what makes the group list
 * reload.
 */
package cn.com.seltaria.aqstar.ui.device;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Create and edit a group; the list reloads after a save. */
public class GroupDetailJobTest extends AppTestBase {

    @Test
    public void createMovesAtMostFiveDevicesInAndSavesTheGroup() throws Exception {
        loginAs("g2@example.com");
        for (int i = 1; i <= 6; i++) {
            // Six devices, one more than a group can take.
            addDevice("AQ-W" + i, "00:11:22:33:44:0" + i, null);
        }
        DeviceGroupActivity groups = Robolectric.buildActivity(DeviceGroupActivity.class).setup().get();
        groups.findViewById(R.id.iv_btn_titlebar_right).performClick();
        DeviceGroupDetailActivity detail = startNext(DeviceGroupDetailActivity.class);
        ListView more = detail.findViewById(R.id.lv_group_device_more);
        for (int i = 0; i < 6; i++) {
            // A moved device leaves the "more" list, so row 0 is the next device each time; the
            // sixth tap is refused.
            row(more, 0).findViewById(R.id.item_iv_btn_action).performClick();
        }
        assertEquals("A group holds at most 5 devices", ShadowToast.getTextOfLatestToast());
        // The counter shows added devices over the limit.
        assertEquals("5/5", text(detail, R.id.tv_limit_added));
        // One moved back: four go in the group.
        row(detail.findViewById(R.id.lv_group_device_added), 0).findViewById(R.id.item_iv_btn_action).performClick();
        ((TextView) detail.findViewById(R.id.et_device_group_name)).setText("Reef");
        detail.findViewById(R.id.tv_btn_titlebar_right_txt).performClick();
        // Saving closes the page once the server has answered.
        waitFor(detail::isFinishing);

        // Read through the API with the app's own token, so it sees the group the page saved.
        JsonArray saved = call("GET", "/api/v1/device/groups", null, null, app().getAuthToken()).getAsJsonArray("data");
        JsonObject group = saved.get(0).getAsJsonObject();
        assertEquals("Reef", group.get("name").getAsString());
        // Five were moved in and one moved back, leaving four ids.
        assertEquals(4, group.getAsJsonArray("deviceIds").size());
        returnResult(detail, groups);
        // The list shows the new group only after the result reaches it.
        waitFor(() -> ((ListView) groups.findViewById(R.id.lv_device_group)).getChildCount() == 1);
    }

    @Test
    public void editingTheDefaultGroupChangesItsDevicesAndRenamesItInListAndStore() throws Exception {
        loginAs("g2b@example.com");
        int a = addDevice("AQ-W1", "00:11:22:33:44:01", null).getId();
        int b = addDevice("AQ-D2", "00:11:22:33:44:02", null).getId();
        addDevice("AQ-J3", "00:11:22:33:44:03", null);
        // The group starts with the first two devices; the third stays outside.
        int id = add("/api/v1/device/groups", "{\"name\":\"Reef\",\"builtinCoverIndex\":0,\"deviceIds\":["
                + a + "," + b + "]}").get("id").getAsInt();
        DeviceGroupActivity groups = Robolectric.buildActivity(DeviceGroupActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.lv_device_group);
        // Marking the group default first lets the test read the stored default group after the
        // save.
        row(list, 0).findViewById(R.id.item_iv_btn_group_default).performClick();
        row(list, 0).findViewById(R.id.item_iv_btn_group_setting).performClick();
        DeviceGroupDetailActivity detail = startNext(DeviceGroupDetailActivity.class);
        ListView more = detail.findViewById(R.id.lv_group_device_more);
        waitFor(() -> more.getAdapter().getCount() == 1);
        // Two of the three devices already belong to the group, so only one is left in the "more"
        // list.
        assertEquals("2/5", text(detail, R.id.tv_limit_added));
        row(more, 0).findViewById(R.id.item_iv_btn_action).performClick();
        ((TextView) detail.findViewById(R.id.et_device_group_name)).setText("Lagoon");
        detail.findViewById(R.id.tv_btn_titlebar_right_txt).performClick();
        waitFor(detail::isFinishing);

        JsonObject group = call("GET", "/api/v1/device/groups/" + id, null, null, app().getAuthToken())
                .getAsJsonObject("data");
        assertEquals("Lagoon", group.get("name").getAsString());
        // The single-group answer lists its devices under "devices", not "deviceIds".
        assertEquals(3, group.getAsJsonArray("devices").size());
        assertEquals("Lagoon", app().getUserDefaultDeviceGroup().get().getName());
        // Saving also rewrote the stored default group, both its name and its devices.
        assertEquals(3, app().getUserDefaultDeviceGroup().get().getDevices().size());
        returnResult(detail, groups);
        waitFor(() -> "Lagoon".equals(text(row(list, 0), R.id.item_tv_group_name)));
    }
}
