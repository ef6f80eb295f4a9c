/*
 * Tests the change-password screen. A correct old password with matching new ones changes the
 * password on the server, shows a confirmation toast and starts the login screen. Blank or
 * mismatched new passwords are refused locally. A wrong old password shows the server's message
 * and leaves the password unchanged. The server's login code shows which password is current.
 */
package cn.com.seltaria.aqstar.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A new password. */
public class ModifyPasswordTest extends AppTestBase {

    /**
     * Fills the old, new and confirm fields and taps confirm; the outcome is read from toasts or
     * from the screen finishing.
     */
    private static void submit(ModifyPasswordActivity screen, String old, String now, String confirm) {
        ((EditText) screen.findViewById(R.id.edit_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.edit_new_password)).setText(now);
        ((EditText) screen.findViewById(R.id.edit_confirm_new_password)).setText(confirm);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Posts the account and password as a form to the login endpoint and returns its code, where 0
     * means accepted.
     */
    private static int loginCode(String account, String password) throws Exception {
        return call("POST", "/api/v1/user/login", "application/x-www-form-urlencoded",
                "username=" + account + "&password=" + password, null).get("code").getAsInt();
    }

    @Test
    public void newPasswordIsSetOnTheServerAndLoginShows() throws Exception {
        loginAs("pwd@example.com");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // A filled country text marks that the profile has loaded, and only then is the password
        // row tapped.
        waitFor(() -> text(profile, R.id.tv_country).length() > 0);
        profile.findViewById(R.id.ll_btn_modify_pwd).performClick();
        ModifyPasswordActivity screen = startNext(ModifyPasswordActivity.class);
        submit(screen, "secret1", "secret2", "secret2");
        waitFor(screen::isFinishing);
        assertEquals(app().getString(R.string.hint_pwd_changed), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The new password secret2 now logs in on the server.
        assertEquals(0, loginCode("pwd@example.com", "secret2"));
    }

    @Test
    public void blankOrMismatchedFieldsAreRefusedAndAWrongOldPasswordShowsTheServersMessage() throws Exception {
        loginAs("badpwd@example.com");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // A single space counts as blank; the password prompt appears at once, with no wait.
        submit(screen, "secret1", " ", " ");
        assertEquals(app().getString(R.string.pls_input_password), ShadowToast.getTextOfLatestToast());
        // Different new and confirm values, secret2 against secret3, are refused locally before
        // any request.
        submit(screen, "secret1", "secret2", "secret3");
        assertEquals(app().getString(R.string.new_pwd_not_equal_confirm), ShadowToast.getTextOfLatestToast());
        submit(screen, "wrong", "secret2", "secret2");
        // Only this third attempt reaches the server; its own message is shown, and the screen
        // stays open.
        waitFor(() -> "old password is wrong".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        // secret1 still logs in, so none of the three attempts changed the password.
        assertEquals(0, loginCode("badpwd@example.com", "secret1"));
    }
}
