/*
 * Callbacks an API client makes once connected or when suspended.
 */
package app.api;

/** Connection callbacks of an API client. */
public interface ApiConnectionCallbacks {

    void onConnected();

    void onConnectionSuspended(int cause);
}
