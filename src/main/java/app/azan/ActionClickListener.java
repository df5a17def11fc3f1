/*
 * Handles two clicks from the settings screen, chosen by action. Action 0 starts a location-based
 * prayer-time lookup on the hosting MainActivity. It first hands the fragment's current-location
 * view to the activity. Then it either runs PrayerLoadTask at once or asks for fine location
 * permission, whose answer reaches the activity's permission callback with request code 9. Any
 * other action opens an external page: the installed app's URI is used when the package lookup
 * succeeds, and the web address when it throws.
 */
package app.azan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.dorvovio.azantime.MainActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ActionClickListener implements View.OnClickListener {
    // 0 requests the current location, any other value opens the Facebook page
    public final int action;
    public final AzanSettingsFragment fragment;

    public ActionClickListener(AzanSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {

            MainActivity activity = (MainActivity) fragment.getActivity();
            // Set before either branch, so the view is in place whether the task starts now or
            // only after permission is granted.
            activity.locationView = fragment.currentLocationView;

            try {
                String state;
                String[] permissions;
                // Only with the permission granted does the lookup start right away.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    // Runs the activity's inner task with a single empty-string argument.
                    activity.new PrayerLoadTask().execute("");
                    state = "1";
                } else {
                    int requestCode = 9;
                    state = "2";

                    permissions = new String[1];
                    permissions[0] = "android.permission.ACCESS_FINE_LOCATION";
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }

                // Logs 1 when the task was started and 2 when permission was requested instead.
                Log.d("loction", state);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Context context = fragment.getActivity();
            String url = "https://www.facebook.com/example.author";
            String fbAppUri = "fb://page/000000000000000";
            Intent intent;
            try {
                PackageManager packageManager = context.getPackageManager();
                // The result is not used; the call only probes for the package and throws
                // NameNotFoundException when it is missing, which selects the web fallback below.
                packageManager.getPackageInfo("com.facebook.katana", 0);
                intent = new Intent("android.intent.action.VIEW", Uri.parse(fbAppUri));
            } catch (Exception e) {
                // Facebook app is not installed, fall back to the web page
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            }

            fragment.getActivity().startActivity(intent);
        }
    }
}
