/*
 * AIR extension entry point of the Cookie extension. createContext stores a new MyContext in the
 * static AS3_CONTEXT; dispose releases and clears it.
 */
package com.belsato.extensions.Cookie;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MyExtension implements FREExtension {

    public static FREContext AS3_CONTEXT;

    @Override
    public void initialize() { }

    @Override
    public FREContext createContext(String extId) {
        AS3_CONTEXT = new MyContext();
        return AS3_CONTEXT;
    }

    @Override
    public void dispose() {
        AS3_CONTEXT.dispose();
        AS3_CONTEXT = null;
    }
}
