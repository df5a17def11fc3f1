// Stand-in for AndroidX core's ActivityCompat: asks for permissions.
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {
    /** The answer reaches the activity's onRequestPermissionsResult with requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Goes straight to Activity.requestPermissions. AndroidX first rejects null or empty
        // permission names and lets a set delegate take the request.
        activity.requestPermissions(permissions, requestCode);
    }
}
