package app.azan;

import android.view.View;
import android.widget.TextView;

/**
 * Lowers one entry of the fragment's prayerOffsets by one and refreshes its number and label.
 * index picks the array entry; position picks the view pair.
 */
public final class DecrementClickListener implements View.OnClickListener {

    public final AzanSettingsFragment fragment;
    public final int index;
    public final TextView[] valueViews;
    public final int position;
    public final TextView[] labelViews;

    public DecrementClickListener(AzanSettingsFragment fragment, int index, TextView[] valueViews, int position, TextView[] labelViews) {
        this.fragment = fragment;
        this.index = index;
        this.valueViews = valueViews;
        this.position = position;
        this.labelViews = labelViews;
    }

    @Override
    public final void onClick(View view) {

        AzanSettingsFragment fragment = this.fragment;

        int[] offsets = fragment.prayerOffsets;
        int index1 = this.index;
        // No lower bound, so an offset can go negative.
        offsets[index1] = offsets[index1] - 1;
        TextView[] valueViews__ = this.valueViews;
        int position = this.position;

        String str3 = "";

        valueViews__[position].setText(str3 + offsets[index1]);

        TextView textView = this.labelViews[position];
        String x = fragment.formatPrayerTime( position, offsets[index1]);

        textView.setText(x);

    }

}
