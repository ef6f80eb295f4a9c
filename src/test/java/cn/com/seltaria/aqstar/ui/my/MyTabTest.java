package cn.com.seltaria.aqstar.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the "my" tab. */
public class MyTabTest extends AppTestBase {

    /** A change made on the server outside the app, as by the same user on another phone. */
    static String onServer(String method, String path, RequestBody body) throws IOException {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + path).header("Authorization", app().getAuthToken())
                .method(method, body).build()).execute()) {
            return response.body().string();
        }
    }

    static void setNickname(String nickname) throws IOException {
        onServer("PATCH", "/api/v1/user/nickname", new FormBody.Builder().add("nickname", nickname).build());
    }

    /** The main screen of a logged-in user, switched to the "my" tab and showing the profile. */
    static ActivityController<MainActivity> openMyTab(String account) {
        grantPermissions();
        startBleService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tab_bottom_nav)).getTabAt(1).select();
        waitFor(() -> account.equals(text(main.get(), R.id.tv_account)));
        return main;
    }

    private static String nextStarted() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheServersProfileOpensItsRowsAndLogsOut() throws Exception {
        loginAs("mytab@example.com");
        setNickname("Mia");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String avatar = new Gson().fromJson(onServer("POST", "/api/v1/user/avatar",
                new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", "a.png",
                        RequestBody.create(png.toByteArray(), null)).build()), JsonObject.class)
                .get("data").getAsString();

        MainActivity main = openMyTab("mytab@example.com").get();
        assertEquals("Mia", text(main, R.id.tv_nickname));
        waitFor(() -> showsImage((ImageView) main.findViewById(R.id.civ_avatar), avatar));

        main.findViewById(R.id.ll_btn_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted());
        main.findViewById(R.id.ll_btn_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted());
        main.findViewById(R.id.ll_btn_cancel).performClick();
        assertEquals(CancelAccountActivity.class.getName(), nextStarted());

        main.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(main.isFinishing());
        assertNull(app().getAuthToken());
        assertNull(app().getProfile());
        assertNull(app().getSharedPreferences("cn.com.seltaria.aqstar", 0).getString("authToken", null));
    }
}
