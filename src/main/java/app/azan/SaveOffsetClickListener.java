/*
 * Saves the Hijri day offset chosen in a dialog, refreshes the activity's date header, then closes
 * the dialog.
 */
package app.azan;

import android.app.Dialog;
import android.view.View;

import com.dorvovio.azantime.MainActivity;

public final class SaveOffsetClickListener implements View.OnClickListener {
    public final AzanSettingsFragment settingsFragment;
    public final Dialog dialog;

    public SaveOffsetClickListener(AzanSettingsFragment settingsFragment, Dialog dialog) {
        this.settingsFragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AzanSettingsFragment fragment = this.settingsFragment;
        PreferenceStore prefs = fragment.prefs;
        int selectedIndex = fragment.selectedIndex;
        // apply updates the in-memory preferences at once, so the header refresh below already
        // sees the new offset.
        prefs.editor.putInt("hjrVal", selectedIndex).apply();
        ((MainActivity) fragment.context).updateDateHeader();
        this.dialog.dismiss();
    }
}
