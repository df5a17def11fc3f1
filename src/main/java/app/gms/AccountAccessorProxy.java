/*
 * Client proxy that sends transaction code 2 to a remote account-accessor binder with an empty
 * request and reads an Account parcelable from the reply, recycling the reply parcel after reading
 * it.
 */
package app.gms;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderProxy;
import app.binder.ParcelHelper;

/** Client proxy for the IAccountAccessor binder interface. */
final public class AccountAccessorProxy extends BinderProxy implements AccountAccessor {

    public AccountAccessorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
    }

    @Override
    public final Account getAccount() throws RemoteException {
        Parcel parcel = transact(obtainData(), 2);
        Account account = ParcelHelper.readParcelable(parcel, Account.CREATOR);
        parcel.recycle();
        return account;
    }
}
