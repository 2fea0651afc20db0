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
     * @return whole seconds as a duration, "mm:ss" or "hh:mm:ss" from an hour on
     */
    public static String secToTime(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return whether the text is null, empty or the word "null" (a JSON null read as text)
     */
    public static boolean isEmptyNULL(String text) {
        return isEmpty(text) || "null".equals(text);
    }

    /**
     * @return whether the name is written in Chinese characters, at least two, parts joined by "·"
     */
    public static boolean ChineseName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]{2,}(·[\\u4e00-\\u9fa5]+)*");
    }

    /**
     * @return whether amount is at most balance
     */
    public static boolean compareTo(Double balance, Double amount) {
        return balance.compareTo(amount) >= 0;
    }

    /**
     * @return the number with thousands separators and that many decimals, e.g. "1,234.50"; text that is
     * not a number is returned as is
     */
    public static String insertComma(String number, int decimals) {
        try {
            return insertComma(Double.parseDouble(number), decimals);
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    public static String insertComma(double number, int decimals) {
        return String.format(java.util.Locale.US, "%,." + decimals + "f", number);
    }

    /**
     * @return the mobile with its middle four digits hidden, e.g. 138****0001 (shorter text as is)
     */
    public static String replaceMobile(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
