/*
 * Forwards connection and suspension callbacks unchanged to a wrapped ApiConnectionCallbacks, so
 * that listener can be registered wherever GmsApiClient connection callbacks are expected.
 */
package app.gms;

import app.api.ApiConnectionCallbacks;

/** Adapts a {@link ApiConnectionCallbacks} to {@link GmsApiClient.ConnectionCallbacks} */
final public class ConnectionCallbacksAdapter implements GmsApiClient.ConnectionCallbacks {

    public final ApiConnectionCallbacks delegate;

    public ConnectionCallbacksAdapter(ApiConnectionCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        ApiConnectionCallbacks geofenceClient = delegate;
        geofenceClient.onConnectionSuspended(cause);
    }

    @Override
    public final void onConnected() {
        ApiConnectionCallbacks geofenceClient = delegate;
        geofenceClient.onConnected();
    }
}
