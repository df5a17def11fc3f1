/*
 * Shows the container while the compound button is checked and hides it otherwise; GONE rather
 * than INVISIBLE removes its layout space, so the views after it move up.
 */
package app.azan;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final LinearLayout container;

    public VisibilityToggleListener(LinearLayout container) {
        this.container = container;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        container.setVisibility(visibility);
    }


}
