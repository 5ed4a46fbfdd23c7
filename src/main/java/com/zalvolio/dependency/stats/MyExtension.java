/*
 * AIR extension entry point. Each createContext replaces the static AS3_CONTEXT with a fresh
 * MyContext and returns it. dispose calls dispose on that context and then nulls it, so it must
 * follow a createContext call.
 */
package com.zalvolio.dependency.stats;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

@SuppressWarnings("unused")
public class MyExtension implements FREExtension {
    /**
     * not used
     */
    @Override
    public void initialize() { }

    public static FREContext AS3_CONTEXT;

    /**
     * @param extId not used
     * @return MyContext
     */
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
