/*
 * Drives password recovery end to end. It registers an account, asks for an SMS code for it, and
 * sets a new password using the code the test server last recorded for that account. It then logs
 * in on the login screen with the new password and checks the profile the app stored before the
 * main screen is opened.
 */
package cn.com.seltaria.aqstar.ui.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A new password set with an SMS code, then used to log in. */
public class ForgetPasswordTest extends AppTestBase {

    @Test
    public void resetWithSmsCodeThenLogInWithNewPassword() throws Exception {
        register("forgot@example.com", "secret1", null);
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.edit_username)).setText("forgot@example.com");
        reset.findViewById(R.id.tv_btn_get_sms).performClick();
        // The get-code button turning disabled shows the code request went out, and only then can
        // the server's last code for this account be read.
        waitFor(() -> !reset.findViewById(R.id.tv_btn_get_sms).isEnabled());
        ((EditText) reset.findViewById(R.id.edit_password)).setText("newsecret");
        ((EditText) reset.findViewById(R.id.edit_sms_code)).setText(server.lastSmsCode("forgot@example.com"));
        reset.findViewById(R.id.btn_reset_password).performClick();
        // The reset screen finishing is the success signal, and the login screen is taken as the
        // next activity after it.
        waitFor(reset::isFinishing);

        LoginActivity login = startNext(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText("forgot@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("newsecret");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // Only the new password is tried, and the stored profile's username proves that login went
        // through.
        assertEquals("forgot@example.com", app().getProfile().getUsername());
        startNext(MainActivity.class);
    }
}
