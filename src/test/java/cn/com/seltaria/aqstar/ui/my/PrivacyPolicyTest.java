/*
 * Checks which policy page the privacy screen loads into its web view, by locale: the default gets
 * the English page and a Chinese locale the Chinese one. It runs without the shared test base, so
 * no login or server is set up.
 */
package cn.com.seltaria.aqstar.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.com.seltaria.aqstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The privacy policy page, by the first locale; no session needed. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    /**
     * Builds the screen and returns the last URL its web view was asked to load.
     */
    private static String loadedUrl() {
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void englishPageForOtherLanguages() {
        assertEquals("http://policy.example/privacypolicy.html", loadedUrl());
    }

    /**
     * zh-rTW is Chinese for Taiwan, so the Chinese page is chosen by language even with a region
     * other than mainland.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void chinesePageForChinese() {
        assertEquals("http://policy.example/privacypolicy-zh.html", loadedUrl());
    }
}
