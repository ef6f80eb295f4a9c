package cn.com.seltaria.aqstar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.seltaria.aqstar.ui.WelcomeActivity;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: the manifest's application, then its launcher activity. Also the README's way
 * to run the app: it prints the screen that shows.
 */
public class AppStartTest extends AppTestBase {

    private void launch() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The logo animation runs for a second, then the welcome screen hands on to the main one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void withoutSessionTheLauncherLeadsToLogin() {
        launch();
        startNext(MainActivity.class);
        LoginActivity login = startNext(LoginActivity.class);
        System.out.println("Showing: " + login.getClass().getSimpleName());
    }

    @Test
    public void withSavedSessionTheLauncherShowsTheTwoTabs() throws Exception {
        loginAs("start@example.com");
        grantPermissions();
        startBleService();
        launch();
        MainActivity main = startNext(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_bottom_nav);
        assertEquals(2, tabs.getTabCount());
        System.out.println("Showing: " + main.getClass().getSimpleName() + " with "
                + tabs.getTabCount() + " tabs");
    }
}
