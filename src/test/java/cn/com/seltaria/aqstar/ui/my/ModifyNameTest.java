/*
 * Covers changing the nickname. The path runs from the my tab to the profile screen to the edit
 * screen, where a padded name is trimmed and then saved on the server, in the app's profile and in
 * its shared preferences, and shown on the my tab once the main screen resumes. A blank name is
 * refused with a prompt, the screen stays open and the server keeps the old name. The setup
 * helpers come from MyTabTest.
 */
package cn.com.seltaria.aqstar.ui.my;

import static cn.com.seltaria.aqstar.ui.my.MyTabTest.openMyTab;
import static cn.com.seltaria.aqstar.ui.my.MyTabTest.setNickname;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A new nickname. */
public class ModifyNameTest extends AppTestBase {

    /**
     * Reads the name field from the server's profile, apart from the app's own copy.
     */
    private static String serverNickname() throws Exception {
        return call("GET", "/api/v1/user/profile", null, null, app().getAuthToken()).getAsJsonObject("data")
                .get("name").getAsString();
    }

    @Test
    public void newNameIsSavedAndShownOnTheMyTabOnReturn() throws Exception {
        loginAs("name@example.com");
        setNickname("Mia");
        ActivityController<MainActivity> main = openMyTab("name@example.com");
        main.get().findViewById(R.id.ll_btn_profile).performClick();
        // The main screen is paused and stopped here so the later restart can check that the tab
        // shows the change on return.
        main.pause().stop();
        ProfileActivity profile = startNext(ProfileActivity.class);
        waitFor(() -> text(profile, R.id.tv_nickname).equals("Mia"));
        profile.findViewById(R.id.ll_btn_nickname).performClick();
        ModifyNameActivity modify = startNext(ModifyNameActivity.class);
        // The edit screen opens seeded with the nickname the profile screen showed.
        assertEquals("Mia", text(modify, R.id.et_name));

        ((EditText) modify.findViewById(R.id.et_name)).setText(" Ned ");
        // The text typed was " Ned ", with spaces; every check below expects Ned, so the name is
        // trimmed before it is saved.
        modify.findViewById(R.id.btn_confirm).performClick();
        waitFor(modify::isFinishing);
        assertEquals("Ned", serverNickname());
        assertEquals("Ned", app().getProfile().getName());
        // The profile kept in the package-named preferences file is JSON, checked here by its name
        // member.
        assertTrue(app().getSharedPreferences("cn.com.seltaria.aqstar", 0).getString("profile", "")
                .contains("\"name\":\"Ned\""));
        // Restarting the stopped main screen must bring the new name onto the my tab.
        main.restart().start().resume();
        assertEquals("Ned", text(main.get(), R.id.tv_nickname));
    }

    @Test
    public void blankNameIsRefusedAndNotSent() throws Exception {
        loginAs("blank@example.com");
        setNickname("Mia");
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class,
                new Intent(app(), ModifyNameActivity.class).putExtra(ModifyNameActivity.ARGS_DEFAULT_VALUE, "Mia"))
                .setup().get();
        ((EditText) modify.findViewById(R.id.et_name)).setText("   ");
        modify.findViewById(R.id.btn_confirm).performClick();
        // The prompt is checked right after the tap with no wait, so the refusal happens before
        // any background work.
        assertEquals(app().getString(R.string.pls_input), ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertFalse(modify.isFinishing());
        // The server still holding Mia shows that no request was sent.
        assertEquals("Mia", serverNickname());
    }
}
