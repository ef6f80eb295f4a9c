/*
 * Checks how the app reacts to failing server answers. The first test lets MainActivity meet a
 * saved token that the server rejects and expects a "please log in" toast and a start of
 * LoginActivity. The second test starts a local HttpServer whose handler answers every request
 * with the status and body held in the fields. It points "aqstar.baseUrl" at that server and logs
 * in once per case, reading the toast each time. The @After method points the base URL back at the
 * shared server and stops the local one if it is still running.
 */
package cn.com.seltaria.aqstar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ui.login.LoginActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** An expired session leads to the login screen; other failures only show their message. */
public class SessionExpiryTest extends AppTestBase {

    private HttpServer statusServer;
    /**
     * Read by the server's handler thread on each request, so both must be set before the login
     * click that sends it.
     */
    private int status;
    private String body;

    @After
    public void pointBackAtStandIn() {
        System.setProperty("aqstar.baseUrl", server.baseUrl());
        if (statusServer != null) {
            statusServer.stop(0);
        }
    }

    /** Whether the app asked for the login screen since the last call. */
    private static boolean loginStarted() {
        // Each call takes started intents until the queue is empty, so it also throws them away; a
        // call made before a case clears whatever earlier steps started.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void code10021FromTheServerOpensLogin() throws Exception {
        loginAs("expired@example.com");
        app().saveAuthToken("expired");
        grantPermissions();
        startBleService();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "please log in".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, loginStarted());
    }

    /** Logs in against a server that answers every request with the given status and body. */
    private String loginAgainst(int status, String body) {
        this.status = status;
        this.body = body;
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void httpStatusesMapToLoginOrToTheirMessage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        statusServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        statusServer.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is how the empty-body
            // cases are answered.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        statusServer.start();
        System.setProperty("aqstar.baseUrl", "http://127.0.0.1:" + statusServer.getAddress().getPort());
        // Drains intents already queued, so only login screens opened by the cases below are
        // counted.
        loginStarted();

        for (int unauthorized : new int[]{401, 403}) {
            // Both 401 and 403 show the auth message and open the login screen, which loginStarted
            // then reports.
            assertEquals(app().getString(R.string.err_auth), loginAgainst(unauthorized, ""));
            assertEquals(true, loginStarted());
        }
        assertEquals(app().getString(R.string.err_not_found), loginAgainst(404, ""));
        assertEquals(app().getString(R.string.err_network), loginAgainst(500, ""));
        // A 200 whose body is a JSON array is reported as a parse error, not as a failed login.
        assertEquals(app().getString(R.string.err_json_parse), loginAgainst(200, "[]"));
        assertEquals(false, loginStarted());
        // Once the server is stopped and the field nulled, nothing listens on the port and the
        // @After method skips a second stop; the status and body passed next are never served.
        statusServer.stop(0);
        statusServer = null;
        assertEquals(app().getString(R.string.err_connect), loginAgainst(200, ""));
        assertEquals(false, loginStarted());
        // None of the cases stored a token.
        assertNull(app().getAuthToken());
    }
}
