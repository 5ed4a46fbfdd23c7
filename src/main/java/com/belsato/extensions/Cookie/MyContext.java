/*
 * The extension's context: its one function, "setCookie", stores a cookie for a url.
 */
package com.belsato.extensions.Cookie;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.belsato.extensions.Cookie.functions.setCookie;

import java.util.Collections;
import java.util.Map;

public class MyContext extends FREContext {

    @Override
    public Map<String, FREFunction> getFunctions() {
        return Collections.singletonMap("setCookie", new setCookie());
    }

    @Override
    public void dispose() { }
}
