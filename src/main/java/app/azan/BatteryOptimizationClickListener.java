/*
 * Opens the system screen that asks the user to exempt this app from battery optimization, then
 * dismisses the prompt dialog that offered it.
 */
package app.azan;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class BatteryOptimizationClickListener implements View.OnClickListener {
    public final AzanSettingsFragment settingsFragment;
    public final Dialog dialog;

    public BatteryOptimizationClickListener(AzanSettingsFragment settingsFragment, Dialog dialog) {
        this.settingsFragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {


        // Declare a string that captures the package name and store it in a variable.


        AzanSettingsFragment azanSettingsFragment = settingsFragment;
        String packName = azanSettingsFragment.context.getPackageName();
        Intent intent = new Intent();
        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        // The request action needs the app's package as a "package:" URI in its data.
        intent.setData(Uri.parse("package:" + packName));
        // The host exists only while the fragment is attached; a click after detaching throws
        // instead of starting the screen.
        androidx.fragment.app.FragmentHostCallback host = azanSettingsFragment.mHost;
        if (host == null) {
            throw new IllegalStateException("Fragment " + azanSettingsFragment + " not attached to Activity");
        }
        ContextCompat.startActivity(host.mContext, intent, null);

        // The prompt is dismissed after the system screen is launched.
        dialog.dismiss();
    }
}
