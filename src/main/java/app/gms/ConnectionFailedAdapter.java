/*
 * Passes each connection-failure outcome unchanged to a wrapped ApiConnectionFailedListener, so it
 * can serve where a GmsApiClient failure listener is expected.
 */
package app.gms;

import app.api.ApiConnectionFailedListener;
import app.common.ConnectionOutcome;

/** Adapts a {@link ApiConnectionFailedListener} to {@link GmsApiClient.ConnectionFailedListener} */
final public class ConnectionFailedAdapter implements GmsApiClient.ConnectionFailedListener {

    public final ApiConnectionFailedListener delegate;

    public ConnectionFailedAdapter(ApiConnectionFailedListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onConnectionFailed(ConnectionOutcome result) {
        ApiConnectionFailedListener geofenceClient = delegate;
        geofenceClient.onConnectionFailed(result);
    }
}
