/*
 * Base for client proxies of a binder interface. A subclass gets a request parcel from obtainData,
 * which already carries the descriptor token, writes its arguments, and passes the parcel to
 * transact with a transaction code. transact makes a two-way call, recycles the request, and
 * returns the reply only when the remote side reported no exception, so each request parcel is
 * used once.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of client proxies that call a remote binder interface. */
public class BinderProxy implements IInterface {

    public final IBinder remote;

    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /** The remote side checks this token before it reads the arguments. */
    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Recycles data. The caller reads and recycles the returned reply; an exception the remote
     * side wrote is thrown here instead.
     */
    public final Parcel transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
