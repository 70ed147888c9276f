/*
 * Two small string helpers.
 */
package com.youth.xframe.utils;

import android.text.TextUtils;

/**
 * 功能：字符串工具类。
 */
public class XStringUtils {
	
	/**
	 * 得到空格字符串
	 * @return 两个空格字符串
	 */
    public static String getTwoSpaces() {
		// These are two full-width spaces (U+3000), not ASCII spaces.
		return "　　";
	}

	// 截取字符串末尾四位，不足四位时原样返回
	public static String getLastFour(String string) {
		// "12345678" gives "5678"; null, empty or shorter strings come back unchanged.
		return !TextUtils.isEmpty(string) && string.length() >= 4 ? string.substring(string.length() - 4, string.length()) : string;
	}

}
