/*
 * Handler that delivers its messages to a given Callback on a given Looper's thread.
 */
package app.binder;

import android.os.Handler;
import android.os.Looper;

/** A Handler whose messages go to the given callback on the given looper. */
final public class CallbackHandler extends Handler {

    public CallbackHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
