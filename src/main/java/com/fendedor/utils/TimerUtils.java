package com.fendedor.utils;

import java.util.Locale;

public class TimerUtils {

    /**
     * A flight time in milliseconds as HH:mm:ss, e.g. 12000 gives 00:00:12.
     */
    public static String formatHHMMSS(long time) {
        long seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
