package cn.com.seltaria.aqstar.ui.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.com.seltaria.aqstar.AppTestBase;

import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

/** Setting up the server's devices and groups, and reading rows and frames, for issue 8's tests. */
abstract class GroupJobTestBase extends AppTestBase {

    /** Creates an object on the server as the logged-in user and returns its id. */
    static int add(String path, String json) throws Exception {
        return call("POST", path, "application/json", json, app().getAuthToken())
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** A device of the logged-in user, by name and MAC address. */
    static int device(String name, String mac) throws Exception {
        return add("/api/v1/device", "{\"name\":\"" + name + "\",\"macAddr\":\"" + mac + "\"}");
    }

    /** The pieces a light received, joined. */
    static byte[] joined(List<byte[]> pieces) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (pieces) {
            pieces.forEach(out::writeBytes);
        }
        return out.toByteArray();
    }


    /** Hands the finished activity's result back to the one that started it, as Android does. */
    static void returnResult(Activity finished, Activity starter) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(starter).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Answers the image picker the activity opened with a picture from the gallery, then lets the
     * crop screen run and hands its result back.
     */
    static void pickAndCrop(Activity starter) throws Exception {
        Intent picker = shadowOf(starter).getNextStartedActivityForResult().intent;
        File png = new File(app().getCacheDir(), "picked.png");
        Files.copy(Path.of("src/main/res/mipmap-xxhdpi/ic_group_builtin_cover1.png"), png.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(starter).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        returnResult(startNext(UCropActivity.class), starter);
    }
}
