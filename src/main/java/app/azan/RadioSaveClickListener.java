/*
 * Saves the choice from one of three radio groups: group 1 writes Method, group 2 writes Fqh, and
 * any other value writes Ltas. After the write, the activity recomputes prayer times, the fragment
 * resets its alarms, and the dialog closes.
 */
package app.azan;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.dorvovio.azantime.MainActivity;

public final class RadioSaveClickListener implements View.OnClickListener {
    public final int group;
    public final RadioGroup fqhGroup;
    public final RadioGroup ltasGroup;
    public final RadioGroup methodGroup;
    public final Dialog dialog;
    public final AzanSettingsFragment fragment;

    public RadioSaveClickListener(AzanSettingsFragment fragment, int index, RadioGroup methodGroup, RadioGroup fqhGroup, RadioGroup ltasGroup, Dialog dialog) {
        this.fragment = fragment;
        this.group = index;
        this.methodGroup = methodGroup;
        this.fqhGroup = fqhGroup;
        this.ltasGroup = ltasGroup;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int checkedIndex;
        PreferenceStore store;
        if (group == 1) {
            store = fragment.prefs;
            // Stores the checked button's position among the group's children, not its view id;
            // with nothing checked the id is -1, no view is found and -1 is stored.
            checkedIndex = methodGroup.indexOfChild(methodGroup.findViewById(methodGroup.getCheckedRadioButtonId()));
            store.editor.putInt("Method", checkedIndex).apply();
        } else if (group == 2) {
            store = fragment.prefs;
            checkedIndex = fqhGroup.indexOfChild(fqhGroup.findViewById(fqhGroup.getCheckedRadioButtonId()));
            store.editor.putInt("Fqh", checkedIndex).apply();
        } else {
            store = fragment.prefs;
            checkedIndex = ltasGroup.indexOfChild(ltasGroup.findViewById(ltasGroup.getCheckedRadioButtonId()));
            store.editor.putInt("Ltas", checkedIndex).apply();
        }

        ((MainActivity)fragment.context).updatePrayerTimes();
        fragment.resetAlarms();
        dialog.dismiss();
    }
}
