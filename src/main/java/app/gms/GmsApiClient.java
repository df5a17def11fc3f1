/*
 * Groups the two callback interfaces a client connection reports through: connection and
 * suspension in ConnectionCallbacks, and failure with its ConnectionOutcome in
 * ConnectionFailedListener.
 */
package app.gms;

import app.common.ConnectionOutcome;

/** Holds the callback interfaces of an API client connection. */
final public class GmsApiClient {

    private GmsApiClient() {}

    public interface ConnectionCallbacks {

        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface ConnectionFailedListener {

        void onConnectionFailed(ConnectionOutcome result);
    }
}
