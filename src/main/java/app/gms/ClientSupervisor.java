package app.gms;

import java.util.concurrent.Executor;

/** Shares service bindings between listeners; GmsClientSupervisor is the implementation. */
public abstract class ClientSupervisor {

    /** Adds the listener to the key's binding, binding first if the key has none. */
    public abstract boolean bindService(
            ConnectionKey key, ServiceConnectionListener listener, String clientName, Executor executor);

    /** Removes the listener; the binding is dropped some time after its last listener goes. */
    public abstract void unbindService(ConnectionKey key, ServiceConnectionListener listener);
}
