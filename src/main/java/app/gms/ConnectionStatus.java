/*
 * Tracks one key's binding through connecting, connected and disconnected, and passes each
 * platform callback on to all listeners registered for that key. connect starts the bind and arms
 * a timeout message on the supervisor's handler; onServiceConnected cancels that timeout and
 * records the binder and component. Both callbacks hold the supervisor's connections lock, the
 * same lock that guards the listener map and these fields.
 */
package app.gms;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The one ServiceConnection bound for a key, passing its callbacks on to every listener of that
 * key. Fields are read and written under the supervisor's connections lock.
 */
final public class ConnectionStatus implements ServiceConnection {

    public final Map<ServiceConnectionListener, ServiceConnectionListener> listeners =
            new HashMap<>();

    /**
     * The result of the bind call: false when the platform refused the bind.
     */
    public boolean isBound;

    /** 1 connected, 2 disconnected, 3 connecting. */
    public int state = 2;

    public final GmsClientSupervisor supervisor;

    public final ConnectionKey key;

    public ComponentName componentName;

    public IBinder binder;

    public ConnectionStatus(GmsClientSupervisor supervisor, ConnectionKey key) {
        this.supervisor = supervisor;
        this.key = key;
    }

    /** The client name only identifies the caller; binding does not need it. */
    public final void connect(String clientName, Executor executor) {
        state = 3;
        isBound = supervisor.monitor.bind(supervisor.context, key.getIntent(), this, executor);
        // A failed bind gets no callback either, so the timeout also reports it to the listeners.
        supervisor.handler.sendMessageDelayed(
                supervisor.handler.obtainMessage(1, key), supervisor.callbackTimeoutMs);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (supervisor.connections) {
            // Handler.removeMessages matches the object by identity, so this cancels the timeout
            // only because connect posted this same key instance.
            supervisor.handler.removeMessages(1, key);
            // These stay set after the callback; onServiceDisconnected changes only state, so they
            // keep the last connection.
            binder = service;
            componentName = name;
            state = 1;
            // A copy, so a listener may bind or unbind from inside its callback.
            for (ServiceConnectionListener listener : new ArrayList<>(listeners.values())) {
                listener.onServiceConnected(name, service);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (supervisor.connections) {
            state = 2;
            for (ServiceConnectionListener listener : new ArrayList<>(listeners.values())) {
                listener.onServiceDisconnected(name);
            }
        }
    }
}
