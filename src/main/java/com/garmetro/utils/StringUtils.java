/*
 * isEmpty is true for null or zero length; check calls equals on input, so input must not be null.
 */
package com.garmetro.utils;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 比较输入的内容与应有的内容是否一致
	 */
	public static boolean check(String input, String expected) {
		return input.equals(expected);
	}
}
