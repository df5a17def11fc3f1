/*
 * Drives AccountAccessorProxy against a local Binder that answers as the remote service, checking
 * both a normal answer and an exception carried back through the reply parcel.
 */
package app.gms;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.os.Binder;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountAccessorProxyTest {

    /** Answers getAccount with the account, or with the error when one is given. */
    static Binder service(Account account, RuntimeException error) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The proxy must use transaction code 2 for getAccount, and enforceInterface fails
                // unless the proxy wrote the matching interface token.
                assertEquals(2, code);
                data.enforceInterface("com.google.android.gms.common.internal.IAccountAccessor");
                if (error != null) {
                    // Parcel carries a SecurityException's type and message, which is why the
                    // caller can see it thrown with "denied".
                    reply.writeException(error);
                } else {
                    reply.writeNoException();
                    // The 1 ahead of the account marks a non-null value; the proxy has to read
                    // this layout for the equality check to pass.
                    reply.writeInt(1);
                    account.writeToParcel(reply, 0);
                }
                return true;
            }
        };
    }

    @Test
    public void getAccountReadsServiceAnswer() throws Exception {
        Account account = new Account("user@example.com", "com.google");
        assertEquals(account, new AccountAccessorProxy(service(account, null)).getAccount());
    }

    @Test
    public void serviceErrorReachesCaller() throws Exception {
        try {
            new AccountAccessorProxy(service(null, new SecurityException("denied"))).getAccount();
            fail();
        } catch (SecurityException e) {
            assertEquals("denied", e.getMessage());
        }
    }
}
