/*
 * AIR extension entry point of the fcm extension. createContext stores a new MyContext in the
 * static AS3_CONTEXT; dispose releases and clears it.
 * toDispatch hands an event to ActionScript while AIR is running.
 */
package com.zalvolio.firebase.fcm;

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

    public static void toDispatch(String code, String level) {
        if (AS3_CONTEXT != null) AS3_CONTEXT.dispatchStatusEventAsync(code, level);
    }
}
