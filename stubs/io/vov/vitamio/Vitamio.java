// Stand-in for io.vov.vitamio.Vitamio (Vitamio player library, not served by any registry):
// playback hands on to Android's own VideoView and MediaPlayer, which need no native libraries.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    /**
     * Whether the player is ready to use. Android's own player ships with the system, so there is
     * nothing to unpack and it always is.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
