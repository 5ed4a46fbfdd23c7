/*
 * Stand-in of the AIR runtime's Java API (com.adobe.fre): an extension context. The host that
 * plays the runtime hands it the app's activity and takes the status events it dispatches.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /** Receives the status events that a context dispatches to ActionScript. */
    public interface StatusListener {
        void onStatusEvent(FREContext context, String code, String level);
    }

    private static Activity activity;
    private static StatusListener listener;

    /** Called by the host: the activity that the runtime runs in, and who hears status events. */
    public static void attachHost(Activity hostActivity, StatusListener statusListener) {
        activity = hostActivity;
        listener = statusListener;
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (listener != null) listener.onStatusEvent(this, code, level);
    }
}
