/*
 * Covers the parts that have no test class of their own. The three dependency extensions are
 * expected to answer null to an arbitrary command and to clear their static context on dispose.
 * The two launcher activities must open, and toTrace must write its log line.
 */
package com.zalvolio.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class DependencyAndAppTest {

    @Test
    public void dependencyExtensionsAnswerNullAndDispose() {
        // Each extension gets its own Air, which attaches the host again. Disposing inside the
        // loop lets all three static contexts be checked for null afterwards.
        FREExtension[] extensions = {
                new com.zalvolio.dependency.firebase.measurement.connector.MyExtension(),
                new com.zalvolio.dependency.firebase.messaging.MyExtension(),
                new com.zalvolio.dependency.stats.MyExtension()};
        for (FREExtension extension : extensions) {
            Air air = new Air(extension);
            assertNull(air.call("command", "anything"));
            extension.dispose();
        }
        assertNull(com.zalvolio.dependency.firebase.measurement.connector.MyExtension.AS3_CONTEXT);
        assertNull(com.zalvolio.dependency.firebase.messaging.MyExtension.AS3_CONTEXT);
        assertNull(com.zalvolio.dependency.stats.MyExtension.AS3_CONTEXT);
    }

    @Test
    public void activitiesOpen() {
        assertTrue(Robolectric.buildActivity(brasaVio.MainActivity.class).setup().get().getWindow().isActive());
        assertTrue(Robolectric.buildActivity(syvaVik.MainActivity.class).setup().get().getWindow().isActive());
    }

    @Test
    public void toTraceWritesToTheLogUnderTheExtensionName() {
        // toTrace uses the extension name as the log tag and joins the class name and the message
        // with |||, the marker that AirHost filters its log output on.
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace("com.ixranex.udid", "AirCommand", "hello");
        assertEquals("AirCommand|||hello", ShadowLog.getLogsForTag("com.ixranex.udid").get(0).msg);
    }
}
