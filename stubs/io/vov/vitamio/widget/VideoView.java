// Stand-in for io.vov.vitamio.widget.VideoView (Vitamio player library, not served by any
// registry): Android's own VideoView does the playing; this adds the Vitamio-typed listeners and
// setVideoLayout.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Android's VideoView sizes the picture itself, so the layout mode and aspect ratio change
     * nothing.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                l.onPrepared(new MediaPlayer());
            }
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                l.onCompletion(new MediaPlayer());
            }
        });
    }
}
