/*
 * Holds the status code of one connection attempt, which ConnectionFailedListener receives.
 */
package app.common;

/** The result of a connection attempt, as a status code. */
final public class ConnectionOutcome {

    public final int code;

    public ConnectionOutcome(int code) {
        this.code = code;
    }
}
