/*
 * Exercises GmsClientSupervisor under Robolectric on the main looper: one binding shared per key,
 * refusal of a duplicate listener, the callback timeout, and the delayed unbind that a new
 * listener can cancel. Robolectric answers binds with the component and binder given in setUp and
 * delivers the callback through the main looper, so the tests idle the looper to receive it.
 */
package app.gms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GmsClientSupervisorTest {

    static class Listener implements ServiceConnectionListener {
        IBinder binder;
        boolean disconnected;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            disconnected = true;
        }
    }

    final ConnectionKey key = new ConnectionKey("app.test.BIND", "app.test");
    final Binder service = new Binder();
    final Listener first = new Listener();
    final Listener second = new Listener();
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    ShadowApplication app;
    GmsClientSupervisor supervisor;

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindService(new ComponentName("app.test", "S"), service);
        supervisor = new GmsClientSupervisor(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
    }

    @Test
    public void listenersOfOneKeyShareOneBinding() {
        assertTrue(supervisor.bindService(key, first, "test", null));
        looper.idle();
        // No idle follows this bind, yet second already holds the binder, so a listener that joins
        // a connected binding gets the binder at once.
        supervisor.bindService(key, second, "test", null);
        assertSame(service, first.binder);
        assertSame(service, second.binder);
        // Both listeners are connected through one platform binding.
        assertEquals(1, app.getBoundServiceConnections().size());
    }

    @Test(expected = IllegalStateException.class)
    public void bindingSameListenerTwiceThrows() {
        supervisor.bindService(key, first, "test", null);
        supervisor.bindService(key, first, "test", null);
    }

    @Test
    public void missingCallbackTimesOut() {
        // An executor that drops the callback: bound, but never connected.
        supervisor.bindService(key, first, "test", command -> {});
        looper.idleFor(Duration.ofMillis(supervisor.callbackTimeoutMs));
        // The timeout message, not a platform callback, moved the state to 2 and told the
        // listener.
        assertEquals(2, supervisor.connections.get(key).state);
        assertTrue(first.disconnected);
    }

    @Test
    public void lastListenerGoneUnbindsAfterDelay() {
        supervisor.bindService(key, first, "test", null);
        looper.idle();
        supervisor.unbindService(key, first);
        // This waits one millisecond short of the delay, so the pending unbind has not run when
        // second joins.
        looper.idleFor(Duration.ofMillis(supervisor.unbindDelayMs - 1));
        supervisor.bindService(key, second, "test", null);
        looper.idleFor(Duration.ofMillis(supervisor.unbindDelayMs));
        // The new listener cancelled the pending unbind, so a further full delay still unbinds
        // nothing.
        assertTrue(app.getUnboundServiceConnections().isEmpty());
        supervisor.unbindService(key, second);
        looper.idleFor(Duration.ofMillis(supervisor.unbindDelayMs));
        assertEquals(1, app.getUnboundServiceConnections().size());
        // Once the last listener goes and the delay passes, the binding is released once and its
        // key leaves the map.
        assertNull(supervisor.connections.get(key));
    }
}
