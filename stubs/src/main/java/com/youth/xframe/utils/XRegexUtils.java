// Stand-in for XFrame (com.youth.xframe, library not served here): masking of card and phone
// numbers.
package com.youth.xframe.utils;

public class XRegexUtils {

    private XRegexUtils() {
    }

    /**
     * As XFrame does it: a run of 18 digits becomes "**** **** **** **** " and its last three digits,
     * so a number of 16 or 17 digits is returned unmasked.
     */
    public static String cardIdHide(String cardId) {
        return cardId.replaceAll("\\d{15}(\\d{3})", "**** **** **** **** $1");
    }

    /**
     * Keeps the first three and the last four characters ("138****5678"); shorter numbers are
     * returned as they are.
     */
    public static String phoneNoHide(String phone) {
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }
}
