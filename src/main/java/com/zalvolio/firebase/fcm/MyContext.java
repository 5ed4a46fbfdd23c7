/*
 * The extension's context: its one function, "command", runs AirCommand.
 */
package com.zalvolio.firebase.fcm;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.Collections;
import java.util.Map;

public class MyContext extends FREContext {

    @Override
    public Map<String, FREFunction> getFunctions() {
        return Collections.singletonMap("command", new AirCommand());
    }

    @Override
    public void dispose() { }
}
