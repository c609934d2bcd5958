/*
 * Guesses a string's charset by trying the candidates in fixed order and returning the first whose
 * encode-then-decode round trip gives back the same string.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

/**
 * 编码检测
 * 
 */
public final class CharsetDetector {

	/**
	 * 检测字符处理的编码
	 * 
	 * @param content
	 *            字符
	 * @return 当前的编码字符（"UTF-8", "GB2312", "ISO-8859-1", "GBK"）中的一个，都不匹配时返回空字符串
	 */
	public static String detectCharset(final String content) {
		String[] charsets = new String[] {"UTF-8", "GB2312", "ISO-8859-1",
				"GBK"};

		// UTF-8 is tried first and round-trips almost any string, so later candidates rarely win;
		// a null content fails every attempt and yields "".
		for (String c : charsets) {
			try {
				String temp = new String(content.getBytes(c), c);
				if (content.equals(temp)) {
					return c;
				}
			} catch (Exception e) {
			}
		}
		return "";
	}
}
