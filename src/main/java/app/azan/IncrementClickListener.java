/*
 * Raises one stored prayer offset by one and rewrites the number and the formatted time shown for
 * that row.
 */
package app.azan;

import android.view.View;
import android.widget.TextView;

public final class IncrementClickListener implements View.OnClickListener {

    public final AzanSettingsFragment fragment;
    /**
     * index addresses the fragment's offsets array; position addresses valueViews and labelViews
     * and is the row passed to formatPrayerTime.
     */
    public final int index;
    public final TextView[] valueViews;
    public final int position;
    public final TextView[] labelViews;

    public IncrementClickListener(AzanSettingsFragment fragment, int index, TextView[] valueViews, int position, TextView[] labelViews) {
        this.fragment = fragment;
        this.index = index;
        this.valueViews = valueViews;
        this.position = position;
        this.labelViews = labelViews;
    }

    @Override
    public final void onClick(View v) {

        AzanSettingsFragment fragment = this.fragment;

        int[] offsets = fragment.prayerOffsets;
        // There is no upper bound, so 9 becomes 10 and is shown as "10".
        offsets[index] = offsets[index] + 1;

        valueViews[position].setText(offsets[index] + "");

        labelViews[position].setText(fragment.formatPrayerTime(position, offsets[index]));

    }

}
