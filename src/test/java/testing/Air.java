/*
 * Test helper doing the AIR runtime's part for one extension: it starts the launcher activity,
 * creates the extension's context once, records the status events and calls functions.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Air {
    /**
     * Each status event as its code, a space and its level, in dispatch order; tests compare
     * against this list.
     */
    public final List<String> events = new ArrayList<>();
    public final Activity activity;
    public final FREExtension extension;
    public final FREContext context;
    private final Map<String, FREFunction> functions;

    public Air(FREExtension extension) {
        activity = Robolectric.buildActivity(brasaVio.MainActivity.class).setup().get();
        // FREContext keeps the host in static fields, so the newest Air receives the events of
        // every context, including contexts created by an earlier Air.
        FREContext.attachHost(activity, (c, code, level) -> events.add(code + " " + level));
        this.extension = extension;
        extension.initialize();
        // One context per Air, created with an empty context type.
        context = extension.createContext("");
        functions = context.getFunctions();
    }

    public FREObject call(String function, Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Only Boolean and String arguments are converted; any other type throws
            // ClassCastException at the cast.
            objects[i] = args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i]) : FREObject.newObject((String) args[i]);
        }
        FREObject result = functions.get(function).call(context, objects);
        // Idling the main looper after each call lets work the function posted, such as a dialog,
        // finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }
}
