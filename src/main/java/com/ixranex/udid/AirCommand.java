/*
 * Implements an AIR native function that reads the command name from the first argument and
 * dispatches on it through an enum. Depending on the command, it returns a device identifier or a
 * random UUID as an AIR string, shows a registration dialog, or starts an asynchronous
 * advertising-ID lookup. The activity is taken from the context on the first call and cached for
 * all later commands. initTelephonyManager must run before the two telephony getters, or they
 * return "". getAdId returns null at once and delivers its result later as an "onAdverIdRetrived"
 * status event.
 */
package com.ixranex.udid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zalvolio.Conversions;

import java.io.IOException;
import java.util.UUID;

public class AirCommand implements FREFunction {
    /**
     * Constant names must match the command strings sent from AIR exactly, because valueOf maps
     * strings to constants by name.
     */
    private enum commands {
        isTestVersion,
        initTelephonyManager,
        getTelephonyManagerDeviceId,
        getTelephonyManagerSubscriberId,
        getSerialNumber,
        getAndroidId,
        getAdId,
        getUUID
    }

    /**
     * Set on the first call and reused for the dialog, system services, the content resolver and
     * the advertising-ID client.
     */
    private Activity _activity;
    /**
     * Stays null until the initTelephonyManager command runs.
     */
    private TelephonyManager telephonyManager;

    /**
     * isDialogCalled is set once the dialog is shown; isDialogClicked becomes true only when OK is
     * pressed.
     */
    private boolean isDialogCalled = false;
    private boolean isDialogClicked = false;
    private void showTestVersionDialog(){
        // The dialog is skipped when either check returns true.
        if (
                com.zalvolio.dependency.overrideAir.MyExtension.hasAnyDemoAne()
                ||
                com.zalvolio.dependency.overrideAir.MyExtension.isAneRegistered(MyExtension.ANE_NAME)
        ) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle("DEMO ANE!");
        builder.setMessage("The library '"+ MyExtension.ANE_NAME +"' is not registered!");
        // Not cancelable, so only the OK button can dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                isDialogClicked = true;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        isDialogCalled = true;
    }



    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // args[0] must exist and carry the command name.
        String command = Conversions.AirToJava_String(args[0]);

        if (_activity == null) {
            _activity = context.getActivity();
        }

        // valueOf throws IllegalArgumentException for any name that is not a constant of the enum.
        switch (commands.valueOf(command)) {
            case isTestVersion:
                showTestVersionDialog();
                break;

            case initTelephonyManager:
                telephonyManager = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
                break;

            case getTelephonyManagerDeviceId:
                String deviceId = null;
                try {
                    // Without a prior initTelephonyManager, deviceId stays null and "" is
                    // returned.
                    if (telephonyManager != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } catch (SecurityException e) {
                    toTrace(e.toString());
                }
                if (deviceId != null) {
                    return Conversions.JavaToAir_String(deviceId);
                } else {
                    return Conversions.JavaToAir_String("");
                }


            case getTelephonyManagerSubscriberId:
                String subscriberId = null;
                try {
                    if (telephonyManager != null) {
                        subscriberId = telephonyManager.getSubscriberId();
                    }
                } catch (SecurityException e) {
                    toTrace(e.toString());
                }
                if (subscriberId != null) {
                    return Conversions.JavaToAir_String(subscriberId);
                } else {
                    return Conversions.JavaToAir_String("");
                }


            case getSerialNumber:
                // From API 26 the serial comes from Build.getSerial(), which can throw
                // SecurityException; older releases read the static Build.SERIAL field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        if (Build.getSerial() != null) {
                            return Conversions.JavaToAir_String(Build.getSerial());
                        } else {
                            return Conversions.JavaToAir_String("");
                        }
                    } catch (SecurityException e) {
                        toTrace(e.toString());
                        return Conversions.JavaToAir_String("");
                    }
                } else {
                    if (Build.SERIAL != null) {
                        return Conversions.JavaToAir_String(Build.SERIAL);
                    } else {
                        return Conversions.JavaToAir_String("");
                    }
                }

            case getAndroidId:
                String androidId = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId != null) {
                    return Conversions.JavaToAir_String(androidId);
                } else {
                    return Conversions.JavaToAir_String("");
                }


            // The advertising ID cannot be returned synchronously, so this case breaks and falls
            // through to return null.
            case getAdId:
                getAdId();
                break;


            case getUUID:
                // A fresh random UUID on each call; nothing is stored.
                return Conversions.JavaToAir_String(UUID.randomUUID().toString());
        }

        // Reached only by commands that break out of the switch.
        return null;
    }


    private void getAdId() {
        // The lookup runs on a background thread because getAdvertisingIdInfo must not be called
        // on the main thread.
        new AsyncTask<Void, Void, AdvertisingIdClient.Info>() {
            @Override
            protected AdvertisingIdClient.Info doInBackground(Void... voids) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_activity);
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                    // Any failure leaves adInfo null, so no event is dispatched.
                    toTrace(e.toString());
                }

                return adInfo;
            }

            @Override
            protected void onPostExecute(AdvertisingIdClient.Info adInfo) {
                if (adInfo != null) {
                    // For id "abc" with limited tracking off, the payload is "abc|||false".
                    MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onAdverIdRetrived", adInfo.getId() + "|||" + adInfo.isLimitAdTrackingEnabled());
                }
            }
        }.execute();
    }


    /**
     * Messages go through the shared tracer, tagged with the extension name and this class's
     * simple name.
     */
    private void toTrace(String $msg) {
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(MyExtension.ANE_NAME, getClass().getSimpleName(), $msg);
    }
}
