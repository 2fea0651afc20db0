package com.i12320.doctor.utils;

import java.util.Locale;

/**
 * Date and time helpers.
 */
public class DateUtils {

    /**
     * @return the duration as hours:minutes:seconds, e.g. 312 gives "00:05:12"
     */
    public static String getTimeBySecond(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
