/*
 * Does one of two things, chosen by the action given at construction: action 0 opens a dialog for
 * adjusting the Hijri date, and any other action skips the fragment's media player forward 5000
 * ms. In the dialog, the plus and minus listeners share the fragment, one HijriDateHelper and the
 * date view, so each press can redraw the same text. The OK and cancel listeners each hold the
 * dialog.
 */
package app.azan;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvovio.azantime.R;

public final class HijriOrSeekClickListener implements View.OnClickListener {

    public final int action;
    public final AzanSettingsFragment fragment;

    @Override
    public final void onClick(View view) {

        int i = action;
        AzanSettingsFragment fragment = this.fragment;
        switch (i) {
            case 0:
                final Dialog dialog = new Dialog(fragment.context, R.style.dlg_bg_fit);
                dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

                dialog.setContentView(R.layout.stn_hjr_chng);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                final TextView dateView = dialog.findViewById(R.id.stn_hjr_show);

                // selectedIndex is reloaded from the stored "hjrVal" (0 if never saved) each time
                // the dialog opens, before the helper is built.
                fragment.selectedIndex = fragment.prefs.preferences.getInt("hjrVal", 0);
                final HijriDateHelper hijriDateHelper = new HijriDateHelper(fragment.context);
                dateView.setText( hijriDateHelper.getDateText() );

                dialog.findViewById( R.id.stn_hjr_pls ).setOnClickListener(new HijriIncrementClickListener(fragment, hijriDateHelper, dateView));
                dialog.findViewById(R.id.stn_hjr_min).setOnClickListener(new HijriDecrementClickListener(fragment, hijriDateHelper, dateView));
                dialog.findViewById(R.id.stn_hjr_ok).setOnClickListener(new SaveOffsetClickListener(fragment, dialog));

                dialog.findViewById(R.id.stn_hjr_cncl).setOnClickListener(new DialogActionListener(dialog, 1));

                dialog.show();

                break;

            default:
                MediaPlayer mp = fragment.mediaPlayer;
                // For example, from position 12000 ms this seeks to 17000 ms.
                mp.seekTo(mp.getCurrentPosition() + 5000);
                break;
        }
    }

    public HijriOrSeekClickListener(AzanSettingsFragment ff, int action) {
        this.action = action;
        this.fragment = ff;
    }
}
