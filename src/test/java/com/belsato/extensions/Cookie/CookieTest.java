/*
 * Runs the Cookie extension's setCookie through the Air helper under Robolectric, then reads the
 * WebView CookieManager back, once with a url and a cookie and once with the cookie argument left
 * out.
 */
package com.belsato.extensions.Cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.webkit.CookieManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class CookieTest {
    private final Air air = new Air(new MyExtension());

    @After
    public void disposeExtension() {
        // MyExtension keeps its context in a static field, so each test's Air is disposed to clear
        // it before the next test.
        air.extension.dispose();
    }

    @Test
    public void setCookieStoresTheCookieForTheUrl() {
        assertNull(air.call("setCookie", "https://example.com/", "session=abc"));
        assertEquals("session=abc", CookieManager.getInstance().getCookie("https://example.com/"));
    }

    @Test
    public void setCookieWithoutACookieOnlyLogs() {
        // With only the url, the call still returns null and stores nothing; the
        // ArrayIndexOutOfBoundsException from the absent second argument is expected in the log
        // under the tag getCookies.
        assertNull(air.call("setCookie", "https://example.org/"));
        assertNull(CookieManager.getInstance().getCookie("https://example.org/"));
        assertEquals(ArrayIndexOutOfBoundsException.class, ShadowLog.getLogsForTag("getCookies").get(0).throwable.getClass());
    }
}
