/*
 * A process-wide singleton that wraps Context.bindService and unbindService, using the executor
 * overload of bindService when an executor is supplied.
 */
package app.stats;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/** The single place service bindings are made and released. */
final public class BindingTracker {

    private static final BindingTracker INSTANCE = new BindingTracker();

    private BindingTracker() {}

    public static BindingTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Callbacks arrive on the executor when one is given (API 29+), else on the main thread.
     * Returns whether the bind was accepted.
     */
    public final boolean bind(
            Context context, Intent intent, ServiceConnection connection, Executor executor) {
        if (executor == null) {
            // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while
            // the binding lasts.
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        // This overload takes the flags before the executor and the connection.
        return context.bindService(intent, Context.BIND_AUTO_CREATE, executor, connection);
    }

    public final void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
