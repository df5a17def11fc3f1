/*
 * Declares the single remote call that returns an account; callers must handle RemoteException.
 */
package app.gms;

import android.accounts.Account;
import android.os.RemoteException;

/** Gives the account a remote service acts for. */
public interface AccountAccessor {

    Account getAccount() throws RemoteException;
}
