/*
 * Tests the register screen with a simulated GPS fix and a shadowed geocoder whose country the
 * test chooses. In China the account field asks for a phone number, an SMS code is requested, and
 * the button stays disabled through a countdown. Registration with the server's code then stores
 * the country and the geocoder's city. Elsewhere the field asks for an email, a phone number is
 * refused before sending, and a wrong code shows the server's message. The result is checked by
 * logging in directly against the server.
 */
package cn.com.seltaria.aqstar.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Registering from the register screen, with the place the device is in. */
@Config(shadows = RegisterTest.PlaceGeocoder.class)
public class RegisterTest extends AppTestBase {

    /** Android's geocoder, answering with the country set by the test. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static so a test can set it before the screen is built; it keeps its value across tests,
         * which is why each test sets it.
         */
        static String countryCode;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setCountryCode(countryCode);
            address.setCountryName("CN".equals(countryCode) ? "China" : "France");
            address.setAdminArea("Area");
            address.setLocality("Town");
            return Collections.singletonList(address);
        }
    }

    /**
     * Order matters: the geocoder country, permissions, an enabled GPS provider and a fix at 31.2,
     * 121.5 are all in place before the screen is created.
     */
    private RegisterActivity openInCountry(String countryCode) {
        PlaceGeocoder.countryCode = countryCode;
        grantPermissions();
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        shadowOf(manager).simulateLocation(location);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText username = activity.findViewById(R.id.edit_username);
        // The hint starts as the generic username prompt; its change marks that the country has
        // been resolved and the hint chosen.
        waitFor(() -> !activity.getString(R.string.pls_input_username).equals(username.getHint().toString()));
        return activity;
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithSmsCodeInChinaThenLogIn() throws Exception {
        RegisterActivity activity = openInCountry("CN");
        EditText username = activity.findViewById(R.id.edit_username);
        assertEquals(activity.getString(R.string.hint_login_phone), username.getHint().toString());

        type(activity, R.id.edit_username, "13800000001");
        type(activity, R.id.edit_password, "secret1");
        TextView getSms = activity.findViewById(R.id.tv_btn_get_sms);
        getSms.performClick();
        // The button turning disabled shows the code request was accepted; the success toast is
        // checked after that.
        waitFor(() -> !getSms.isEnabled());
        assertEquals(activity.getString(R.string.smscode_send_success), ShadowToast.getTextOfLatestToast());
        // The main looper is advanced 100 seconds and the button is still off, then 21 more, 121
        // in all, and it is back on, so the countdown ends after more than 100 and at most 121
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse(getSms.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(getSms.isEnabled());

        // The code the server recorded for this number is typed in, as a user would from the SMS.
        type(activity, R.id.edit_sms_code, server.lastSmsCode("13800000001"));
        activity.findViewById(R.id.btn_register).performClick();
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logs in over HTTP rather than through the app, taking the token from data to read the
        // stored profile.
        String token = call("POST", "/api/v1/user/login", "application/x-www-form-urlencoded",
                "username=13800000001&password=secret1", null).get("data").getAsString();
        JsonObject profile = call("GET", "/api/v1/user/profile", null, null, token).getAsJsonObject("data");
        // The country is stored as 中国 although the geocoder named it China, so the stored name is
        // not the geocoder's; the city is its locality, Town.
        assertEquals("中国", profile.get("country").getAsString());
        assertEquals("Town", profile.get("city").getAsString());
    }

    @Test
    public void elsewhereAnEmailIsAskedAndAWrongCodeShowsTheServerMessage() throws Exception {
        RegisterActivity activity = openInCountry("FR");
        EditText username = activity.findViewById(R.id.edit_username);
        // Any country other than CN asks for an email.
        assertEquals(activity.getString(R.string.hint_login_email), username.getHint().toString());
        // An 11-digit phone number where an email is expected is refused with a local toast,
        // checked immediately with no wait.
        type(activity, R.id.edit_username, "13800000002");
        activity.findViewById(R.id.tv_btn_get_sms).performClick();
        assertEquals(activity.getString(R.string.hint_invalid_email), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edit_username, "reg@example.com");
        type(activity, R.id.edit_password, "secret1");
        type(activity, R.id.edit_sms_code, "000000");
        activity.findViewById(R.id.btn_register).performClick();
        // The server's own text is shown, and registration stays on screen.
        waitFor(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
