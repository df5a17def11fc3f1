/*
 * Saves the per-prayer sound rows shown in a dialog. For each child row of the container, it reads
 * two tags, a switch and a checkbox, and packs them into three strings stored under sndSpfc,
 * sndSolo and sndPly. It then resets the alarms and closes the dialog.
 */
package app.azan;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.dorvovio.azantime.R;

public final class SaveSettingsClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final LinearLayout container;
    public final AzanSettingsFragment fragment;

    public SaveSettingsClickListener(AzanSettingsFragment fragment, LinearLayout container, Dialog dialog) {
        this.fragment = fragment;
        this.container = container;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder soundIndices = new StringBuilder();
        StringBuilder targetIndices = new StringBuilder();
        StringBuilder soloFlags = new StringBuilder();
        StringBuilder playFlags = new StringBuilder();

        for (int i = 0; i < container.getChildCount(); i++) {
            Object chosenTag = container.getChildAt(i).findViewById(R.id.stn_spfc_chos_txt).getTag();
            Object longTag = container.getChildAt(i).findViewById(R.id.stn_spfc_long_txt).getTag();
            // A tag that is null is appended as the text null.
            soundIndices.append(chosenTag).append("-");
            targetIndices.append(longTag).append("-");
            boolean checked =
                    ((Switch)this.container.getChildAt(i).findViewById(R.id.stn_spfc_swch)).isChecked();
            // Each row adds 1 or 0 followed by @, so switches on then off give 1@0@.
            soloFlags.append(checked ? "1" : "0").append("@");
            checked = ((CheckBox)container.getChildAt(i).findViewById(R.id.stn_spfc_chkbx)).isChecked();
            playFlags.append(checked ? "1" : "0").append("@");
        }

        PreferenceStore store = fragment.prefs;
        // Two rows with chosen tags 3 and 0 and long tags 5 and 2 give 3-0-@5-2-.
        store.editor.putString("sndSpfc", soundIndices + "@" + targetIndices).apply();
        store.editor.putString("sndSolo", soloFlags.toString()).apply();

        store.editor.putString("sndPly", playFlags.toString()).apply();
        fragment.resetAlarms();
        dialog.dismiss();
    }
}
