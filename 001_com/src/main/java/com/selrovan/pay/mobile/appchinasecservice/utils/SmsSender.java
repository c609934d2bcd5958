package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.app.PendingIntent;
import android.telephony.gsm.SmsManager;

/**
 * 短信发送
 * 
 */
public final class SmsSender {
	/**
	 * 发送短信
	 * 
	 * @param destAddress
	 *            目标号码
	 * @param text
	 *            短息内容
	 * @param sentIntent
	 *            发送成功回执
	 * @param deliveryIntent
	 *            传递回执
	 */
	public static void sendSms(final String destAddress, final String text,
			final PendingIntent sentIntent, final PendingIntent deliveryIntent) {
		try {
			// Failures are swallowed, so callers learn the outcome only through sentIntent and
			// deliveryIntent. A null service centre means the device default is used.
			SmsManager localSmsMgr = SmsManager.getDefault();
			localSmsMgr.sendTextMessage(destAddress, null, text, sentIntent,
					deliveryIntent);

		} catch (Exception e) {
			// 发送失败时忽略
		}
	}
}
