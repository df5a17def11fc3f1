/*
 * Receives a shared binding's connect and disconnect callbacks, which ConnectionStatus passes on
 * while holding the supervisor's lock.
 */
package app.gms;

import android.content.ComponentName;
import android.os.IBinder;

/** Told when the binding it shares through GmsClientSupervisor connects or disconnects. */
public interface ServiceConnectionListener {

    void onServiceConnected(ComponentName name, IBinder service);

    void onServiceDisconnected(ComponentName name);
}
