/*
 * Builds a 24-character code from SecureRandom picks over a fixed alphabet. The first time an
 * excluded letter is drawn, both excluded letters are deleted from the working alphabet and a new
 * pick is made, so the code never contains them.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机码生成类
 * 
 * 
 */
public final class RandomCodeGenerator {
	// 可以过滤的字符
	private static String EXCLUDED_CHARS = "Mm";

	// 字符串表
	private static String ALPHABET = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";

	/**
	 * 生成24位随机码
	 * 
	 * @return 字符串,连续24个字符, 每个字符都从字符串表中随机选取.
	 */
	public static String randomCode() {
		Random random = new SecureRandom();
		StringBuilder key = new StringBuilder();

		StringBuilder sb = new StringBuilder(
				RandomCodeGenerator.ALPHABET);
		for (int i = 0; i < 24; i++) {
			char ch = sb.charAt(random.nextInt(sb.length()));

			if (RandomCodeGenerator.EXCLUDED_CHARS.indexOf(ch) != -1) {
				for (int j = 0; j < RandomCodeGenerator.EXCLUDED_CHARS.length(); j++) {
					int index = sb.indexOf(String
							.valueOf(RandomCodeGenerator.EXCLUDED_CHARS
									.charAt(j)));
					if (index != -1) {
						sb.deleteCharAt(index);
					}
				}
				// The redraw is made from the shrunken alphabet, so it cannot return an excluded
				// letter.
				ch = sb.charAt(random.nextInt(sb.length()));
			}

			key.append(ch);
		}

		return key.toString();

	}
}
