/*
 * Shared parts of the extensions: the registration side of the demo-version check and the trace
 * that every extension writes to the Android log.
 */
package com.zalvolio.dependency.overrideAir;

import android.util.Log;

public class MyExtension {

    /** No demo extension is bundled with these extensions. */
    public static boolean hasAnyDemoAne() {
        return false;
    }

    /** Nothing registers an extension here, so every extension shows the demo notice. */
    public static boolean isAneRegistered(String aneName) {
        return false;
    }

    public static void toTrace(String aneName, String className, String message) {
        Log.d(aneName, className + "|||" + message);
    }
}
