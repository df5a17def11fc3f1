package app.azan;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvovio.azantime.R;

/**
 * Action 0 opens the Hijri date offset dialog. Any other action skips the fragment's media player
 * 5000 ms forward, so that player must already exist.
 */
public final class HijriOrSeekClickListener implements View.OnClickListener {

    public final int action;
    public final AzanSettingsFragment fragment;

    @Override
    public final void onClick(View view) {

        int i = action;
        AzanSettingsFragment fragment = this.fragment;
        switch (i) {
            case 0:
                int i_next = AzanSettingsFragment.defaultValue;

                final Dialog dialog = new Dialog(fragment.context, R.style.dlg_bg_fit);
                dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );

                dialog.setContentView(R.layout.stn_hjr_chng);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                final TextView f_txt = dialog.findViewById(R.id.stn_hjr_show);

                String xstr = "hjrVal";
                int xxx = 0;
                // Seeds fragment.selectedIndex from the stored "hjrVal" (0 when unset) before the
                // plus, minus and OK buttons are wired.
                int x_ = fragment.prefs.preferences.getInt(xstr, xxx);
                fragment.selectedIndex = x_;
                final HijriDateHelper hijriDateHelper = new HijriDateHelper(fragment.context);
                f_txt.setText( hijriDateHelper.getDateText() );

                dialog.findViewById( R.id.stn_hjr_pls ).setOnClickListener(new IncrementClickListener2(fragment, hijriDateHelper, f_txt));
                dialog.findViewById(R.id.stn_hjr_min).setOnClickListener(new DecrementClickListener2(fragment, hijriDateHelper, f_txt));
                dialog.findViewById(R.id.stn_hjr_ok).setOnClickListener(new SaveOffsetClickListener(fragment, dialog));

                dialog.findViewById(R.id.stn_hjr_cncl).setOnClickListener(new DialogActionListener(dialog, 1));

                dialog.show();

                break;

            default:
                MediaPlayer mp = fragment.mediaPlayer;
                int ii = mp.getCurrentPosition() + 5000;
                mp.seekTo(ii);
                break;
        }
    }

    public HijriOrSeekClickListener(AzanSettingsFragment ff, int action) {
        this.action = action;
        this.fragment = ff;
    }
}
