/*
 * Checks that ReceiverRegistrar.register returns the sticky broadcast already sent for a matching
 * filter, and null when no sticky broadcast matches the filter.
 */
package app.azan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ReceiverRegistrarTest {
    @Test
    public void returnsTheStickyBroadcastOfTheFilterOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // The broadcast is sent first, so registering finds it as the current sticky intent and
        // its extra is still there.
        context.sendStickyBroadcast(new Intent("app.azan.STATE").putExtra("level", 7));
        assertEquals(7, ReceiverRegistrar.register(context, new IntentFilter("app.azan.STATE")).getIntExtra("level", 0));
        assertNull(ReceiverRegistrar.register(context, new IntentFilter("app.azan.OTHER")));
    }
}
