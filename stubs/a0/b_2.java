// Stand-in for AndroidX core's ActivityCompat (shrunk name a0.b_2): asks for permissions.
package a0;

import android.app.Activity;

public final class b_2 {
    /** The answer reaches the activity's onRequestPermissionsResult with requestCode. */
    public static void e(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
