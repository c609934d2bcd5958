/*
 * Reports whether the locally stored key sequence number lies inside the inclusive range from
 * DesProxy.parseLocalKeyRange, treating a missing key (-1) or any parsing failure as out of range.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

/**
 * 配置范围检查类
 * 
 */
public final class ConfigRangeChecker {

	/**
	 * 判断配置文件的密钥版本号是否在范围内
	 * 
	 * @return true, 在范围内
	 */
	public static boolean isConfigInRange() {
		boolean inRange = false;

		// 本地密钥版本号
		int localSeq = PayKeyStore.getInstance().getKeySeq();

		// 只要密钥存在,则检测是否在范围内
		if (localSeq != -1) {
			try {
				// 获取服务器后台支持的局部密钥范围
				IntRange range = DesProxy.parseLocalKeyRange();
				int from = range.getMin();
				int to = range.getMax();

				// 判断本地密钥版本号是否在后台支持密钥范围内
				if (localSeq >= from && localSeq <= to) {
					inRange = true;
				}
			} catch (Exception e) {
				inRange = false;
			}
		}

		return inRange;
	}
}
