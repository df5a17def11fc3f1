/*
 * Receives the ConnectionOutcome when an API client fails to connect.
 */
package app.api;

import app.common.ConnectionOutcome;

/** Told when an API client cannot connect. */
public interface ApiConnectionFailedListener {

    void onConnectionFailed(ConnectionOutcome result);
}
