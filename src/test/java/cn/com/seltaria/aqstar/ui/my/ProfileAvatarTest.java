/*
 * Tests the profile screen. It shows the server's nickname and country, and tapping the avatar
 * leads through permissions, picking and cropping to an upload the server records. With
 * permissions denied, a dialog explains the camera is needed and no picker is opened. With a
 * picked file that does not exist, a prompt is shown and nothing is uploaded. The server profile
 * having an avatarUri field is the evidence of an upload.
 */
package cn.com.seltaria.aqstar.ui.my;

import static cn.com.seltaria.aqstar.ui.my.MyTabTest.setNickname;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen and a new avatar. */
public class ProfileAvatarTest extends AppTestBase {

    private static ProfileActivity openProfile() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // A non-empty country text marks that the profile request has finished.
        waitFor(() -> text(profile, R.id.tv_country).length() > 0);
        return profile;
    }

    /** Taps the avatar, and hands the file back from the picker as the system's picker would. */
    private static void changeAvatar(ProfileActivity profile, File picked) {
        profile.findViewById(R.id.civ_avatar).performClick();
        waitFor(() -> true);
        pickAndCrop(profile, picked);
    }

    /**
     * Turns the checked IOException into an unchecked one so the method can sit inside the wait
     * conditions below.
     */
    private static JsonObject serverProfile() {
        try {
            return call("GET", "/api/v1/user/profile", null, null, app().getAuthToken()).getAsJsonObject("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void showsNicknameAndCountryAndUploadsAPickedCroppedAvatar() throws Exception {
        // This account has Norway as its country; the second test's account has none and shows the
        // unknown text.
        loginAs("avatar@example.com", "Norway");
        setNickname("Ava");
        grantPermissions();
        ProfileActivity profile = openProfile();
        assertEquals("Norway", text(profile, R.id.tv_country));
        assertEquals("Ava", text(profile, R.id.tv_nickname));

        changeAvatar(profile, picture("picked.png"));
        // The upload ends later, so the server profile is polled for an avatar address, and the
        // screen must then show that same image.
        waitFor(() -> serverProfile().has("avatarUri"));
        String avatar = serverProfile().get("avatarUri").getAsString();
        waitFor(() -> showsImage((ImageView) profile.findViewById(R.id.civ_avatar), avatar));
    }

    @Test
    public void deniedPermissionsOrAFailedCropUploadNothing() throws Exception {
        loginAs("noavatar@example.com");
        ProfileActivity profile = openProfile();
        // An account without a country shows the unknown text.
        assertEquals(app().getString(R.string.unknown), text(profile, R.id.tv_country));

        profile.findViewById(R.id.civ_avatar).performClick();
        waitFor(() -> true);
        // Answers the screen's own permission request, by its request code, with every requested
        // permission denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app().getString(R.string.permission_camera_deny),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // One activity is started for result with the permission request's code and nothing after
        // it, so no picker was opened.
        assertEquals(asked.requestCode, shadowOf(profile).getNextStartedActivityForResult().requestCode);
        assertNull("no picker", shadowOf(profile).getNextStartedActivityForResult());

        grantPermissions();
        // The cache file gone.png is never created, so the pick points at a missing file.
        changeAvatar(profile, new File(app().getCacheDir(), "gone.png"));
        assertEquals(app().getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // After a further wait the server still has no avatar address.
        assertFalse(serverProfile().has("avatarUri"));
    }
}
