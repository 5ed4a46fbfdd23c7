/*
 * Drives the udid extension's single command function, whose first argument names the subcommand.
 * It checks the demo dialog, the telephony ids before and after the permission is granted, the
 * serial and Android id set through Robolectric, the advertising id that arrives as a status
 * event, and UUIDs that are fresh on each call.
 */
package com.ixranex.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class UdidTest {
    private final Air air = new Air(new MyExtension());

    @After
    public void disposeExtension() {
        air.extension.dispose();
    }

    @Test
    public void isTestVersionShowsTheDemoNotice() {
        // isAneRegistered in overrideAir answers false for every name, and the dialog is expected
        // to name this extension as not registered.
        air.call("command", "isTestVersion");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The library 'com.ixranex.udid' is not registered!", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void telephonyIdsOrEmpty() {
        // Without READ_PHONE_STATE both ids are expected as empty strings, not null.
        assertEquals("", air.call("command", "getTelephonyManagerDeviceId").getAsString());
        assertEquals("", air.call("command", "getTelephonyManagerSubscriberId").getAsString());
        shadowOf(air.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) air.activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // initTelephonyManager is called again after the permission is granted and the shadow's
        // device id is set, and the new id is expected from then on; the subscriber id stays empty
        // because none was set.
        air.call("command", "initTelephonyManager");
        assertEquals("358240051111110", air.call("command", "getTelephonyManagerDeviceId").getAsString());
        assertEquals("", air.call("command", "getTelephonyManagerSubscriberId").getAsString());
    }

    @Test
    public void serialAndAndroidId() {
        ShadowBuild.setSerial("SER123");
        Settings.Secure.putString(air.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("SER123", air.call("command", "getSerialNumber").getAsString());
        assertEquals("a1b2c3", air.call("command", "getAndroidId").getAsString());
    }

    @Test
    public void getAdIdDispatchesTheKeptIdAndTrackingFlag() {
        // AsyncTask work runs inline, and the main looper is idled, so both getAdId results arrive
        // as events before the asserts. AdvertisingIdClient as given here keeps one id in
        // preferences, so the two events match, with limit-ad-tracking false after the |||.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        air.call("command", "getAdId");
        air.call("command", "getAdId");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, air.events.size());
        assertTrue(air.events.get(0).matches("onAdverIdRetrived [0-9a-f-]{36}\\|\\|\\|false"));
        assertEquals(air.events.get(0), air.events.get(1));
    }

    @Test
    public void getUUIDIsFreshEachTime() {
        String first = air.call("command", "getUUID").getAsString();
        // A UUID in its usual hyphenated text form is 36 characters: 32 hex digits and 4 hyphens.
        assertEquals(36, first.length());
        assertNotEquals(first, air.call("command", "getUUID").getAsString());
    }
}
