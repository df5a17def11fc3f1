/*
 * Shares one service binding per ConnectionKey among many listeners. bindService creates and
 * connects a ConnectionStatus on first use, or joins an existing one and cancels any pending
 * delayed unbind. unbindService removes a listener and, when none remain, posts a delayed message
 * that ConnectionHandler acts on. All map access happens under the lock on connections, which
 * ConnectionHandler also takes.
 */
package app.gms;

import android.content.Context;
import android.os.Looper;

import app.binder.CallbackHandler;
import app.stats.BindingTracker;

import java.util.HashMap;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final public class GmsClientSupervisor extends ClientSupervisor {

    @GuardedBy("connections")
    public final HashMap<ConnectionKey, ConnectionStatus> connections = new HashMap<>();

    public final Context context;

    public volatile CallbackHandler handler;

    public final BindingTracker monitor;

    public final long callbackTimeoutMs;

    public final long unbindDelayMs;

    public GmsClientSupervisor(Context context, Looper looper) {
        ConnectionHandler connectionHandler = new ConnectionHandler(this);
        this.context = context.getApplicationContext();
        this.handler = new CallbackHandler(looper, connectionHandler);
        this.monitor = BindingTracker.getInstance();
        this.callbackTimeoutMs = 5000L;
        // 300000 ms is five minutes of idle time before a binding with no listeners is released.
        this.unbindDelayMs = 300000L;
    }

    @Override
    public final boolean bindService(
            ConnectionKey
                    key,
            ServiceConnectionListener
                    serviceConnection,
            String clientName,
            Executor
                    executor) {
        boolean isBinding;
        synchronized (connections) {
            ConnectionStatus connectionInfo = connections.get(key);
            if (connectionInfo == null) {
                connectionInfo = new ConnectionStatus(this, key);
                connectionInfo.listeners.put(serviceConnection, serviceConnection);
                connectionInfo.connect(clientName, executor);
                connections.put(key, connectionInfo);
            } else {
                // Cancels a delayed unbind queued by unbindService, so the rejoining listener
                // keeps the existing binding.
                handler.removeMessages(0, key);
                // The listeners map stores each listener as both key and value, so the same
                // listener object cannot join twice.
                if (connectionInfo.listeners.containsKey(serviceConnection)) {
                    String config = key.toString();
                    throw new IllegalStateException(
                            new StringBuilder(config.length() + 81)
                                    .append(
                                            "Trying to bind a GmsServiceConnection that was already connected"
                                                    + " before.  config=")
                                    .append(config)
                                    .toString());
                }
                connectionInfo.listeners.put(serviceConnection, serviceConnection);
                // State 1 (connected) hands the new listener the stored component and binder at
                // once. State 2 (unbound) starts a fresh connect. In any other state the listener
                // waits for the connection already in progress.
                switch (connectionInfo.state) {
                    case 1:
                        serviceConnection.onServiceConnected(connectionInfo.componentName, connectionInfo.binder);
                        break;
                    case 2:
                        connectionInfo.connect(clientName, executor);
                        break;
                }
            }
            // Reports whether a bind is in effect after this call, not whether the service has
            // connected yet.
            isBinding = connectionInfo.isBound;
        }
        return isBinding;
    }

    @Override
    public final void unbindService(ConnectionKey key, ServiceConnectionListener serviceConnection) {
        synchronized (connections) {
            ConnectionStatus connectionInfo = connections.get(key);
            // Unbinding an unknown key, or a listener that never bound, throws, so each
            // bindService must be paired with exactly one unbindService.
            if (connectionInfo == null) {
                throw new IllegalStateException("Trying to unbind with no connection for config=" + key);
            }
            if (!connectionInfo.listeners.containsKey(serviceConnection)) {
                throw new IllegalStateException(
                        "Trying to unbind a GmsServiceConnection that was not bound.  config=" + key);
            }
            connectionInfo.listeners.remove(serviceConnection);
            // The binding outlives its last listener by unbindDelayMs, so a client that binds
            // again soon reuses it; ConnectionHandler unbinds only if still no listener is left.
            if (connectionInfo.listeners.isEmpty()) {
                handler.sendMessageDelayed(handler.obtainMessage(0, key), unbindDelayMs);
            }
        }
    }
}
