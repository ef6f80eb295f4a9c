package cn.com.seltaria.aqstar.ui.settting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.scene.SceneActivity;
import cn.com.seltaria.aqstar.view.VSeekBar;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A quick scene made on the quick setting screen of a connected light. */
public class QuickSettingTest extends AppTestBase {

    private DeviceWrapper device;
    private SceneActivity page;
    private List<byte[]> light;

    /** The light's scene page, its light connected, and the quick setting screen opened there. */
    private QuickSettingActivity open(String account, String mac) throws Exception {
        loginAs(account);
        device = addDevice("AQ-W1", mac, null);
        light = light(mac);
        page = openScenePage(device);
        page.findViewById(R.id.tv_btn_quick_setting).performClick();
        return startNext(QuickSettingActivity.class);
    }

    /** Saves under a new name and hands the result back to the scene page. */
    private void saveAs(QuickSettingActivity quick, String name) {
        quick.findViewById(R.id.tv_btn_save).performClick();
        typeIntoInputDialog(quick, name);
        waitFor(quick::isFinishing);
        returnResult(quick, page);
    }

    private Param1 storedParam1() throws Exception {
        return new Gson().fromJson(call("GET", "/api/v1/device/" + device.getId() + "/scene", null, null,
                app().getAuthToken()).getAsJsonArray("data").get(0), Scene.class).getParam1();
    }

    /** W, B, G, R and the trailing 1 of a realtime frame. */
    private static byte[] levels(byte[] frame) {
        assertEquals(0x10, frame[2]);
        return Arrays.copyOfRange(frame, 5, 10);
    }

    /** Drags a picker's wheel by whole rows: a positive count moves on to later items. */
    private static void drag(View wheel, int rows) {
        float y = wheel.getHeight() / 2f, to = y - rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void quickSceneIsTunedSavedListedAndSent() throws Exception {
        QuickSettingActivity quick = open("quick@example.com", "11:22:33:44:55:01");
        quick.findViewById(R.id.v_seek_bar_w).findViewById(R.id.v_iv_btn_add).performClick();
        waitForWrites(light, 1);
        assertArrayEquals(new byte[] {81, 80, 80, 80, 1}, levels(light.get(0)));

        quick.findViewById(R.id.tv_btn_sunrise).performClick();
        drag(dialogView(quick, "timePickerDialog", R.id.wheel_hour), -1);
        dialogView(quick, "timePickerDialog", R.id.tv_btn_confirm).performClick();
        // The gradient picker opens at 30 min; one row on is 1 h, and opening it again and
        // confirming keeps 1 h.
        quick.findViewById(R.id.tv_btn_gradient).performClick();
        drag(dialogView(quick, "gradientHourDialog", R.id.wheel_gradient_hour), 1);
        dialogView(quick, "gradientHourDialog", R.id.tv_btn_confirm).performClick();
        quick.findViewById(R.id.tv_btn_gradient).performClick();
        dialogView(quick, "gradientHourDialog", R.id.tv_btn_confirm).performClick();

        saveAs(quick, "Morning");
        waitForWrites(light, 2);
        assertEquals("Morning", ((Scene) ((ListView) page.findViewById(R.id.lv_scene)).getAdapter().getItem(8)).getName());
        assertEquals(new Param1(420, 1080, 60, 80, 80, 80, 81), storedParam1());
        // Scene frame: sunrise 07:00, sunset 18:00, gradient 1:00, then W, B, G, R.
        assertArrayEquals(new byte[] {0x55, 14, 0x11, 7, 0, 18, 0, 1, 0, 81, 80, 80, 80, -49}, light.get(1));
    }

    @Test
    public void brightnessScalesTheBaseLevelsAndIsSavedApartFromThem() throws Exception {
        QuickSettingActivity quick = open("bright@example.com", "11:22:33:44:55:04");
        VSeekBar w = quick.findViewById(R.id.v_seek_bar_w);
        for (int i = 0; i < 5; i++) {
            w.findViewById(R.id.v_iv_btn_add).performClick();
        }
        // One step down on the brightness bar: 99 % of the base levels.
        quick.<SeekBar>findViewById(R.id.v_seek_bar_light)
                .onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        waitForWrites(light, 6);
        assertArrayEquals(new byte[] {84, 79, 79, 79, 1}, levels(light.get(5)));
        assertEquals(84, w.getValue());

        saveAs(quick, "Dim");
        waitForWrites(light, 7);
        assertEquals(new Param1(480, 1080, 30, 80, 80, 80, 85, 99), storedParam1());
        assertArrayEquals(new byte[] {84, 79, 79, 79}, Arrays.copyOfRange(light.get(6), 9, 13));
    }

    @Test
    public void previewRampsUpHoldsFadesAndEndsDark() throws Exception {
        QuickSettingActivity quick = open("preview@example.com", "11:22:33:44:55:05");
        quick.findViewById(R.id.tv_btn_preview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitForWrites(light, 601);
        // One frame a minute from sunrise 08:00 to 17:59 with a 30 min gradient at 80 %, then dark.
        assertEquals(601, light.size());
        int[] minutes = {0, 15, 30, 570, 599};
        int[] expected = {0, 40, 80, 80, 2};
        for (int i = 0; i < minutes.length; i++) {
            assertArrayEquals(new byte[] {(byte) expected[i], (byte) expected[i], (byte) expected[i],
                    (byte) expected[i], 1}, levels(light.get(minutes[i])));
        }
        assertArrayEquals(new byte[] {0, 0, 0, 0, 1}, levels(light.get(600)));
    }
}
