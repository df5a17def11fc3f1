/*
 * Builds and shows a new dialog on every click for editing the minute offset of each of the six
 * daily times. The stored lateVal string seeds the fragment's prayerOffsets array, and each row
 * shows its name, its offset and the time with that offset, using fragment.formatPrayerTime. The
 * plus and minus listeners, and the OK listener, all receive the same valueViews array, so OK sees
 * the numbers as the rows last showed them.
 */
package listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.azan.AzanSettingsFragment;
import app.azan.DecrementClickListener;
import app.azan.DialogActionListener;
import app.azan.IncrementClickListener;
import app.azan.SaveLateTimesListener;

import com.dorvovio.azantime.R;

/**
 * Opens the per-prayer minute offsets dialog: one row a time, fajr to isha, with minus, the
 * offset, plus and the time with that offset applied. OK stores the offsets as lateVal.
 */
public final class OptionClickListener implements View.OnClickListener {
    // 2 is the offsets dialog, the only option this settings screen has
    public final int option;
    public final AzanSettingsFragment fragment;

    public OptionClickListener(int option, AzanSettingsFragment fragment) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AzanSettingsFragment fragment = this.fragment;
        final Dialog dialog = new Dialog(fragment.context, R.style.dlg_bg_fit);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stn_late_chng);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // There are six names, one for each entry of lateVal and in the same order, so i indexes
        // names, offsets and views alike.
        String[] names = {"الفجر", "الشروق", "الظهر", "العصر", "المغرب", "العشاء"};
        // The stored offsets seed prayerOffsets, which plus and minus then change in place.
        String[] saved = fragment.prefs.getLateVal().split("#");
        TextView[] valueViews = new TextView[6];
        TextView[] labelViews = new TextView[6];
        LinearLayout rows = dialog.findViewById(R.id.late_lyot);
        // The inflater is created once and cached on the fragment, so later clicks reuse it.
        if (fragment.mLayoutInflater == null) {
            fragment.mLayoutInflater = fragment.onGetLayoutInflater(null);
        }
        for (int i = 0; i < 6; i++) {
            // lateVal must hold at least six integers separated by '#', such as 0#0#0#0#0#0#.
            // split drops the trailing empty piece, and fewer pieces or a non-numeric piece make
            // this throw.
            fragment.prayerOffsets[i] = Integer.parseInt(saved[i]);
            View row = fragment.mLayoutInflater.inflate(R.layout.stn_late_item, null);
            ((TextView) row.findViewById(R.id.late_name)).setText(names[i]);
            valueViews[i] = row.findViewById(R.id.late_val);
            valueViews[i].setText(String.valueOf(fragment.prayerOffsets[i]));
            labelViews[i] = row.findViewById(R.id.late_time);
            labelViews[i].setText(fragment.formatPrayerTime(i, fragment.prayerOffsets[i]));
            row.findViewById(R.id.late_pls).setOnClickListener(new IncrementClickListener(fragment, i, valueViews, i, labelViews));
            row.findViewById(R.id.late_min).setOnClickListener(new DecrementClickListener(fragment, i, valueViews, i, labelViews));
            rows.addView(row);
        }

        dialog.findViewById(R.id.late_ok).setOnClickListener(new SaveLateTimesListener(fragment, valueViews, dialog));
        dialog.findViewById(R.id.late_cncl).setOnClickListener(new DialogActionListener(dialog, 1));
        dialog.show();
    }
}
