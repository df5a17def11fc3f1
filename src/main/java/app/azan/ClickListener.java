/*
 * Handles clicks for the azan settings screen, choosing its behaviour by the index given at
 * construction. Index 0 opens a dialog with one inflated row per prayer, fills each row from three
 * '@'-separated preference strings, and attaches per-row listeners plus a save handler on the OK
 * button. Any other index appends the owner's current media player position and a comma to
 * owner.soundName and logs the result.
 */
package app.azan;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvovio.azantime.R;

public final class ClickListener implements View.OnClickListener {
    public final int index;
    public final AzanSettingsFragment owner;

    public ClickListener(AzanSettingsFragment owner, int i) {
        super();
        index = i;
        this.owner = owner;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        int i = this.index;
        AzanSettingsFragment owner = this.owner;
        switch (i) {
            case 0: {
                final Dialog dialog = new Dialog(owner.context, R.style.dlg_bg_fit);
                // The feature must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.stn_snd_select);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(true);
                final LinearLayout container = (LinearLayout) dialog.findViewById(R.id.spfc_lyot);
                i = 0;
                // Five rows, one per title below. Every preference string read in the loop must
                // split into at least five entries, or indexing throws.
                byte count = 5;
                final String[] titles = new String[]{"اذان الفجر", "اذان الظهر", "اذان العصر", "اذان المغرب", "اذان العشاء"};
                int index;
                for (index = i; index < count; ++index) {
                    // The fragment's inflater is fetched on first use and cached on the owner for
                    // the remaining rows.
                    if (owner.mLayoutInflater == null) {
                        owner.mLayoutInflater = owner.onGetLayoutInflater(null);
                    }

                    View itemView = owner.mLayoutInflater
                            .inflate(R.layout.stn_spfc_item, null);
                    LinearLayout soundLayout = (LinearLayout) itemView
                            .findViewById(R.id.stn_spfc_snd_ly);
                    Switch soloSwitch = (Switch) itemView
                            .findViewById(R.id.stn_spfc_swch);
                    TextView targetText = (TextView) itemView
                            .findViewById(R.id.stn_spfc_long_txt);
                    TextView soundText = (TextView) itemView
                            .findViewById(R.id.stn_spfc_chos_txt);
                    ((TextView) itemView.findViewById(R.id.stn_spfc_txt))
                            .setText(titles[index]);
                    // sndSpfc holds two '-'-separated lists joined by '@'. The first gives indexes
                    // into owner.soundNames and the second into owner.dhikrTexts, so with the
                    // default every row shows soundNames[0] and dhikrTexts[1]. Non-numeric entries
                    // make parseInt throw NumberFormatException.
                    String[] entries = owner.prefs.preferences.getString("sndSpfc",
                            "0-0-0-0-0@1-1-1-1-1").split("@");
                    String[] values = entries[0].split("-");
                    String[] targets = entries[1].split("-");
                    soundText.setText(owner.soundNames[Integer.parseInt(values[index])]);
                    targetText.setText("إلى: " + owner.dhikrTexts[Integer.parseInt(targets[index])]);
                    // The raw index strings are kept as view tags, so the current choice can be
                    // read back from the views themselves.
                    soundText.setTag(values[index]);
                    targetText.setTag(targets[index]);
                    soundText.setOnClickListener(new SoundListClickListener(owner, soundText));
                    targetText.setOnClickListener(new StationPickerClickListener(owner, targetText, targets, index));
                    // sndSolo holds one flag per row. String.split drops the trailing empty piece,
                    // so the default yields exactly five entries. A flag of "1" checks the switch
                    // and shows the sound layout; anything else hides it.
                    values = owner.prefs.preferences.getString("sndSolo",
                            "0@1@1@1@1@").split("@");
                    soloSwitch.setChecked(values[index].equals("1"));
                    soundLayout.setVisibility(values[index].equals("1") ? View.VISIBLE : View.GONE);
                    soloSwitch.setOnCheckedChangeListener(new VisibilityToggleListener(soundLayout));
                    // A sndPly flag of "1" checks the box and enables both the target and sound
                    // texts; any other value disables them.
                    entries = owner.prefs.preferences.getString("sndPly",
                            "1@1@1@1@1@").split("@");
                    CheckBox playCheckBox = (CheckBox) itemView
                            .findViewById(R.id.stn_spfc_chkbx);
                    playCheckBox.setChecked(entries[index].equals("1"));
                    AzanSettingsFragment.setViewEnabled(targetText, entries[index].equals("1"));
                    AzanSettingsFragment.setViewEnabled(soundText, entries[index].equals("1"));
                    playCheckBox.setOnCheckedChangeListener(new TextPairCheckListener(owner, targetText, soundText));
                    container.addView(itemView);
                }

                // The OK handler receives the container only after all five rows have been added
                // to it.
                dialog.findViewById(R.id.stn_slct_snd_ok).setOnClickListener(new SaveSettingsClickListener(owner, container, dialog));
                dialog.show();
                return;
            }
            default:
                // getCurrentPosition is in milliseconds, so a position of 12345 appends "12345,"
                // and repeated clicks build a comma-separated list.
                owner.soundName = owner.soundName + owner.mediaPlayer.getCurrentPosition() + ",";
                Log.v("snd0", owner.soundName);
                return;
        }
    }

}
