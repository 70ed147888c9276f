/*
 * isEmpty tests the argument against each kind in turn and returns true at the first empty match;
 * any other type, or a non-empty value, gives false. isSpace differs from isEmpty's String case by
 * trimming first, so " " is blank there but not in isEmpty.
 */
package com.youth.xframe.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 功能：判断对象是否为空的工具类,包括：
 * <ul>
 * <li>Null</li>
 * <li>空字符串</li>
 * <li>长度为0的数组</li>
 * <li>长度为0的集合</li>
 * <li>长度为0的Map</li>
 * <li>长度为0的稀疏数组</li>
 * </ul>
 */
public class XEmptyUtils {
	private XEmptyUtils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * 判断对象是否为空
	 *
	 * @param obj  要判断的对象
	 * @return true：为空 false：不为空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof String && obj.toString().length() == 0) {
			return true;
		}
		// Array.getLength works for primitive and object arrays alike, e.g. new int[0] counts as
		// empty.
		if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
			return true;
		}
		if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
			return true;
		}
		if (obj instanceof Map && ((Map) obj).isEmpty()) {
			return true;
		}
		if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
			return true;
		}
		if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
			return true;
		}
		if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
			return true;
		}
		// SparseLongArray was added in API 18; the guard keeps older devices from referencing the
		// class.
		if (Build.VERSION.SDK_INT >= 18) {
			if (obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
				return true;
			}
		}
		return false;
	}

	// 判断字符串是否为null或去掉首尾空白后为空
	public static boolean isSpace(String s) {
		// trim strips characters up to U+0020, so a string of only tabs or newlines also counts as
		// blank.
		return s == null || s.trim().length() == 0;
	}
}
