/*
 * Checks the login screen against the test server. A good login stores a token and profile, the
 * token is accepted by the profile endpoint, the main screen is started, and a later login screen
 * comes up with the account already filled in. A wrong password shows the server's own message and
 * stores no token, while an empty account is refused locally with exactly one toast.
 */
package cn.com.seltaria.aqstar.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the login screen. */
public class LoginTest extends AppTestBase {

    /**
     * Builds a fresh login screen through its whole setup, fills both fields and taps login, then
     * returns at once; callers wait for the outcome themselves.
     */
    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginSavesSessionOpensMainAndFillsAccountNextTime() throws Exception {
        register("log@example.com", "secret1", null);
        LoginActivity login = typeAndLogin("log@example.com", "secret1");
        waitFor(login::isFinishing);
        assertEquals("log@example.com", app().getProfile().getUsername());
        assertTrue(app().getAuthToken() != null);
        // The token is proven by using it against the profile endpoint, not only by its being
        // non-null.
        assertEquals("log@example.com", call("GET", "/api/v1/user/profile", null, null,
                app().getAuthToken()).getAsJsonObject("data").get("username").getAsString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A second, separate screen shows the account was saved beyond the first activity's
        // lifetime.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("log@example.com",
                ((EditText) again.findViewById(R.id.edit_username)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldSendsNothing() throws Exception {
        register("wrong@example.com", "secret1", null);
        LoginActivity login = typeAndLogin("wrong@example.com", "secret2");
        waitFor(() -> "wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app().getAuthToken());

        // Clearing earlier toasts makes the count below cover only the empty-account attempt.
        ShadowToast.reset();
        LoginActivity empty = typeAndLogin("", "secret1");
        // Waits a fixed half second so that a request sent by mistake would have time to add a
        // second toast; exactly one toast, the local prompt, must remain.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(empty.getString(R.string.pls_input_username), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
