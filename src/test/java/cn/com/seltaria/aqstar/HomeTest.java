/*
 * Drives the home screen through its two tabs and its check for a newer app. openHome writes a
 * one-entry versions list to a temp JSON file, points the "aqserver.versions" system property at
 * it, then logs in, grants permissions and starts the BLE service, and only then builds
 * MainActivity, so the activity's update check reads that file. A listed code of 22 brings up the
 * "latestVersionDialog" fragment and 21 brings none. The @After method clears the property so
 * later tests see no list.
 */
package cn.com.seltaria.aqstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.com.seltaria.aqstar.ui.device.DeviceFragment;
import cn.com.seltaria.aqstar.ui.my.MyFragment;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home screen's two tabs and its check for a newer app. */
public class HomeTest extends AppTestBase {

    private MainActivity openHome(int latestVersionCode) throws Exception {
        Path versions = Files.createTempFile("versions", ".json");
        Files.writeString(versions, "[{\"id\":1,\"category\":1,\"versionCode\":" + latestVersionCode
                + ",\"versionName\":\"2.2\",\"desc\":\"Faster scenes.\"}]");
        System.setProperty("aqserver.versions", versions.toString());
        // The account name carries the version code, so each call logs in a different account.
        loginAs("home" + latestVersionCode + "@example.com");
        grantPermissions();
        startBleService();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static DialogFragment updateDialog(MainActivity main) {
        // Null until the app has shown the dialog, so callers poll it through waitFor.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("latestVersionDialog");
    }

    @Test
    public void tabsSwitchFragmentsAndANewerAppOffersItsInstallPage() throws Exception {
        MainActivity main = openHome(22);
        TabLayout tabs = main.findViewById(R.id.tab_bottom_nav);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof DeviceFragment);
        tabs.getTabAt(1).view.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof MyFragment);
        tabs.getTabAt(0).view.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof DeviceFragment);

        // The dialog fragment exists before its Dialog does, so both must be non-null before any
        // view inside is read.
        waitFor(() -> updateDialog(main) != null && updateDialog(main).getDialog() != null);
        TextView hint = updateDialog(main).getDialog().findViewById(R.id.tv_new_version_hint);
        // The hint takes the running app's name, 1.8.10, and the listed name, 2.2.
        assertEquals(main.getString(R.string.new_version_hint, "1.8.10", "2.2"), hint.getText().toString());
        updateDialog(main).getDialog().findViewById(R.id.tv_btn_update).performClick();
        // Activities started earlier are still queued; the loop drains them until the first
        // ACTION_VIEW intent, which must carry the download URL.
        Intent page = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(page.getAction())) {
            page = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Constants.APK_DOWNLOAD_URL, page.getDataString());
    }

    @Test
    public void noDialogWhenTheLatestAppIsThisOne() throws Exception {
        MainActivity main = openHome(21);
        // waitFor is polled until one real second has passed, which gives the update check time to
        // finish before the missing dialog and toast are checked.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(updateDialog(main));
        assertNull(ShadowToast.getLatestToast());
    }

    @After
    public void standInVersions() {
        System.clearProperty("aqserver.versions");
    }
}
