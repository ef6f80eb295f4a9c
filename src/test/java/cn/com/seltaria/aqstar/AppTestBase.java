package cn.com.seltaria.aqstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.ble.BleService;
import cn.com.seltaria.aqstar.ui.my.Profile;
import cn.com.seltaria.aqstar.ui.scene.SceneActivity;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import aqserver.AppServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the stand-in server, started once in-process on a free
 * port; the app reaches it through the "aqstar.baseUrl" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static AppServer server;
    private static final OkHttpClient HTTP = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("aqstar.baseUrl", server.baseUrl());
        }
    }

    /**
     * PermissionX runs one request at a time, marked in a static flag that only the request's end
     * clears. A test that ends with a request unanswered (an activity opened without its
     * permissions) would leave it set for the rest of the JVM, and PermissionX would then drop
     * every later request unanswered. A new test starts as a new process would.
     */
    @Before
    public void noPermissionRequestInFlight() throws ReflectiveOperationException {
        Field inRequestFlow = PermissionBuilder.class.getDeclaredField("inRequestFlow");
        inRequestFlow.setAccessible(true);
        inRequestFlow.setBoolean(null, false);
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Grants what the screens ask for at run time, as a user tapping "allow" would. */
    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A condition to wait for, which may ask the server. */
    protected interface Condition {
        boolean holds() throws IOException;
    }

    /** Runs the main looper until the condition holds, giving network answers time to arrive. */
    protected static void waitFor(Condition condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the BLE service as Android would for the app's startService and bindService; the
     * Bluetooth shadows stand behind it.
     */
    protected static BleService startBleService() {
        BleService service = Robolectric.buildService(BleService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BleService.class), service.onBind(null));
        return service;
    }

    /** Starts the latest activity of that class that the app asked Android to start. */
    protected static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
            assertNotNull("no " + expected.getSimpleName() + " was started", intent);
        } while (intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Registers the account on the server, from that country or none (the SMS code read off its
     * console), and returns it. The server lives as long as the JVM: an account name another test
     * already used fails here.
     */
    protected static String register(String account, String password, String country) throws IOException {
        call("GET", "/api/v1/user/smsCode?account=" + account + "&captcha=", null, null, null);
        JsonObject form = new JsonObject();
        form.addProperty("username", account);
        form.addProperty("password", password);
        form.addProperty("country", country);
        form.addProperty("smsCode", server.lastSmsCode(account));
        assertEquals("registering " + account, 0,
                call("POST", "/api/v1/user/register", "application/json", form.toString(), null).get("code").getAsInt());
        return account;
    }

    protected static Profile loginAs(String account) throws IOException {
        return loginAs(account, null);
    }

    /** Registers the account and leaves the app logged in with it, as a past login would. */
    protected static Profile loginAs(String account, String country) throws IOException {
        register(account, "secret1", country);
        String token = call("POST", "/api/v1/user/login", "application/x-www-form-urlencoded",
                "username=" + account + "&password=secret1", null).get("data").getAsString();
        Profile profile = new Gson().fromJson(
                call("GET", "/api/v1/user/profile", null, null, token).get("data"), Profile.class);
        app().saveAuthToken(token);
        app().saveUserProfile(profile);
        return profile;
    }

    protected static JsonObject call(String method, String path, String type, String body,
            String token) throws IOException {
        return call(method, path, body == null ? null : RequestBody.create(body, MediaType.get(type)), token);
    }

    /**
     * One request to the stand-in server, outside the app (as by the same user on another phone):
     * the answer's envelope.
     */
    protected static JsonObject call(String method, String path, RequestBody body, String token)
            throws IOException {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(server.baseUrl() + path).method(method, body);
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(method + " " + path + ": HTTP " + response.code());
            }
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Creates an object on the server as the logged-in user: the server's copy of it. */
    protected static JsonObject add(String path, String json) throws IOException {
        return call("POST", path, "application/json", json, app().getAuthToken()).getAsJsonObject("data");
    }

    /** Adds a device to the logged-in user's list on the server, as the device list would. */
    protected static DeviceWrapper addDevice(String name, String mac, String alias) throws IOException {
        JsonObject device = new JsonObject();
        device.addProperty("name", name);
        device.addProperty("macAddr", mac);
        device.addProperty("aliasName", alias);
        return new Gson().fromJson(add("/api/v1/device", device.toString()), DeviceWrapper.class);
    }

    /** Turns Bluetooth on, as it is before the app starts (no state change is broadcast). */
    protected static BluetoothAdapter bluetoothOn() {
        BluetoothAdapter adapter = app().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * Opens the device's scene page as a tap on its row does, with Bluetooth on and the BLE
     * service running; the page connects the light when the service binds.
     */
    protected static SceneActivity openScenePage(DeviceWrapper device) {
        grantPermissions();
        bluetoothOn();
        startBleService();
        Intent intent = new Intent(app(), SceneActivity.class).putExtra("argo_device_wrapper", device);
        SceneActivity page = Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    protected static List<byte[]> light(String mac) {
        return light(mac, null);
    }

    /**
     * Bluetooth on, and a light of that name within reach at that address: it answers the app's
     * pending connection to it, if any, and every later one (one looper turn after the connect),
     * offering a writable characteristic. Every piece written to it is recorded in the returned
     * list. BleService sends 25 ms after it is asked: advance the clock (idleFor) to let a send go
     * out.
     */
    protected static List<byte[]> light(String mac, String name) {
        BluetoothDevice device = bluetoothOn().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
        ShadowBluetoothDevice.BluetoothGattConnectionInterceptor answer = gatt -> {
            ShadowBluetoothGatt light = shadowOf(gatt);
            BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            light.addDiscoverableService(service);
            BluetoothGattCallback app = light.getGattCallback();
            light.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    written.add(c.getValue().clone());
                    app.onCharacteristicWrite(g, c, status);
                }
            });
            new Handler(Looper.getMainLooper()).post(() -> light.notifyConnection(mac));
        };
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt latest = gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
        if (latest != null && !shadowOf(latest).isClosed() && !shadowOf(latest).isConnected()) {
            answer.onNewGattConnection(latest);
        }
        shadowOf(device).setGattConnectionInterceptor(answer);
        return written;
    }

    /** The app's latest connection to the light at mac, as the light sees it. */
    protected static ShadowBluetoothGatt latestGatt(String mac) {
        List<BluetoothGatt> gatts = shadowOf(app().getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice(mac)).getBluetoothGatts();
        return shadowOf(gatts.get(gatts.size() - 1));
    }

    /** The pieces a light received, joined. */
    protected static byte[] joined(List<byte[]> pieces) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (pieces) {
            pieces.forEach(out::writeBytes);
        }
        return out.toByteArray();
    }

    /** Lets the BLE service's delayed sends run until the light got count pieces. */
    protected static void waitForWrites(List<byte[]> written, int count) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            return written.size() >= count;
        });
    }

    /** A view of the dialog the activity shows under that tag. */
    protected static <V extends View> V dialogView(FragmentActivity activity, String tag, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog().findViewById(id);
    }

    /** Types the text into the activity's input dialog and confirms it; returns what it held before. */
    protected static String typeIntoInputDialog(FragmentActivity activity, String text) {
        TextView input = dialogView(activity, "inputDialog", R.id.et_input);
        String before = input.getText().toString();
        input.setText(text);
        dialogView(activity, "inputDialog", R.id.tv_btn_confirm).performClick();
        return before;
    }

    /** Long-presses the list's row and chooses the item of that id from the menu that opens. */
    protected static void longPressAndChoose(ListView list, int row, int itemId) {
        row(list, row).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
    }

    /** Hands the finished activity's result back to the one that started it, as Android does. */
    protected static void returnResult(Activity finished, Activity starter) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(starter).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** A picture of the gallery: a PNG file of that name in the app's cache. */
    protected static File picture(String name) throws IOException {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Answers the system image picker the activity opened with the file, then lets the crop
     * screen run and hands its result back.
     */
    protected static void pickAndCrop(Activity starter, File picked) {
        Intent picker = shadowOf(starter).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(starter).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        returnResult(startNext(UCropActivity.class), starter);
    }

    /**
     * As pickAndCrop, when Android makes the page anew (as on a rotation) while the picker is open:
     * the new page gets the picture.
     */
    protected static <T extends Activity> void pickAndCropRecreated(T starter, File picked) {
        int requestCode = shadowOf(starter).getNextStartedActivityForResult().requestCode;
        starter.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        T page = ReflectionHelpers.<ActivityController<T>>getField(shadowOf(starter), "controller").get();
        shadowOf(page).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        returnResult(startNext(UCropActivity.class), page);
    }

    /** Whether Glide has finished showing the image at that URL in the view. */
    protected static boolean showsImage(ImageView view, String url) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof Request && ((Request) request).isComplete()
                && request.toString().contains("[model=" + url + ",");
    }

    /**
     * The resource an image view shows: 0 for an empty bitmap, -1 for a picture made from no
     * resource. RoundedImageView keeps it as a bitmap.
     */
    protected static int image(View parent, int id) {
        Drawable drawable = ((ImageView) parent.findViewById(id)).getDrawable();
        if (drawable instanceof RoundedDrawable) {
            return shadowOf(((RoundedDrawable) drawable).getSourceBitmap()).getCreatedFromResId();
        }
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null ? 0
                : shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * The list's row at position i: waits until the list holds it, scrolls to it and lets it lay
     * out (the clock moves on).
     */
    protected static View row(ListView list, int i) {
        waitFor(() -> list.getCount() > i);
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
