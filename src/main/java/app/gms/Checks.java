/*
 * Static argument checks; checkNotNull returns its argument, so the check can sit inside an
 * expression.
 */
package app.gms;

/** Argument checks. */
final public class Checks {

    private Checks() {}

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
