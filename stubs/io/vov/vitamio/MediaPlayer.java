// Stand-in for io.vov.vitamio.MediaPlayer (Vitamio player library, not served by any registry):
// carries the two listeners that io.vov.vitamio.widget.VideoView hands on to Android's; the playing
// itself is done by the android.media.MediaPlayer of Android's VideoView.
package io.vov.vitamio;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }
}
