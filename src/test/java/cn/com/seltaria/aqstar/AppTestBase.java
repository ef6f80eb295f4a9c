package cn.com.seltaria.aqstar;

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
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import com.permissionx.guolindev.request.PermissionBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import aqserver.AppServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Runs the app under Robolectric against the stand-in server, started once in-process on a free
 * port; the app reaches it through the "aqstar.baseUrl" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static AppServer server;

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

    /** Runs the main looper until the condition holds, giving network answers time to arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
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

    /** Registers the account on the server (the SMS code read off its console) and returns it. */
    protected static String register(String account, String password) throws IOException {
        call("GET", "/api/v1/user/smsCode?account=" + account + "&captcha=", null, null, null);
        JsonObject form = new JsonObject();
        form.addProperty("username", account);
        form.addProperty("password", password);
        form.addProperty("smsCode", server.lastSmsCode(account));
        call("POST", "/api/v1/user/register", "application/json", form.toString(), null);
        return account;
    }

    /** Registers the account and leaves the app logged in with it, as a past login would. */
    protected static Profile loginAs(String account) throws IOException {
        register(account, "secret1");
        String token = call("POST", "/api/v1/user/login", "application/x-www-form-urlencoded",
                "username=" + account + "&password=secret1", null).get("data").getAsString();
        Profile profile = new Gson().fromJson(
                call("GET", "/api/v1/user/profile", null, null, token).get("data"), Profile.class);
        app().saveAuthToken(token);
        app().saveUserProfile(profile);
        return profile;
    }

    /** One request to the stand-in server, outside the app: the answer's envelope. */
    protected static JsonObject call(String method, String path, String type, String body,
            String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Saves a device on the server for the logged-in user, as the device list would. */
    protected static DeviceWrapper addDevice(String name, String mac) throws IOException {
        JsonObject device = new JsonObject();
        device.addProperty("name", name);
        device.addProperty("macAddr", mac);
        return new Gson().fromJson(call("POST", "/api/v1/device", "application/json",
                device.toString(), app().getAuthToken()).get("data"), DeviceWrapper.class);
    }

    /**
     * Opens the device's scene page as a tap on its row does, with Bluetooth on and the BLE
     * service running; the page connects the light when the service binds.
     */
    protected static SceneActivity openScenePage(DeviceWrapper device) {
        grantPermissions();
        shadowOf(((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        startBleService();
        Intent intent = new Intent(app(), SceneActivity.class).putExtra("argo_device_wrapper", device);
        SceneActivity page = Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * The light the app is connecting to answers: it offers a writable characteristic and
     * connects. Every piece the app writes to it is added to the returned list.
     */
    protected static List<byte[]> lightConnects(String mac) {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts();
        ShadowBluetoothGatt gatt = shadowOf(gatts.get(gatts.size() - 1));
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        gatt.addDiscoverableService(service);
        BluetoothGattCallback app = gatt.getGattCallback();
        List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
        gatt.setGattCallback(new BluetoothGattCallback() {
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
        gatt.notifyConnection(mac);
        shadowOf(Looper.getMainLooper()).idle();
        return written;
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

    /** Whether Glide has finished showing the image at that URL in the view. */
    protected static boolean showsImage(ImageView view, String url) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof Request && ((Request) request).isComplete()
                && request.toString().contains("[model=" + url + ",");
    }

    /** Bluetooth on, and a light of that name at that address within reach. */
    protected static BluetoothDevice light(String mac, String name) {
        BluetoothAdapter adapter = app().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * The light answers the app's latest connection to it: it offers a writable characteristic and
     * reports connected. Returns every byte the app writes to it from then on.
     */
    protected static ByteArrayOutputStream answer(String mac) {
        ShadowBluetoothGatt gatt = latestGatt(mac);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        gatt.addDiscoverableService(service);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        BluetoothGattCallback app = gatt.getGattCallback();
        gatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.writeBytes(c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        gatt.notifyConnection(mac);
        return written;
    }

    /** The app's latest connection to the light at mac, as the light sees it. */
    protected static ShadowBluetoothGatt latestGatt(String mac) {
        List<BluetoothGatt> gatts = shadowOf(app().getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice(mac)).getBluetoothGatts();
        return shadowOf(gatts.get(gatts.size() - 1));
    }

    /** Adds a device to the logged-in user's list on the server; returns its id. */
    protected static int addDevice(String name, String mac, String alias) throws IOException {
        JsonObject device = new JsonObject();
        device.addProperty("name", name);
        device.addProperty("macAddr", mac);
        device.addProperty("aliasName", alias);
        return call("POST", "/api/v1/device", "application/json", device.toString(), app().getAuthToken())
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** Scrolls the list to its i-th row, lets it lay out (the clock moves on) and returns the row shown. */
    protected static View row(ListView list, int i) {
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A light in range at that address, with Bluetooth on: a connect reaches it (one looper turn
     * later), it offers a writable characteristic, and every piece written to it is recorded in
     * the returned list. BleService sends 25 ms after it is asked: advance the clock (idleFor) to
     * let a send go out.
     */
    protected static List<byte[]> light(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
        shadowOf(adapter.getRemoteDevice(mac)).setGattConnectionInterceptor(gatt -> {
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
        });
        return written;
    }
}
