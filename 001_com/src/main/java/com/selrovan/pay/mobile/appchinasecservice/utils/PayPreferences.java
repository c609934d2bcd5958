/*
 * Stores per-channel settings in Android SharedPreferences and private app files. The channel id
 * from PayConfig names the preference file for general values and keys the UI config version
 * inside the shared "uiconfigver" file. It also prefixes cache and image file names, so data for
 * different channels stays apart. The static helpers use appContext, which only getInstance sets,
 * so getInstance must run once before any of them.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrovan.pay.mobile.appchinasecservice.PayConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 
 * *功能描述: preference存取
 */
public final class PayPreferences {

	private static PayPreferences instance = null;

	private static Context appContext;

	public PayPreferences() {
	}

	/**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static PayPreferences getInstance() {
		// The first call is the only place appContext is set; creating the class with new leaves
		// it unset.
		if (instance == null) {
			instance = new PayPreferences();
			appContext = PayConfig.getInstance().getContext();
		}
		return instance;
	}

	/**
	 * 保存UI配置文件版本
	 * 
	 * @param value
	 */

	public static void saveUiConfigVersion(String value) {
		// The version is stored under the channel id as key, so each channel keeps its own version
		// in the one shared file.
		String channelId = PayConfig.getInstance().getChannel();

		SharedPreferences settings = appContext.getSharedPreferences(
				"uiconfigver", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(channelId, value);
		editor.commit();
	}

	/**
	 * 保存所有preference 的数据
	 * 
	 * @param map
	 */
	public static void saveAll(Map map) {
		// Every key and value must be a String, or the cast fails. Entries are added to the
		// existing ones rather than replacing them, and commit writes synchronously.
		String channelId = PayConfig.getInstance().getChannel();
		SharedPreferences settings = appContext.getSharedPreferences(channelId,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		Set set = map.entrySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry mapentry = (Map.Entry) iterator.next();
			editor.putString((String) mapentry.getKey(),
					(String) mapentry.getValue());
		}

		// commit
		editor.commit();
	}

	/**
	 * 获取UI配置文件版本号
	 * 
	 * @return
	 */
	public static String getUiConfigVersion() {
		String channelId = PayConfig.getInstance().getChannel();
		SharedPreferences settings = appContext.getSharedPreferences(
				"uiconfigver", Context.MODE_PRIVATE);
		// Returns "" when nothing is saved, the same value clearPreferences leaves.
		return settings.getString(channelId, "");
	}

	/**
	 * 读取preference数据
	 * 
	 * @param key
	 * @return
	 */
	public static String loadPreference(String key) {
		String channelId = PayConfig.getInstance().getChannel();
		SharedPreferences settings = appContext.getSharedPreferences(channelId,
				Context.MODE_PRIVATE);
		// A missing key reads as "".
		return settings.getString(key, "");
	}

	/**
	 * 打开保存缓存文件
	 * 
	 * @param key
	 * @return
	 */
	public static FileOutputStream openCacheFileOutput(String key) {
		// The file is named channel id, underscore, key. The method returns null if the file
		// cannot be opened; the caller owns and must close the returned stream.
		FileOutputStream fos = null;
		String channelId = PayConfig.getInstance().getChannel();
		try {
			fos = appContext.openFileOutput(channelId + "_" + key,
					Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			return fos;
		}
		return fos;
	}

	/**
	 * 清除所有preference
	 */
	public static void clearPreferences() {
		String channelId = PayConfig.getInstance().getChannel();
		SharedPreferences settings = appContext.getSharedPreferences(
				"uiconfigver", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Writes "" rather than removing the key, which getUiConfigVersion reports the same way as
		// an absent entry.
		editor.putString(channelId, "");
		editor.commit();

		SharedPreferences channelSettings = appContext.getSharedPreferences(
				channelId, Context.MODE_PRIVATE);
		editor = channelSettings.edit();
		// Empties every entry for this channel, including those written by saveAll.
		editor.clear();
		editor.commit();
	}

	public static void deleteTitleImages() {
		deleteImage("selrovan_pay_title");
		deleteImage("selrovan_pay_type_7");
		deleteImage("selrovan_pay_title_icon");
	}

	private static void deleteImage(String imgName) {
		String channelId = PayConfig.getInstance().getChannel();
		// Uses PayConfig's context directly rather than appContext, so this path does not depend
		// on getInstance having run.
		File folder = PayConfig.getInstance().getContext().getFilesDir();
		File fName = new File(folder.getAbsolutePath() + "/" + channelId + "_"
				+ imgName + ".png");
		// A missing file is not an error; the result of delete is ignored.
		fName.delete();
	}
}
