/*
 * Static helpers that read device identity and environment data from Android system services,
 * external storage and app-private files, plus small string formatters. The IMEI, Android ID and
 * MAC getters turn null into an empty string, and getDeviceFingerprint joins those three values
 * and hashes them with DesProxy.md5Hex, so the fingerprint changes whenever any of them changes.
 * The other helpers stand alone: they slice 14-character timestamps, render collections as strings
 * and check IMSI prefixes.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 设备信息
 * 
 */
public final class DeviceInfo {

	/**
	 * 用户标志
	 * 
	 * @return 用户标志
	 */
	public static String readUserFlag() {
		// Starts as "" so that += works; an unmounted card, a missing file or any exception
		// switches it to null, so null means unreadable and "" means a file with only blank lines.
		String result = "";

		try {
			String sdStatus = Environment.getExternalStorageState();

			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				result = null;
				return result;
			}

			File sdcardDir = Environment.getExternalStorageDirectory();
			String sdcardPath = sdcardDir.getAbsolutePath();

			// The flag file is the hidden ".userflag" inside a hidden ".selrovan" folder at the
			// root of external storage.
			String parentFolder = sdcardPath + File.separator + ".selrovan";

			File file = new File(parentFolder + File.separator + ".userflag");

			if (!file.exists()) {
				result = null;
				return result;
			}

			FileInputStream instream = new FileInputStream(file);
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";
			// Non-blank lines are joined with no separator, so lines "ab" and "cd" read back as
			// "abcd".
			while ((line = buffreader.readLine()) != null) {
				// 跳过空白行，非空行原样拼接
				if (line.trim().length() > 0) {
					result += line;
				}
			}

			instream.close();
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * 获取手机的尺寸，格式为宽度*高度， 80*480等。
	 * 
	 * @param ctx
	 *            手机的窗口
	 * @return 手机分辨率字符串
	 */
	public static String getScreenSize(Activity ctx) {
		// Width comes first, so a display 480 pixels wide and 800 high gives "480*800".
		Display display = ctx.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		StringBuilder sb = new StringBuilder();
		sb.append(width).append("*").append(height);

		return sb.toString();
	}

	/**
	 * 获取移动用户识别码(IMSI)
	 * 
	 * @param ctx
	 *            Context
	 * @return 移动用户识别码，无法获取时可能为null
	 */
	public static String getSubscriberId(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManager.getSubscriberId();
	}

	/**
	 * 格式化日期字符串
	 * 
	 * @param date
	 *            日期字符串
	 * @return 格式化后的日期字符串
	 */
	public static String formatDate(String date) {
		// Only a 14-character value is reformatted, with its first eight characters read as year,
		// month and day, so "20120929090909" becomes "2012-09-29"; null, empty or other lengths
		// come back unchanged.
		if (null != date && !"".equals(date) && 14 == date.length()) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(date.substring(0, 4)).append("-").append(
					date.substring(4, 6)).append("-").append(
					date.substring(6, 8));
			date = buffer.toString();
		}
		return date;
	}

	/**
	 * List转换为String
	 * 
	 * @param alist
	 *            List<T>
	 * @return String
	 */
	public static String listToString(ArrayList alist) {
		// A null or empty list gives "" rather than "[]".
		if (alist == null || alist.size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (Object list : alist) {
			// Each element is followed by "~", including the last, so elements a and b render as
			// "[a~b~]"; a null element throws NullPointerException.
			sb.append(list.toString() + "~");
		}
		String str = sb.toString();
		str += "]";
		return str;
	}

	/**
	 * MAP转换为String
	 * 
	 * @param map
	 *            HashMap<String,T>
	 * @return String
	 */
	public static String mapToString(HashMap map) {
		if (map == null || map.size() == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Keys are cast to String, so a non-String key throws ClassCastException; entries follow
		// HashMap iteration order and a null value prints as "null", so {k=1} gives "[k:1]".
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			sb.append(key);
			sb.append(":");
			sb.append(String.valueOf(map.get(key)));
			if (iter.hasNext())
				sb.append(",");
		}
		String str = sb.toString();
		str += "]";
		return str;
	}

	/**
	 * 获取操作系统版本
	 * 
	 * @return 操作系统版本，例如：Android 2.2.1
	 */
	public static String getOsVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/**
	 * 得到设备的指纹信息
	 * 
	 * @param ctx
	 *            应用当前上下文
	 * @return 设备指纹
	 */
	public static String getDeviceFingerprint(Context ctx) {
		// Each getter already maps null to "", so a missing part only shortens the hashed input
		// instead of inserting "null".
		String fingerprint = DeviceInfo.getImei(ctx) + DeviceInfo.getAndroidId(ctx)
				+ DeviceInfo.getMacAddress(ctx);
		// 获得设备指纹
		return DesProxy.md5Hex(fingerprint);
	}

	/**
	 * 格式化时间字符串，如20120929090909转换为09:09:09
	 * 
	 * @param time
	 *            时间字符串
	 * @return 转换后的时间字符串
	 */
	public static String formatTime(String time) {
		// Uses the same 14-character gate as formatDate but takes characters 8 to 13; any other
		// input is returned unchanged.
		if (null != time && !"".equals(time) && 14 == time.length()) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(time.substring(8, 10)).append(":").append(
					time.substring(10, 12)).append(":").append(
					time.substring(12, 14));
			time = buffer.toString();
		}
		return time;
	}

	/**
	 * 获取手机型号，厂商为空时在型号前拼接厂商
	 * 
	 * @return 手机型号
	 */
	public static String getDeviceModel() {
		String model = "";

		model = android.os.Build.MODEL;
		// The manufacturer is prepended only when it is non-empty: manufacturer X and model Y give
		// "X Y", and otherwise the bare model is returned.
		if (!TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
			model = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
		}

		return model;
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 *            application context
	 * @return IMEI字符串
	 */
	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imeiStr = telephonyManager.getDeviceId();

		// A null device ID becomes "" so that getDeviceFingerprint can concatenate it.
		if (imeiStr == null) {
			imeiStr = "";
		}

		return imeiStr;
	}

	/**
	 * IMSI确定是否是中国移动
	 * 
	 * @param imsi
	 *            IMSI号
	 * @return true: 中国移动发行卡, false:不匹配
	 */
	public static boolean isChinaMobile(String imsi) {
		// Only the leading five characters are compared; a null imsi throws NullPointerException,
		// as in the other prefix checks.
		return imsi.startsWith("46000") || imsi.startsWith("46002")
				|| imsi.startsWith("46007");
	}

	/**
	 * 获取设备ANDROID_ID
	 * 
	 * @param context
	 *            application context
	 * @return ID值
	 */
	public static String getAndroidId(Context context) {
		String id = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Null becomes "" so that the fingerprint input never contains "null".
		if (id == null) {
			id = "";
		}

		return id;
	}

	/**
	 * IMSI确定是否是中国联通
	 * 
	 * @param imsi
	 *            IMSI号
	 * 
	 * @return true: 中国联通发行卡, false:不匹配
	 */
	public static boolean isChinaUnicom(String imsi) {
		return imsi.startsWith("46001");
	}

	/**
	 * 获取mac地址
	 * 
	 * @param ctx
	 *            应用程序上下文
	 * @return mac地址值
	 */
	public static String getMacAddress(Context ctx) {
		String macAddr = "";

		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		// A missing WifiManager or connection info leaves the address as "", and a null address
		// from WifiInfo is turned into "" too.
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();

		if (wifiInfo != null) {
			macAddr = wifiInfo.getMacAddress();
		}

		if (macAddr == null) {
			macAddr = "";
		}
		return macAddr;
	}

	/**
	 * IMSI确定是否是中国电信
	 * 
	 * @param imsi
	 *            IMSI号
	 * 
	 * @return true: 中国电信发行卡, false:不匹配
	 */
	public static boolean isChinaTelecom(String imsi) {
		return imsi.startsWith("46003");
	}

	/**
	 * 当前手机是否处于可用的网络状态
	 * 
	 * @param context
	 *            applocation context
	 * @return true：可用，false：手机处于无网络状态
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();

		// 没有活动网络时返回false
		if (currentNetworkInfo == null) {
			return false;
		}

		// isAvailable reports whether connectivity is possible on that network, which is not the
		// same as being connected.
		return currentNetworkInfo.isAvailable();
	}

	/**
	 * 读取应用私有文件.selrovan的内容
	 * 
	 * @param context
	 *            application context
	 * @return 文件内容，读取失败时为null
	 */
	public static String readAppFile(Context context) {
		// 文件名
		String fileName = ".selrovan";
		// 读入流
		FileInputStream inputStream = null;
		// 读取成功时为文件内容，否则保持null
		String content = null;
		try {
			// openFileInput reads the app's private files directory, so this ".selrovan" is
			// separate from the external-storage folder that readUserFlag uses.
			inputStream = context.openFileInput(fileName);
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// Reads in 1024-byte chunks until read returns -1, holding the whole file in memory
			// before decoding it.
			while (true) {
				len = inputStream.read(buffer);
				if (len == -1) {
					break;
				} else {
					arrayOutputStream.write(buffer, 0, len);
				}
			}
			inputStream.close();
			arrayOutputStream.close();
			// ByteArrayOutputStream.toString decodes with the platform default charset; closing
			// that stream first does not affect its contents.
			content = arrayOutputStream.toString();
		} catch (Exception e) {
			// 找不到文件或者读不到文件内容时返回null
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception ignored) {
			}
		}

		return content;
	}
}
