/*
 * Checks that ConnectionCallbacksAdapter and ConnectionFailedAdapter pass each call and its
 * argument unchanged to the callbacks they wrap.
 */
package app.gms;

import static org.junit.Assert.assertEquals;

import app.api.ApiConnectionCallbacks;
import app.common.ConnectionOutcome;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class AdaptersTest {

    @Test
    public void adaptersPassCallbacksOnUnchanged() {
        // One list records every call, so the final assertion checks the order as well as the
        // values.
        List<Object> calls = new ArrayList<>();
        ConnectionCallbacksAdapter callbacks = new ConnectionCallbacksAdapter(new ApiConnectionCallbacks() {
            @Override
            public void onConnected() {
                calls.add("connected");
            }

            @Override
            public void onConnectionSuspended(int cause) {
                calls.add(cause);
            }
        });
        ConnectionOutcome outcome = new ConnectionOutcome(7);
        callbacks.onConnected();
        callbacks.onConnectionSuspended(3);
        new ConnectionFailedAdapter(calls::add).onConnectionFailed(outcome);
        // ConnectionOutcome does not override equals, so this matches only the same instance,
        // which shows the adapter passes the object itself.
        assertEquals(Arrays.asList("connected", 3, outcome), calls);
    }
}
