/*
 * Covers the group list page: its rows, the long-press delete, the default mark and the cover
 * picture. Groups are created on the server through add before the page opens, and each test reads
 * the results back through the API, the app's stored default group or the list rows. The first
 * test opens a group's scene page from its cover and expects the row's scene summary to appear
 * once a scene is applied. The third checks that the default group is written to shared
 * preferences and shown on the device tab's card. The last sends a picked and cropped picture
 * through upload, once as usual and once with the page made anew while picking.
 */
package cn.com.seltaria.aqstar.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The group list, its long-press menu, default mark and cover. */
public class GroupListJobTest extends AppTestBase {

    @Test
    public void listFromTheDeviceTabShowsGroupsAndRefreshesWhenAGroupSceneIsApplied() throws Exception {
        loginAs("g1@example.com");
        add("/api/v1/device/groups", "{\"name\":\"Reef\",\"builtinCoverIndex\":2}");
        grantPermissions();
        startBleService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_btn_groups).performClick();
        DeviceGroupActivity groups = startNext(DeviceGroupActivity.class);
        ListView list = groups.findViewById(R.id.lv_device_group);
        View row = row(list, 0);
        assertEquals("Reef", text(row, R.id.item_tv_group_name));
        // Cover index 2 in the request picks entry 2 of the built-in covers.
        assertEquals(Constants.builtInGroupCovers[2], image(row, R.id.item_riv_group_image));
        assertEquals(R.mipmap.ic_default_group_uncheck, image(row, R.id.item_iv_btn_group_default));
        // No scene has been applied to the group yet, so its summary is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.item_show_group_param1).getVisibility());

        // Applying the "green grass" scene on the group's page shows its summary in the list.
        row.findViewById(R.id.item_riv_group_image).performClick();
        DeviceGroupSceneActivity page = startNext(DeviceGroupSceneActivity.class);
        ((ListView) page.findViewById(R.id.lv_scene)).performItemClick(null, 2, 2);
        // Polls a fresh lookup of row 0 rather than the view read before the scene page opened.
        waitFor(() -> row(list, 0).findViewById(R.id.item_show_group_param1).getVisibility() == View.VISIBLE);
        View applied = row(list, 0);
        assertEquals("00:00 23:59 0m 90% 100% 100% 90%", String.join(" ", text(applied, R.id.tv_param_sun_raise),
                text(applied, R.id.tv_param_sun_set), text(applied, R.id.tv_param_sun_jianbian),
                text(applied, R.id.tv_param_w), text(applied, R.id.tv_param_b), text(applied, R.id.tv_param_g),
                text(applied, R.id.tv_param_r)));
    }

    @Test
    public void longPressDeletesTheGroupOnlyOnceTheServerDid() throws Exception {
        loginAs("g3@example.com");
        add("/api/v1/device/groups", "{\"name\":\"Reef\",\"builtinCoverIndex\":0}");
        // Pond's id is kept so that it can be deleted on the server behind the app's back.
        int gone = add("/api/v1/device/groups", "{\"name\":\"Pond\",\"builtinCoverIndex\":0}").get("id").getAsInt();
        DeviceGroupActivity groups = Robolectric.buildActivity(DeviceGroupActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.lv_device_group);
        row(list, 1);
        // Pond is removed on the server only, so the app's list still holds it.
        call("DELETE", "/api/v1/device/groups/" + gone, null, null, app().getAuthToken());

        // Reef is row 0 and the server still has it, so this delete goes through and its row
        // leaves the list.
        longPressAndChoose(list, 0, R.id.action_delete);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Both groups are now gone from the server, Pond through the direct call above.
        assertEquals(0, call("GET", "/api/v1/device/groups", null, null, app().getAuthToken())
                .getAsJsonArray("data").size());
        // The server no longer has the other one: it says so, and the row stays.
        longPressAndChoose(list, 0, R.id.action_delete);
        waitFor(() -> "group not found".equals(ShadowToast.getTextOfLatestToast()));
        // The server refused, so Pond's row is kept.
        assertEquals("Pond", text(row(list, 0), R.id.item_tv_group_name));
    }

    @Test
    public void defaultGroupIsStoredAndShownOnTheDeviceTabCard() throws Exception {
        loginAs("g4@example.com");
        int id = add("/api/v1/device/groups", "{\"name\":\"Reef\",\"builtinCoverIndex\":3}").get("id").getAsInt();
        grantPermissions();
        startBleService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_btn_groups).performClick();
        DeviceGroupActivity groups = startNext(DeviceGroupActivity.class);
        ListView list = groups.findViewById(R.id.lv_device_group);
        row(list, 0).findViewById(R.id.item_iv_btn_group_default).performClick();
        assertEquals(R.mipmap.ic_default_group_checked, image(row(list, 0), R.id.item_iv_btn_group_default));
        // The default group is stored as JSON under the profile id plus "_default_device_group" in
        // the app's shared preferences, so the check looks for the quoted name inside it.
        assertTrue(app().getSharedPreferences("cn.com.seltaria.aqstar", 0).getString(
                app().getProfile().getId() + "_default_device_group", "").contains("\"Reef\""));

        groups.finish();
        // Pausing and resuming MainActivity is what makes its card read the stored default group
        // again.
        main.pause().resume();
        // The card's views are reached from the root view of its cover image.
        View card = main.get().findViewById(R.id.riv_default_group_image).getRootView();
        assertEquals("Reef", text(card, R.id.tv_default_group_name));
        assertEquals(Constants.builtInGroupCovers[3], image(card, R.id.riv_default_group_image));
        card.findViewById(R.id.riv_default_group_image).performClick();
        DeviceGroupSceneActivity page = startNext(DeviceGroupSceneActivity.class);
        // The card's cover opens the scene page of the default group, with the group's id in the
        // intent.
        assertEquals(id, page.getIntent().getIntExtra(DeviceGroupSceneActivity.ARGI_DEVICE_GROUP_ID, 0));
    }

    @Test
    public void coverGoesThroughPickerCropAndUploadAndShows() throws Exception {
        loginAs("g5@example.com");
        add("/api/v1/device/groups", "{\"name\":\"Reef\",\"builtinCoverIndex\":0}");
        grantPermissions();
        DeviceGroupActivity groups = Robolectric.buildActivity(DeviceGroupActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.lv_device_group);
        // Making the group default lets the test read its cover URI through the stored default
        // group.
        row(list, 0).findViewById(R.id.item_iv_btn_group_default).performClick();
        row(list, 0).findViewById(R.id.item_iv_btn_group_camera).performClick();
        // Lets the main looper run so the picker request is out before pickAndCrop answers it.
        shadowOf(Looper.getMainLooper()).idle();
        pickAndCrop(groups, picture("picked.png"));
        waitFor(() -> app().getUserDefaultDeviceGroup().get().getCoverUri() != null);
        JsonObject stored = call("GET", "/api/v1/device/groups", null, null, app().getAuthToken())
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The URI stored on the device must match the one the server saved.
        assertEquals(app().getUserDefaultDeviceGroup().get().getCoverUri(), stored.get("coverUri").getAsString());
        // Glide's picture of the uploaded cover (no resource) replaces the built-in one.
        waitFor(() -> image(row(list, 0), R.id.item_riv_group_image) == -1);

        // Made anew while the picker is open, as on a rotation, the page still uploads the cover.
        String first = app().getUserDefaultDeviceGroup().get().getCoverUri();
        row(list, 0).findViewById(R.id.item_iv_btn_group_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickAndCropRecreated(groups, picture("turned.png"));
        // Waits until the stored default group holds a URI other than the first one.
        waitFor(() -> !first.equals(app().getUserDefaultDeviceGroup().get().getCoverUri()));
    }
}
