/*
 * Tests the my tab of the main screen and supplies two helpers that other tests in this package
 * import. One sets the nickname straight on the server; the other opens the main screen on the my
 * tab and waits for the profile. The test uploads an avatar, then checks that the tab shows the
 * server's nickname and image and that each row starts its screen. It also checks that logging out
 * clears the session in memory and in shared preferences.
 */
package cn.com.seltaria.aqstar.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;

import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The "my" tab. */
public class MyTabTest extends AppTestBase {

    /**
     * Sends a PATCH with a form body under the current token, bypassing the app, so the screens
     * learn the name only by loading the profile.
     */
    static void setNickname(String nickname) throws IOException {
        call("PATCH", "/api/v1/user/nickname", new FormBody.Builder().add("nickname", nickname).build(),
                app().getAuthToken());
    }

    /** The main screen of a logged-in user, switched to the "my" tab and showing the profile. */
    static ActivityController<MainActivity> openMyTab(String account) {
        // Permissions and the BLE service are set up before the main screen is built.
        grantPermissions();
        startBleService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tab_bottom_nav)).getTabAt(1).select();
        // Tab index 1 is selected as the my tab; the shown account matching the expected one marks
        // that the profile has reached it.
        waitFor(() -> account.equals(text(main.get(), R.id.tv_account)));
        return main;
    }

    /**
     * Pops the next activity started through the application, so each call uses up one start and
     * checks the row tapped just before it.
     */
    private static String nextStarted() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheServersProfileOpensItsRowsAndLogsOut() throws Exception {
        loginAs("mytab@example.com");
        setNickname("Mia");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 90 by 30 PNG is encoded in memory and uploaded as the part named data; the server
        // answers with the avatar address the tab must later show.
        Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String avatar = call("POST", "/api/v1/user/avatar", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", "a.png", RequestBody.create(png.toByteArray(), null)).build(),
                app().getAuthToken()).get("data").getAsString();

        MainActivity main = openMyTab("mytab@example.com").get();
        assertEquals("Mia", text(main, R.id.tv_nickname));
        // The text is already there when the tab opens, but the image may arrive later, so only
        // the image is waited for.
        waitFor(() -> showsImage((ImageView) main.findViewById(R.id.civ_avatar), avatar));

        main.findViewById(R.id.ll_btn_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted());
        main.findViewById(R.id.ll_btn_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted());
        main.findViewById(R.id.ll_btn_cancel).performClick();
        assertEquals(CancelAccountActivity.class.getName(), nextStarted());

        // Logout is tapped last because it finishes the main screen.
        main.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(main.isFinishing());
        assertNull(app().getAuthToken());
        assertNull(app().getProfile());
        // The token must be gone from the package's shared preferences as well as from memory.
        assertNull(app().getSharedPreferences("cn.com.seltaria.aqstar", 0).getString("authToken", null));
    }
}
