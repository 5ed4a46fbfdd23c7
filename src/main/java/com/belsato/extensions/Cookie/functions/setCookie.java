/*
 * Native function that stores cookie text for a URL in Android's shared WebView cookie store.
 * args[0] is the URL and args[1] is the cookie string; any failure is only logged and the function
 * always returns null.
 */
package com.belsato.extensions.Cookie.functions;

import android.util.Log;
import android.webkit.CookieManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class setCookie implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            String url = args[0].getAsString();
            String cookies = args[1].getAsString();

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, cookies);

        } catch (Exception e) {
            Log.w("getCookies", e);
        }

        return null;
    }
}
