package com.i12320.doctor.utils;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * @return whether the text is a mainland mobile number: 11 digits starting with 1
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * @return the length of the text counting a Chinese character as 1 and any ASCII character as 1/2, rounded up
     */
    public static int calculateWeiboLength(CharSequence text) {
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 0.5 : 1;
        }
        return (int) Math.ceil(length);
    }

    /**
     * @return the text without its last two characters (the ".0" of a database time), null or short text as is
     */
    public static String delLastTow(String text) {
        return text == null || text.length() < 2 ? text : text.substring(0, text.length() - 2);
    }

    /**
     * @return whether the text is null, empty or the text "null"
     */
    public static boolean isEmptyNULL(String text) {
        return text == null || text.isEmpty() || "null".equals(text);
    }

    /**
     * @return whole seconds as a duration, "mm:ss" or "hh:mm:ss" from an hour on
     */
    public static String secToTime(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
