/*
 * Null-or-empty string check; unlike isBlank, a string of spaces is not empty.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

public final class PayStringUtils {

	private static String charset;

	static {
		charset = "*abcdefghijklmnopqrstuvwxyz0123456789@";
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || "".equals(str);
	}
}
