/*
 * Processes the two message kinds posted to GmsClientSupervisor's handler for a ConnectionKey,
 * both under the lock on the supervisor's connections map. Message 0 is the delayed unbind queued
 * by unbindService; it releases the binding and drops the entry only if no listener has rejoined.
 * Message 1 reports a binding still waiting for its callback (state 3) and handles it as a
 * disconnect. Any other code returns false, so the Handler's own handleMessage runs.
 */
package app.gms;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/** Handler for connection messages. */
final public class ConnectionHandler implements Handler.Callback {

    public final GmsClientSupervisor supervisor;

    public ConnectionHandler(GmsClientSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Unbind a connection that no longer has listeners.
                synchronized (supervisor.connections) {
                    ConnectionKey key =
                            (ConnectionKey)
                                    msg.obj;
                    ConnectionStatus connectionInfo = supervisor.connections.get(key);
                    // A listener may have bound again before the delay ran out, in which case the
                    // entry is kept.
                    if (connectionInfo != null && connectionInfo.listeners.isEmpty()) {
                        if (connectionInfo.isBound) {
                            // Removing message 1 for this key stops a timeout from firing against
                            // a binding that has already been released.
                            connectionInfo.supervisor.handler.removeMessages(1, connectionInfo.key);
                            GmsClientSupervisor owner = connectionInfo.supervisor;
                            owner.monitor.unbind(owner.context, connectionInfo);
                            connectionInfo.isBound = false;
                            connectionInfo.state = 2;
                        }
                        supervisor.connections.remove(key);
                    }
                    return true;
                }
            case 1:
                // The service connection callback did not arrive in time.
                synchronized (supervisor.connections) {
                    ConnectionKey key =
                            (ConnectionKey)
                                    msg.obj;
                    ConnectionStatus connectionInfo = supervisor.connections.get(key);
                    if (connectionInfo != null && connectionInfo.state == 3) {
                        String valueOf = String.valueOf(key);
                        // Capacity 47 is the exact length of the fixed text, so appending the key
                        // is the only growth needed.
                        StringBuilder sb = new StringBuilder(valueOf.length() + 47);
                        sb.append("Timeout waiting for ServiceConnection callback ");
                        sb.append(valueOf);
                        Log.e(
                                "GmsClientSupervisor",
                                sb.toString(),
                                new Exception());
                        ComponentName className = connectionInfo.componentName;
                        // Without a known component, a name is built from the key's package with
                        // class "unknown", so the disconnect path still receives a non-null
                        // ComponentName.
                        if (className == null) {
                            String packageName = key.packageName;
                            Checks.checkNotNull(packageName);
                            className =
                                    new ComponentName(
                                            packageName,
                                            "unknown");
                        }
                        connectionInfo.onServiceDisconnected(className);
                    }
                    return true;
                }
            default:
                return false;
        }
    }
}
