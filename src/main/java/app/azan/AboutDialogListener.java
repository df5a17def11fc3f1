/*
 * Opens the About dialog on click, titleless and styled with the fit background, in the fragment's
 * context. Each of its three buttons gets a listener built from the same fragment or dialog, and
 * no state is kept here after the dialog is shown.
 */
package app.azan;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.dorvovio.azantime.R;

public final class AboutDialogListener implements View.OnClickListener {

    public final AzanSettingsFragment fragment;

    @Override
    public final void onClick(View view) {

        AzanSettingsFragment fragment = this.fragment;

        final Dialog dialog = new Dialog(fragment.context, R.style.dlg_bg_fit);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView(R.layout.about);
        dialog.setCancelable(true);
        // The back key and touches outside also close it, besides the hide button.
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.abt_rate).setOnClickListener(new RateClickListener(fragment));
        dialog.findViewById(R.id.abt_note).setOnClickListener(new ActionClickListener(fragment, 1));
        dialog.findViewById(R.id.abt_hide).setOnClickListener(new DialogActionListener(dialog, 1 ));

        dialog.show();

    }

    public AboutDialogListener(AzanSettingsFragment azanSettingsFragment) {

        this.fragment = azanSettingsFragment;
    }
}
