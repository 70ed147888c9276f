package com.renlenor.winemall.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sums of money kept as decimal strings, always with two decimals (rounded half up).
 */
public class MoneyUtils {

    private MoneyUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String moneyAdd(String a, String b) {
        return format(toDecimal(a).add(toDecimal(b)));
    }

    public static String moneySub(String a, String b) {
        return format(toDecimal(a).subtract(toDecimal(b)));
    }

    public static String moneyMul(String price, String count) {
        return format(toDecimal(price).multiply(toDecimal(count)));
    }

    /**
     * An empty or missing amount counts as 0.
     */
    private static BigDecimal toDecimal(String money) {
        if (TextUtils.isEmpty(money) || "null".equals(money)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(money.trim());
    }

    private static String format(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
