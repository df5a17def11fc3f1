/*
 * Makes a click on one row of a list select it as a threshold. Rows 0 through the clicked index
 * turn gray, the fragment's adjustment becomes that index, and the later rows turn white.
 */
package app.azan;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public final class ItemHighlightListener implements View.OnClickListener {
    public final int index;
    public final AzanSettingsFragment fragment;
    public final LinearLayout container;

    public ItemHighlightListener(AzanSettingsFragment fragment, int index, LinearLayout container) {
        this.fragment = fragment;
        this.index = index;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;

        // Highlights every entry up to the clicked one, then clears the rest
        while (true) {
            AzanSettingsFragment fragment = this.fragment;
            int index = this.index;
            LinearLayout container = this.container;
            // Reached once i passes index, when adjustment already equals index; for index 3, rows
            // 0 to 3 are gray and rows 11 down to 4 are then whitened.
            if (i > index) {
                // Starts from child 11, so the container is expected to hold at least twelve rows.
                int chosen = 11;

                while (true) {
                    fragment = this.fragment;
                    if (chosen <= fragment.adjustment) {
                        return;
                    }

                    container.getChildAt(chosen).setBackgroundColor(Color.WHITE);
                    --chosen;
                }
            }

            container.getChildAt(i).setBackgroundColor(Color.GRAY);
            fragment.adjustment = i;
            ++i;
        }
    }
}
