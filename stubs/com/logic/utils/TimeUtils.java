// Stand-in for com.logic.utils.TimeUtils (time helper of the aircraft's SDK, not served by any
// registry): timestamps that name downloaded files.
package com.logic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static long lastTime;

    /**
     * The current time as yyyyMMdd_HHmmss_SSS. Each call gets a later millisecond than the call
     * before, so no two files get the same name.
     */
    public static synchronized String getDateToString() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(lastTime));
    }
}
