/*
 * Previews a sound when a row of the sound list is clicked. It clears the highlight of every row
 * image and of the summary view, then grays the clicked view. It then plays the raw resource for
 * this index with the fragment's single MediaPlayer.
 */
package app.azan;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvovio.azantime.R;

public final class SoundClickListener implements View.OnClickListener {

    public final int index;

    public final LinearLayout container;
    public final TextView view;

    public final AzanSettingsFragment fragment;

    public SoundClickListener(AzanSettingsFragment fragment, TextView view, LinearLayout container, int index) {
        this.fragment = fragment;
        this.view = view;
        this.container = container;
        this.index = index;
    }

    @Override
    public final void onClick(View clicked) {
        int i = 0;
        LinearLayout soundContainer;
        TextView textView;
        AzanSettingsFragment fragment;
        while (true) {
            fragment = this.fragment;
            String[] names = fragment.soundNames;
            // Runs once per entry of soundNames, so the container needs at least that many
            // children.
            if (i >= names.length) {
                break;
            }
            textView = this.view;
            // Repainted on every pass; only the result after the loop matters.
            textView.setBackgroundColor(Color.TRANSPARENT);
            soundContainer = this.container;
            soundContainer.getChildAt(i).findViewById(R.id.stn_snditm_img).setBackgroundColor(Color.WHITE);

            ++i;
        }

        // Painted after the loop, so the clearing above does not undo it.
        clicked.setBackgroundColor(Color.GRAY);

        // Plays the raw resource "s<index + 1>"
        AzanSettingsFragment target = fragment;
        if (target.mediaPlayer == null) {
            // For index 2 this looks up the raw resource named s3 in this package.
            target.mediaPlayer = MediaPlayer.create(fragment.context, fragment.context.getResources().getIdentifier("s" + (index + 1), "raw", fragment.context.getPackageName()));
            fragment.mediaPlayer.start();
        } else {
            // The old player is reset and released before the field is replaced with a new one.
            target.mediaPlayer.reset();
            target.mediaPlayer.release();
            target.mediaPlayer = MediaPlayer.create(fragment.context, fragment.context.getResources().getIdentifier("s" + (index + 1), "raw", fragment.context.getPackageName()));
            target.mediaPlayer.start();
        }

    }

}
