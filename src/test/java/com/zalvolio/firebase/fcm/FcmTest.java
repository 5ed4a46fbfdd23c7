/*
 * Exercises the fcm extension under Robolectric: the context wiring and dispose, the demo dialog,
 * unknown commands, and the token and topic calls whose answers arrive as status events. It also
 * covers the auto-init flag and notification channels built from JSON. The messaging service's
 * messages and tokens are checked both while a context exists and after it is gone, and so is the
 * activity that a notification opens. The Air helper records each event as its code, a space and
 * its level, and the expected strings follow that form.
 */
package com.zalvolio.firebase.fcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {
    /**
     * A channel in the JSON form that createNotificationChannel takes: importance 4 is expected
     * back as IMPORTANCE_HIGH, and vibrationPattern as the long array {0, 250}. The missing-key
     * test renames desc in this text.
     */
    private static final String CHANNEL = "{\"importance\":4,\"id\":\"news\",\"name\":\"News\",\"rawSound\":\"\","
            + "\"lightColor\":\"#FF0000\",\"groupId\":\"\",\"lockscreenVisibility\":-1000,\"desc\":\"Breaking\","
            + "\"isLightsEnabled\":true,\"isVibrationEnabled\":true,\"bypassDnd\":false,\"showBadge\":true,"
            + "\"vibrationPattern\":[0,250]}";

    private final Air air = new Air(new MyExtension());

    @After
    public void disposeExtension() {
        // Some tests dispose the extension themselves, and MyExtension.dispose dereferences
        // AS3_CONTEXT, which would be null by then.
        if (MyExtension.AS3_CONTEXT != null) air.extension.dispose();
    }

    /**
     * The service is created through Robolectric's lifecycle, so its callbacks can be called on it
     * directly.
     */
    private static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Builds a RemoteMessage from a bundle that holds sender and message id entries plus the one
     * data pair the test checks.
     */
    private static RemoteMessage message(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("google.message_id", "1");
        bundle.putString(key, value);
        return new RemoteMessage(bundle);
    }

    @Test
    public void contextRunsAirCommandAndDisposeEndsIt() {
        assertTrue(air.context instanceof MyContext);
        assertEquals(air.context, MyExtension.AS3_CONTEXT);
        air.extension.dispose();
        assertNull(MyExtension.AS3_CONTEXT);
        // With AS3_CONTEXT null, toDispatch skips the dispatch, so no event is recorded.
        MyExtension.toDispatch("onToken", "lost");
        assertTrue(air.events.isEmpty());
    }

    @Test
    public void isTestVersionShowsTheDemoNotice() {
        air.call("command", "isTestVersion");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("DEMO ANE!", shadowOf(dialog).getTitle().toString());
    }

    /**
     * An unrecognised subcommand name is expected to throw IllegalArgumentException out of call.
     */
    @Test(expected = IllegalArgumentException.class)
    public void unknownCommandThrows() {
        air.call("command", "nothing");
    }

    @Test
    public void getInstanceIdDispatchesTheSameTokenEachTime() {
        air.call("command", "getInstanceId");
        air.call("command", "getInstanceId");
        assertEquals(2, air.events.size());
        // The \w+ after ||| accepts any token made of word characters; the second call must
        // dispatch exactly the same text.
        assertTrue(air.events.get(0).matches("onToken token\\|\\|\\|\\w+"));
        assertEquals(air.events.get(0), air.events.get(1));
    }

    @Test
    public void topicsAnswerTrueOrFalse() {
        air.call("command", "subscribeToTopic", "news");
        air.call("command", "subscribeToTopic", "bad topic");
        air.call("command", "unsubscribeFromTopic", "news");
        air.call("command", "unsubscribeFromTopic", "");
        // Each event joins the topic and the result with |||: a name containing a space, or an
        // empty name, gives false.
        assertEquals(Arrays.asList("subscribeToTopic news|||true", "subscribeToTopic bad topic|||false",
                "unsubscribeFromTopic news|||true", "unsubscribeFromTopic |||false"), air.events);
    }

    @Test
    public void autoInitFlagAndBackgroundRestriction() {
        // The flag that is set is read back by the next call, and isBackgroundRestricted is
        // expected to be false here.
        air.call("command", "setAutoInitEnabled", false);
        assertFalse(air.call("command", "getAutoInitEnabled").getAsBool());
        air.call("command", "setAutoInitEnabled", true);
        assertTrue(air.call("command", "getAutoInitEnabled").getAsBool());
        assertFalse(air.call("command", "isBackgroundRestricted").getAsBool());
    }

    @Test
    public void createNotificationChannelRegistersTheChannel() {
        air.call("command", "createNotificationChannel", CHANNEL);
        NotificationChannel channel = air.activity.getSystemService(NotificationManager.class).getNotificationChannel("news");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("Breaking", channel.getDescription());
        assertArrayEquals(new long[] {0, 250}, channel.getVibrationPattern());
    }

    @Test
    public void createNotificationChannelTracesAMissingKey() {
        ShadowLog.clear();
        // Without desc, the JSON read fails with the org.json message "No value for desc". The
        // test expects no channel and that message in a trace line under the fcm tag.
        air.call("command", "createNotificationChannel", CHANNEL.replace("\"desc\"", "\"other\""));
        assertNull(air.activity.getSystemService(NotificationManager.class).getNotificationChannel("news"));
        assertEquals("AirCommand|||No value for desc",
                ShadowLog.getLogsForTag("com.zalvolio.air.extensions.firebase.fcm").get(0).msg);
    }

    @Test
    public void messagesAndTokenWhileAirRunsAreDispatched() throws Exception {
        MyFirebaseMessagingService service = service();
        // While a context exists, each service callback goes out at once as an event: the message
        // data as JSON, the new token, and onDeletedMessages with an empty level.
        service.onMessageReceived(message("text", "hi"));
        service.onNewToken("t1");
        service.onDeletedMessages();
        assertEquals(Arrays.asList("onMessage {\"text\":\"hi\"}", "onTokenRefresh t1", "onDeletedMessages "), air.events);
        // Those items were already delivered, so checkIfTokenRefreshed and getDataMessagesStack
        // add no events and the count stays at three.
        air.call("command", "checkIfTokenRefreshed");
        air.call("command", "getDataMessagesStack");
        assertEquals(3, air.events.size());
    }

    @Test
    public void messagesAndTokenWhileAirIsAwayAreHandedOnLater() {
        // Disposing first leaves no context to dispatch to, and the test expects the callbacks
        // below to be kept for a later context.
        air.extension.dispose();
        MyFirebaseMessagingService service = service();
        service.onMessageReceived(message("a", "1"));
        service.onMessageReceived(message("b", "2"));
        service.onNewToken("t2");
        service.onDeletedMessages();

        // A second Air stands for a restarted app. Each request is made twice to show the kept
        // messages and token are handed over once, in arrival order, and that onDeletedMessages is
        // not replayed.
        Air later = new Air(new MyExtension());
        later.call("command", "getDataMessagesStack");
        later.call("command", "checkIfTokenRefreshed");
        later.call("command", "getDataMessagesStack");
        later.call("command", "checkIfTokenRefreshed");
        assertEquals(Arrays.asList("onMessage {\"a\":\"1\"}", "onMessage {\"b\":\"2\"}", "onTokenRefresh t2"), later.events);
    }

    @Test
    public void notificationIntentOpensThePackageSchemeAndFinishesOnPause() throws Exception {
        // The extras are expected to become a JSON object that serves as the authority of a view
        // uri whose scheme is the package name; title and count are read back from that JSON.
        Intent opened = new Intent().putExtra("title", "Hello").putExtra("count", 2);
        ActivityController<MyFirebaseMessagingIntent> controller =
                Robolectric.buildActivity(MyFirebaseMessagingIntent.class, opened).setup();
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(controller.get().getPackageName(), view.getData().getScheme());
        JSONObject json = new JSONObject(view.getData().getAuthority());
        assertEquals("Hello", json.getString("title"));
        assertEquals(2, json.getInt("count"));
        // Pausing the activity is expected to finish it.
        controller.pause();
        assertTrue(controller.get().isFinishing());
        // An intent without extras still opens a uri, with the empty JSON object {} as its
        // authority.
        Intent bare = shadowOf(Robolectric.buildActivity(MyFirebaseMessagingIntent.class, new Intent()).setup().get()).getNextStartedActivity();
        assertEquals("{}", bare.getData().getAuthority());
    }
}
