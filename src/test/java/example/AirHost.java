/*
 * The example host: it does the AIR runtime's part for the extensions, under Robolectric as the
 * Android host. Started by the README's command on a calls file named with -Dcalls; each line,
 * tab-separated, names an extension's initializer class, a function and its arguments (true or
 * false for a boolean). It prints, for each line, the value returned, the status events
 * dispatched, any dialog shown and the traces logged, or the exception thrown.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.CookieManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirHost {

    @Test
    public void run() throws Exception {
        // The path of the calls file comes from the calls system property, and all lines are read
        // before any call runs.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));

        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Every permission the manifest requests is granted first, so permission-gated commands
        // answer as if the user had allowed them; requestedPermissions is null when the manifest
        // asks for none.
        String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher activity is set up through its lifecycle, so getActivity on
        // every context returns a running activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // FREContext passes events to this listener as soon as they are dispatched, so they print
        // before the returned line of the same call.
        FREContext.attachHost(activity, (context, code, level) ->
                System.out.println("  event: " + code + " | " + level));
        // AsyncTask work waits on a paused executor and runs only at runAll after each call, so
        // background results are printed with the line that started them.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        Map<String, FREExtension> extensions = new LinkedHashMap<>();
        Map<String, FREContext> contexts = new LinkedHashMap<>();
        Map<String, Map<String, FREFunction>> functions = new LinkedHashMap<>();
        // The dialog seen after the previous line, kept so that the same dialog is not reported
        // twice.
        AlertDialog lastDialog = null;
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\t");
            System.out.println("> " + String.join(" ", parts));
            // The log size before the call marks where this line's traces begin.
            int logged = ShadowLog.getLogs().size();
            try {
                // An extension class is loaded, initialized and given one context the first time
                // its name appears; later lines reuse that context and its function map.
                if (!extensions.containsKey(parts[0])) {
                    FREExtension extension = (FREExtension) Class.forName(parts[0]).getDeclaredConstructor().newInstance();
                    extension.initialize();
                    extensions.put(parts[0], extension);
                    FREContext created = extension.createContext("");
                    contexts.put(parts[0], created);
                    functions.put(parts[0], created.getFunctions());
                }
                FREContext context = contexts.get(parts[0]);
                // Arguments start at the third column. The exact words true and false become
                // booleans and everything else stays a string, so the string "true" cannot be
                // passed.
                FREObject[] args = new FREObject[parts.length - 2];
                for (int i = 0; i < args.length; i++) {
                    String arg = parts[i + 2];
                    args[i] = arg.equals("true") || arg.equals("false")
                            ? FREObject.newObject(Boolean.parseBoolean(arg)) : FREObject.newObject(arg);
                }
                // A function name that is not in the map gives null here and then a
                // NullPointerException, which the catch prints before the run goes on.
                FREObject result = functions.get(parts[0]).get(parts[1]).call(context, args);
                // Queued background tasks run first and the main looper drains after them, so
                // results they post are printed under this line.
                background.runAll();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("  returned: " + result);
                // For setCookie, the WebView cookie store is read back for the url argument to
                // show what was stored.
                if (parts[1].equals("setCookie")) {
                    System.out.println("  WebView cookie for " + args[0] + ": " + CookieManager.getInstance().getCookie(args[0].getAsString()));
                }
            } catch (Throwable e) {
                System.out.println("  exception: " + e);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
                // Pressing the positive button dismisses the dialog, so the next line starts
                // without it; idling runs the click's handlers.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            lastDialog = dialog;
            for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size())) {
                // Only trace lines, marked by the ||| that toTrace writes, and logged exceptions
                // are printed.
                if (item.msg.contains("|||") || item.throwable != null) {
                    System.out.println("  log: " + item.tag + " " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
                }
            }
        }
        // Each extension is disposed once, in first-use order, because the map keeps insertion
        // order.
        for (FREExtension extension : extensions.values()) extension.dispose();
    }
}
