/*
 * Runs the whole path once: a local Binder answers as an account service, Robolectric answers the
 * bind with it, GmsClientSupervisor hands the binder to a listener, and the listener reads the
 * account through AccountAccessorProxy and prints it. Nothing is asserted; the run passes as long
 * as no exception escapes.
 */
package app.gms;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binds a local account service through GmsClientSupervisor and prints the Account it gives. */
@RunWith(RobolectricTestRunner.class)
public class GmsExample {

    @Test
    public void printAccount() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Answers every transaction code with the same account, after checking the
                // interface token the proxy writes.
                data.enforceInterface("com.google.android.gms.common.internal.IAccountAccessor");
                reply.writeNoException();
                reply.writeInt(1);
                new Account("user@example.com", "com.google").writeToParcel(reply, 0);
                return true;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.example", "com.example.AccountService"), service);
        GmsClientSupervisor supervisor = new GmsClientSupervisor(app, Looper.getMainLooper());
        ConnectionKey key = new ConnectionKey("com.example.ACCOUNT", "com.example");
        supervisor.bindService(key, new ServiceConnectionListener() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    System.out.println(new AccountAccessorProxy(binder).getAccount());
                } catch (RemoteException e) {
                    // getAccount declares RemoteException, which this callback's signature cannot
                    // throw, so the exception is wrapped.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        }, "GmsExample", null);
        shadowOf(Looper.getMainLooper()).idle(); // delivers onServiceConnected
    }
}
