// Stand-in for io.vov.vitamio.MediaPlayer (Vitamio player library, not served by any registry):
// wraps the android.media.MediaPlayer that Android's VideoView plays with, and carries the two
// listeners that io.vov.vitamio.widget.VideoView hands on to Android's.
package io.vov.vitamio;

public class MediaPlayer {
    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }
}
