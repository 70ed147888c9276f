// Stand-in for XFrame (com.youth.xframe, library not served here): masking of card and phone
// numbers.
package com.youth.xframe.utils;

public class XRegexUtils {

    private XRegexUtils() {
    }

    /**
     * Every character but the last four becomes '*'; the callers strip the '*' again to get the
     * last four digits. Null or four characters or fewer are returned as they are.
     */
    public static String cardIdHide(String cardId) {
        if (cardId == null || cardId.length() <= 4) {
            return cardId;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardId.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(cardId.substring(cardId.length() - 4)).toString();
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
