package app.azan;

import android.media.MediaPlayer;

public final class StartOnPreparedListener implements android.media.MediaPlayer.OnPreparedListener {

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Starts playback the moment preparation completes, so start() never runs on an unprepared
        // player.
        mediaPlayer.start();
    }
}
