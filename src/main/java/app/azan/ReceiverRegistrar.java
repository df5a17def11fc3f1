/*
 * With a null receiver, registerReceiver registers nothing and returns the last sticky broadcast
 * matching the filter, or null if there is none.
 */
package app.azan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ReceiverRegistrar {
    public static Intent register(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter,
                Context.RECEIVER_NOT_EXPORTED);
    }
}
