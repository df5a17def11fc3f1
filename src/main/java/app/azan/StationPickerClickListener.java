/*
 * Opens a list dialog for choosing a threshold entry for one row. It reads the current value from
 * items[index] and stores it in the fragment's adjustment. It then adds one text row per
 * dhikrTexts entry, grays the rows up to that value and wires each row to ItemHighlightListener.
 * The OK view gets a SelectionConfirmListener that writes the final adjustment back into
 * summaryView.
 */
package app.azan;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvovio.azantime.R;

public final class StationPickerClickListener implements View.OnClickListener {
    public final int index;
    public final AzanSettingsFragment fragment;
    public final TextView summaryView;
    public final String[] items;

    public StationPickerClickListener(AzanSettingsFragment fragment, TextView view, String[] items, int index) {
        this.fragment = fragment;
        this.summaryView = view;
        this.items = items;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        AzanSettingsFragment target = this.fragment;
        // items must hold a number at index, or parseInt throws NumberFormatException; for the
        // value 2, rows 0, 1 and 2 start gray.
        int selected = Integer.parseInt(items[index]);
        Dialog dialog = new Dialog(target.requireContext(), R.style.dlg_bg_fit);
        // The feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stn_azan_long);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // Set before the rows are built, because the highlighting below and
        // SelectionConfirmListener both read it.
        target.adjustment = selected;
        TextView okView = (TextView) dialog.findViewById(R.id.stn_all_long_ok);
        LinearLayout itemLayout = (LinearLayout) dialog.findViewById(R.id.stn_all_long_lyot);
        int i = 0;

        while (true) {
            String[] texts = fragment.dhikrTexts;
            if (i >= texts.length) {
                okView.setOnClickListener(new SelectionConfirmListener(fragment, summaryView, dialog));
                dialog.show();
                return;
            }

            LayoutInflater inflater = fragment.mLayoutInflater;
            // The inflater is fetched once and cached on the fragment, so later rows take the else
            // branch; both branches build the row the same way.
            if (inflater == null) {
                target = fragment;
                inflater = fragment.onGetLayoutInflater(null);
                target.mLayoutInflater = inflater;
                TextView itemView = (TextView) inflater.inflate(R.layout.stn_azan_lon_itm, null);
                itemView.setText(texts[i]);
                // Rows are added in order, so child i is the row just inflated.
                itemLayout.addView(itemView);
                // Entries up to the current selection are highlighted
                if (fragment.adjustment >= i) {
                    // The same shade ItemHighlightListener uses.
                    itemLayout.getChildAt(i).setBackgroundColor(Color.GRAY);
                }

                // Each row gets its own index; on click, ItemHighlightListener repaints the whole
                // layout from that index.
                itemView.setOnClickListener(new ItemHighlightListener(fragment, i, itemLayout));
                ++i;
            } else {
                TextView itemView = (TextView) inflater.inflate(R.layout.stn_azan_lon_itm, null);
                itemView.setText(texts[i]);
                itemLayout.addView(itemView);
                if (fragment.adjustment >= i) {
                    itemLayout.getChildAt(i).setBackgroundColor(Color.GRAY);
                }

                itemView.setOnClickListener(new ItemHighlightListener(fragment, i, itemLayout));
                ++i;
            }
        }
    }
}
