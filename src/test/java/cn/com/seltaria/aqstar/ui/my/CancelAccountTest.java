/*
 * Exercises account deletion through its confirmation dialog. Confirming deletes the account on
 * the server, clears the app's token and profile, finishes the screen and starts registration.
 * Cancelling closes the dialog and leaves the screen, the session and the account as they were.
 * Whether the account still exists is judged by the login endpoint's result code.
 */
package cn.com.seltaria.aqstar.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Deleting the account. */
public class CancelAccountTest extends AppTestBase {

    /**
     * Taps the delete button and returns the dialog of the fragment added under the tag
     * cancelAccountDialog; if no fragment has that tag, the lookup yields null and the cast call
     * fails.
     */
    private static Dialog openConfirmDialog(CancelAccountActivity screen) {
        screen.findViewById(R.id.btn_cancel_account).performClick();
        // The fragment is looked up only after this wait, since a tap alone may leave its
        // transaction pending.
        waitFor(() -> true);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("cancelAccountDialog")).getDialog();
    }

    /**
     * Logs in straight against the server with password secret1 and returns the response code: 0
     * for the kept account, 1 once deleted.
     */
    private static int loginCode(String account) throws Exception {
        return call("POST", "/api/v1/user/login", "application/x-www-form-urlencoded",
                "username=" + account + "&password=secret1", null).get("code").getAsInt();
    }

    @Test
    public void confirmedDeletionClearsTheSessionAndShowsRegister() throws Exception {
        loginAs("gone@example.com");
        CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        openConfirmDialog(screen).findViewById(R.id.tv_btn_dialog_confirm).performClick();
        waitFor(screen::isFinishing);
        // The register screen's start is read from the application's shadow rather than from the
        // finishing activity.
        assertEquals(RegisterActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(app().getAuthToken());
        assertNull(app().getProfile());
        assertEquals(1, loginCode("gone@example.com"));
    }

    @Test
    public void dialogsCancelKeepsTheAccount() throws Exception {
        loginAs("kept@example.com");
        CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        openConfirmDialog(screen).findViewById(R.id.tv_btn_dialog_cancel).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("cancelAccountDialog") == null);
        assertFalse(screen.isFinishing());
        assertNotNull(app().getAuthToken());
        assertEquals(0, loginCode("kept@example.com"));
    }
}
