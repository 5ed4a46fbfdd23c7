/*
 * Activity opened with a notification's extras. onCreate turns those extras into a JSON object and
 * relaunches the app through an ACTION_VIEW intent whose URI scheme is the package name and whose
 * authority is that JSON text. It traces every lifecycle step and finishes itself in onPause, so
 * it lives only long enough to hand the data on.
 */
package com.zalvolio.firebase.fcm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

import syvaVik.ExConsts;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MyFirebaseMessagingIntent extends Activity{

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toTrace("onCreate");

        Bundle extra = getIntent().getExtras();
        if (extra == null) {
            extra = new Bundle();
        }

        for (String key : extra.keySet()) {
            toTrace("key = " + key + " value = " + extra.get(key).toString());
        }

        JSONObject json = new JSONObject();
        Set<String> keys = extra.keySet();
        for (String key : keys) {
            try {
                // JSONObject.wrap exists only from API 19; it converts arrays, collections and
                // maps into JSON forms, while older devices store the raw value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    json.put(key, JSONObject.wrap(extra.get(key)));
                } else {
                    json.put(key, extra.get(key));
                }
            } catch (JSONException e){
                // values that can't be stored are skipped
            }
        }

        toTrace("build intent start...");
        Uri.Builder builder = new Uri.Builder();
        // Scheme is the package name, so the resulting URI reads <package>://<json>, and the
        // receiving side can read the data back from the authority.
        builder.scheme(getPackageName());
        // the authority carries the notification data as a JSON string
        builder.authority(json.toString());
        Uri uri = builder.build();

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

        // NEW_TASK is set because of how this activity is launched, and CLEAR_TOP removes any
        // activities above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        toTrace("build intent finished");
        toTrace("startActivity started...");
        startActivity(intent);
        toTrace("startActivity finished");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toTrace("onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        toTrace("onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        toTrace("onPause");
        // Finishing on pause ends this activity as soon as the launched activity covers it.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        toTrace("onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        toTrace("onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        toTrace("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        toTrace("onStop");
    }

    private void toTrace(String message){
        try{
            // Only Errors are caught here; on one, the message goes to logcat under the extension
            // name, prefixed by the class name and "|||".
            com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConsts.ANE_NAME, getClass().getSimpleName(), message);
        } catch (Error e){
            Log.d(ExConsts.ANE_NAME, getClass().getSimpleName()+"|||"+message);
        }
    }
}
