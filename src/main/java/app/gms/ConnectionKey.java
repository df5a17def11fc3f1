/*
 * A value key for one shared service binding: keys with equal action and package are equal and
 * hash alike, so they find the same binding, and getIntent turns a key into the intent used to
 * bind.
 */
package app.gms;

import android.content.Intent;

import java.util.Objects;

/** Identifies one service binding: the service with this action in this package. */
final public class ConnectionKey {

    public final String action;

    /**
     * Also names the placeholder component ConnectionHandler reports on a timeout.
     */
    public final String packageName;

    public ConnectionKey(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }

    /** The package is set so that only that package's service can answer the bind. */
    public final Intent getIntent() {
        // A new Intent is built on every call, so a caller may change it without touching the key.
        return new Intent(action).setPackage(packageName);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ConnectionKey)) {
            return false;
        }
        ConnectionKey other = (ConnectionKey) o;
        // Objects.equals lets either field be null; a null field matches only another null.
        return Objects.equals(action, other.action) && Objects.equals(packageName, other.packageName);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(action, packageName);
    }

    @Override
    public final String toString() {
        return action + " in " + packageName;
    }
}
