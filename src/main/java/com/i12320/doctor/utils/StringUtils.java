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
     * @return the amount with thousands commas and that many decimals, e.g. ("1234.5", 2) gives "1,234.50"
     */
    public static String insertComma(String number, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        for (int i = 0; i < decimals; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new java.text.DecimalFormat(pattern.toString()).format(new java.math.BigDecimal(number.trim()));
    }

    /**
     * @return the mobile with its middle four digits hidden, e.g. 138****0001 (shorter text as is)
     */
    public static String replaceMobile(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
