/*
 * Opens the sound picker dialog. It adds one row per entry in the fragment's soundNames; each row
 * has a preview control handled by SoundClickListener and a name that ArrayPickListener uses to
 * choose that index and update textView. The dialog's test controls reuse the fragment's listeners
 * in mode 1. Its dismiss listener releases any preview player, and soundName is cleared each time
 * the dialog opens.
 */
package app.azan;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvovio.azantime.R;

public final class SoundListClickListener implements View.OnClickListener {
    public final AzanSettingsFragment settingsFragment;
    public final TextView textView;

    public SoundListClickListener(AzanSettingsFragment settingsFragment, TextView textView) {
        this.settingsFragment = settingsFragment;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        AzanSettingsFragment azanSettingsFragment = settingsFragment;
        // The title bar feature must be requested before setContentView.
        Dialog d = new Dialog(azanSettingsFragment.requireContext(), R.style.dlg_bg_fit);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.stn_sund_list);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(true);
        // Rows are appended here in array order, so a row's position equals its index in
        // soundNames.
        LinearLayout lyout = (LinearLayout) d.findViewById(R.id.lyot);

        for (int i = 0; i < azanSettingsFragment.soundNames.length; ++i) {

            // The fragment's layout inflater is cached in mLayoutInflater and created through
            // onGetLayoutInflater only while it is still null.
            LayoutInflater inflater = azanSettingsFragment.mLayoutInflater;
            if (inflater == null) {
                inflater = azanSettingsFragment.onGetLayoutInflater(null);
                azanSettingsFragment.mLayoutInflater = inflater;
            }
            // Inflated with no parent; the row is attached afterwards by addView.
            View mView = inflater.inflate(R.layout.stn_snd_item, null);
            TextView name = (TextView) mView.findViewById(R.id.stn_snditm_txt);
            TextView test = (TextView) mView.findViewById(R.id.stn_snditm_img);
            name.setText(azanSettingsFragment.soundNames[i]);
            // The index i tells both listeners which sound the row stands for.
            test.setOnClickListener(new SoundClickListener(azanSettingsFragment, test, lyout, i));
            name.setOnClickListener(new ArrayPickListener(azanSettingsFragment, textView, i, d));

            lyout.addView(mView);
        }
        azanSettingsFragment.soundName = "";
        d.findViewById(R.id.get_tst).setOnClickListener(new ClickListener(azanSettingsFragment, 1));
        d.findViewById(R.id.go_tst).setOnClickListener(new HijriOrSeekClickListener(azanSettingsFragment, 1));
        d.findViewById(R.id.back_tst).setOnClickListener(new SeekBackClickListener(azanSettingsFragment, 1));
        // Set before show so that dismissing the dialog, however it happens, stops and frees
        // playback.
        d.setOnDismissListener(new MediaStopOnDismissListener(azanSettingsFragment));
        d.show();
    }
}
