/*
 * Stateless helpers that build an hourly date tag, format cent amounts as yuan strings and trim
 * decimal text.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * *功能描述： 支付格式化工具类
 */
public final class PayFormatUtils {

	/**
	 * 获取当前日期 格式化：yyyyMMddHH
	 * 
	 * @return
	 */
	public static String getCurrentDateTag() {
		// Ten digits at hour resolution, with a 24-hour hour field, in the default time zone.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHH");
		return simpleDate.format(new Date());
	}

	/**
	 * 格式化金额 金额：分 输出：元
	 * 
	 * @param amount
	 * @param uint
	 * @return
	 */
	public static String formatAmount(int amount, String uint) {
		// Converts cents to yuan with two decimals, then drops one or both trailing zeros: 1205
		// gives "12.05", 1250 gives "12.5", 1200 gives "12". A non-empty unit is appended after a
		// space.
		double a = (double) amount / 100;
		String result = String.format("%2.2f", a);
		if (result.endsWith("00")) {
			result = result.substring(0, result.length() - 3);
		} else if (result.endsWith("0")) {
			result = result.substring(0, result.length() - 1);
		}
		if (!TextUtils.isEmpty(uint)) {
			result += (" " + uint);
		}
		return result;
	}

	/**
	 * 输入字符串是否为空
	 * 
	 * @param address
	 * @return
	 */
	public static boolean isBlank(String address) {
		// Whitespace-only input counts as blank.
		if (address == null || address.trim().length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 去除小数末尾的0
	 * 
	 * @param s
	 * @return
	 */
	public static String stripTrailingZeros(String s) {
		// Strings without a dot are returned untouched, so "100" keeps its zeros. "12.500" becomes
		// "12.5" and "12.00" becomes "12".
		if (TextUtils.isEmpty(s) || s.indexOf(".") == -1) {
			return s;
		}
		while (s.endsWith("0")) {
			s = s.substring(0, s.length() - 1);
		}
		if (s.endsWith(".")) {
			return s.substring(0, s.length() - 1);
		}
		return s;
	}
}
