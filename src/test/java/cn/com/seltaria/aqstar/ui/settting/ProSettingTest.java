package cn.com.seltaria.aqstar.ui.settting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Param2;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.scene.SceneActivity;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/** A pro scene drawn on the pro setting screen of a connected light. */
public class ProSettingTest extends AppTestBase {

    private DeviceWrapper device;
    private SceneActivity page;
    private List<byte[]> light;

    /** The light's scene page, its light connected, and the pro setting screen opened there. */
    private ProSettingActivity open(String account, String mac) throws Exception {
        loginAs(account);
        device = addDevice("AQ-D1", mac, null);
        light = light(mac);
        page = openScenePage(device);
        page.findViewById(R.id.tv_btn_pro_setting).performClick();
        return startNext(ProSettingActivity.class);
    }

    /** Saves under a new name, hands the result back to the scene page and reads the server's copy. */
    private Param2 saveAs(ProSettingActivity pro, String name) throws Exception {
        pro.findViewById(R.id.tv_btn_save).performClick();
        typeIntoInputDialog(pro, name);
        waitFor(pro::isFinishing);
        returnResult(pro, page);
        return new Gson().fromJson(call("GET", "/api/v1/device/" + device.getId() + "/scene", null, null,
                app().getAuthToken()).getAsJsonArray("data").get(0), Scene.class).getParam2();
    }

    /** Taps the chart where the given minute of the day is drawn. */
    private static void tapChart(Activity activity, int minute) {
        View chart = activity.findViewById(R.id.chart);
        float dp = chart.getResources().getDisplayMetrics().density;
        float left = 32 * dp, right = chart.getWidth() - 8 * dp;
        float x = left + minute / 1410f * (right - left);
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 50, 0));
    }

    private static void stepUp(Activity activity, int seekBarId, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(seekBarId).findViewById(R.id.v_iv_btn_add).performClick();
        }
    }

    @Test
    public void proSceneIsDrawnPreviewedSavedListedAndSent() throws Exception {
        ProSettingActivity pro = open("pro@example.com", "11:22:33:44:55:02");
        tapChart(pro, 600);
        stepUp(pro, R.id.v_seek_bar_w, 4);

        // The preview walks the day a minute a frame, along the curve through 10:00 at W 4.
        pro.findViewById(R.id.tv_btn_preview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        waitForWrites(light, 1410);
        assertEquals(1410, light.size());
        assertEquals(2, light.get(300)[5]);
        assertEquals(4, light.get(600)[5]);

        Param2 stored = saveAs(pro, "Curve");
        waitForWrites(light, 1420);
        assertEquals("Curve", ((Scene) ((ListView) page.findViewById(R.id.lv_scene)).getAdapter().getItem(8)).getName());
        assertTrue(stored.getEntriesW().contains(new Param2.Point(600, 4)));
        // The scene frame: 48 half-hour slots of W, B, G, R in 196 bytes, written in 20-byte pieces.
        byte[] pdu = joined(light.subList(1410, 1420));
        assertEquals(196, pdu.length);
        assertEquals((byte) 196, pdu[1]);
        assertEquals(0x12, pdu[2]);
        assertEquals(2, pdu[3 + 10]);
        assertEquals(4, pdu[3 + 20]);
        assertEquals(0, pdu[3 + 48 + 20]);
    }

    @Test
    public void slidersNeedASlotAndResetDropsUnsavedPoints() throws Exception {
        ProSettingActivity pro = open("slots@example.com", "11:22:33:44:55:06");
        stepUp(pro, R.id.v_seek_bar_w, 3);
        tapChart(pro, 600);
        stepUp(pro, R.id.v_seek_bar_r, 2);
        pro.findViewById(R.id.tv_btn_reset).performClick();
        stepUp(pro, R.id.v_seek_bar_r, 2);
        tapChart(pro, 300);
        stepUp(pro, R.id.v_seek_bar_g, 1);

        Param2 stored = saveAs(pro, "Slots");
        assertEquals(2, stored.getEntriesW().size());
        assertEquals(2, stored.getEntriesR().size());
        assertTrue(stored.getEntriesG().contains(new Param2.Point(300, 1)));
    }
}
