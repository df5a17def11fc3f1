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
        StringBuilder s_buff_data = new StringBuilder();
        StringBuilder s_buff_late = new StringBuilder();
        StringBuilder solo_buff_sound = new StringBuilder();
        StringBuilder play_buff_sound = new StringBuilder();

        // Each child of container is one row that must hold all four views below, or findViewById
        // returns null and this throws.
        for (int i = 0; i < container.getChildCount(); i++) {
            Object chosenTag = container.getChildAt(i).findViewById(R.id.stn_spfc_chos_txt).getTag();
            Object longTag = container.getChildAt(i).findViewById(R.id.stn_spfc_long_txt).getTag();
            // A row without a tag appends "null".
            s_buff_data.append(chosenTag).append("-");
            s_buff_late.append(longTag).append("-");
            boolean checked =
                    ((Switch)this.container.getChildAt(i).findViewById(R.id.stn_spfc_swch)).isChecked();
            // Each row adds "1@" or "0@"; for example, on then off gives "1@0@".
            solo_buff_sound.append(checked ? "1" : "0").append("@");
            checked = ((CheckBox)container.getChildAt(i).findViewById(R.id.stn_spfc_chkbx)).isChecked();
            play_buff_sound.append(checked ? "1" : "0").append("@");
        }

        String stringBuilder;
        AzanSettingsFragment target = fragment;
        PreferenceStore store = target.prefs;
        // Example: rows with chosen tags 3 and 5 and long tags 0 and 2 give "3-5-@0-2-".
        stringBuilder = s_buff_data + "@" + s_buff_late;
        store.editor.putString("sndSpfc", stringBuilder).apply();
        stringBuilder = solo_buff_sound.toString();
        store = target.prefs;
        store.editor.putString("sndSolo", stringBuilder).apply();

        stringBuilder = play_buff_sound.toString();
        store = target.prefs;
        store.editor.putString("sndPly", stringBuilder).apply();
        // Alarms are reset only after all three keys are written, so they see the new values.
        target.resetAlarms();
        dialog.dismiss();
    }
}
