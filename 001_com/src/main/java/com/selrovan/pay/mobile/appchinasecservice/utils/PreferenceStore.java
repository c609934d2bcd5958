/*
 * Wraps one SharedPreferences file and routes most keys and string values through DesProxy
 * local-parameter encryption, keyed by the current PayKeyStore sequence number. Seven fixed names
 * (help_version, HelpInfo, CfgVersion and four others) keep their plain key and raw value. Every
 * other key is encrypted before each read, write and removal, so a lookup uses the key as
 * encrypted under the sequence that is current at that moment. With no local key (sequence -1), or
 * when encryption returns empty, keys and values pass through as plaintext. Each put commits at
 * once.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 首选项存储
 * 
 */
public final class PreferenceStore {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * SharedPreferences对象
	 */
	private SharedPreferences preferences;
	/**
	 * 编辑器
	 */
	private SharedPreferences.Editor editor;

	/**
	 * 默认构造器
	 */
	public PreferenceStore() {
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 */
	public PreferenceStore(final Context context) {
		this.context = context;
		// Every instance built this way shares the private file "selrovan_pay_default".
		this.preferences = context.getSharedPreferences(
				"selrovan_pay_default", Context.MODE_PRIVATE);
		// One editor is created up front and reused by putInt, putString, putBoolean, remove and
		// clear, each of which commits right away.
		this.editor = this.preferences.edit();
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            首选项名
	 */
	public PreferenceStore(final Context context, final String name) {
		this.context = context;
		this.preferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		this.editor = this.preferences.edit();
	}

	/**
	 * 加密处理
	 * 
	 * @param content
	 *            内容
	 * @return 经过加密处理后的内容
	 */
	private static String encrypt(final String content) {

		// -1 means no local key, so the content is returned as is; an empty or null encryption
		// result also falls back to the plaintext.
		int localSeq = PayKeyStore.getInstance().getKeySeq();

		if (localSeq != -1) {
			String result = DesProxy.encryptLocParam(content, localSeq);
			return PayStringUtils.isNullOrEmpty(result) ? content : result;
		}

		return content;
	}

	/**
	 * 解密处理
	 * 
	 * @param content
	 *            加密内容
	 * @return 经过解析处理后的内容
	 */
	private static String decrypt(final String content) {

		int localSeq = PayKeyStore.getInstance().getKeySeq();

		if (localSeq != -1) {
			// An empty decryption result returns the stored text as is, so a value written while
			// no key existed still reads back.
			String result = DesProxy.decryptLocParam(content, localSeq);
			return PayStringUtils.isNullOrEmpty(result) ? content : result;
		}

		return content;
	}

	/**
	 * 获取字符串值
	 * 
	 * @param key
	 *            关键字
	 * @return 对应的值或空字符""
	 */
	public String getString(String key) {
		// These seven names are read under their plain key and returned without decryption, with
		// "" when the entry is missing.
		if (key.equals("help_version") || key.equals("HelpInfo")
				|| key.equals("CfgVersion")
				|| key.equals("ali_alipay_public")
				|| key.equals("ali_rsa_private")
				|| key.equals("huajian_telecom_pay")
				|| key.equals("huajian_unicom_pay")) {
			String ret = this.preferences.getString(key, "");
			
			// 针对支付宝密钥等存储
			if (key.equals("ali_alipay_public")
					|| key.equals("ali_rsa_private")
					|| key.equals("huajian_telecom_pay")
					|| key.equals("huajian_unicom_pay")){
				ret = this.preferences.getString(key, "");
			}
			
			return ret;
		}

		// Other keys are looked up in encrypted form; a stored non-String entry makes getString
		// throw ClassCastException, and that is treated as empty.
		String encryptString = PreferenceStore.encrypt(key);
		String value = "";
		try {
			value = this.preferences.getString(encryptString, "");
		} catch (Exception e) {
			value = "";
		}

		if (PayStringUtils.isNullOrEmpty(value)) {
			value = "";
		} else {
			// A non-empty value can only come from a stored entry, since the default is "", so
			// contains is true here and the value is decrypted.
			value = this.preferences.contains(encryptString) ? PreferenceStore
					.decrypt(value) : value;
			if (TextUtils.isEmpty(value)) {
				value = "";
			}
		}

		return value;
	}

	/**
	 * 清除删除所有键值対
	 */
	public void clear() {
		// Removes every entry in this file, whether its key is encrypted or plain.
		this.editor.clear();
		this.editor.commit();
	}

	/**
	 * 存储Int类型值
	 * 
	 * @param key
	 *            关键字
	 * @param value
	 *            key对应的值
	 */
	public void putInt(String key, int value) {
		// Only the key is encrypted and the int is stored as is; getInt must be called with the
		// same plain key to find it.
		key = PreferenceStore.encrypt(key);
		this.editor.putInt(key, value);
		this.editor.commit();
	}

	/**
	 * 存储字符串值
	 * 
	 * @param key
	 *            关键字
	 * @param value
	 *            key对应的值
	 */
	public void putString(String key, String value) {
		if (key.equals("help_version") || key.equals("HelpInfo")
				|| key.equals("CfgVersion")
				|| key.equals("ali_alipay_public")
				|| key.equals("ali_rsa_private")
				|| key.equals("huajian_telecom_pay")
				|| key.equals("huajian_unicom_pay")) {
			// These four names are written raw through a fresh editor; help_version, HelpInfo and
			// CfgVersion fall through to the shared editor, also unencrypted.
			if(key.equals("ali_alipay_public")
					|| key.equals("ali_rsa_private")
					|| key.equals("huajian_telecom_pay")
					|| key.equals("huajian_unicom_pay")){
				SharedPreferences.Editor e = this.preferences.edit();
				e.putString(key, value);
				e.commit();
				return;
			}			
		} else {
			// All other keys have both key and value encrypted, each falling back to plaintext
			// when no local key exists.
			key = PreferenceStore.encrypt(key);
			value = PreferenceStore.encrypt(value);
		}
		this.editor.putString(key, value);
		this.editor.commit();
	}

	/**
	 * 存储布尔值
	 * 
	 * @param key
	 *            关键字
	 * @param value
	 *            key对应的值
	 */
	public void putBoolean(String key, boolean value) {
		key = PreferenceStore.encrypt(key);
		this.editor.putBoolean(key, value);
		this.editor.commit();
	}

	/**
	 * 获取字符串值(带默认值)
	 * 
	 * @param key
	 *            关键字
	 * @param defValue
	 *            默认值
	 * @return 对应的值
	 */
	public String getStringWithDefault(String key, String defValue) {

		// 不经过加密的key
		if (key.equals("help_version") || key.equals("HelpInfo")
				|| key.equals("CfgVersion")
				|| key.equals("ali_alipay_public")
				|| key.equals("ali_rsa_private")
				|| key.equals("huajian_telecom_pay")
				|| key.equals("huajian_unicom_pay")) {
			String ret = this.preferences.getString(key, defValue);
			
			// 针对支付宝密钥等存储
			if (key.equals("ali_alipay_public")
					|| key.equals("ali_rsa_private")
					|| key.equals("huajian_telecom_pay")
					|| key.equals("huajian_unicom_pay")){
				// For these four names the entry is read again with "" as the default, so a
				// missing entry returns "" instead of defValue; only the other three plain names
				// honour defValue.
				ret = this.preferences.getString(key, "");
			}
			
			return ret;
		}

		String encryptString = PreferenceStore.encrypt(key);

		if (!PayStringUtils.isNullOrEmpty(encryptString)) {
			key = encryptString;
		}

		String value = "";
		try {
			value = this.preferences.getString(key, defValue);
		} catch (Exception e) {
			value = "";
		}

		// A stored value replaces defValue only when both the raw and the decrypted text are
		// non-empty. With defValue "x" and no entry, getString returns "x", contains is false, and
		// "x" is returned without decryption.
		if (!TextUtils.isEmpty(value)) {
			value = this.preferences.contains(key) ? PreferenceStore
					.decrypt(value) : value;
			if (!TextUtils.isEmpty(value)) {
				defValue = value;
			}
		}

		return defValue;
	}

	/**
	 * 获取Boolean类型的值
	 * 
	 * @param key
	 *            关键字
	 * @return 对应的值
	 */
	public boolean getBoolean(String key) {
		key = PreferenceStore.encrypt(key);
		// Returns false when the key is absent; a stored entry of another type makes getBoolean
		// throw ClassCastException.
		return this.preferences.getBoolean(key, false);
	}

	/**
	 * 获取Int类型的值
	 * 
	 * @param key
	 *            关键字
	 * @return 对应的int值或0
	 */
	public int getInt(String key) {
		key = PreferenceStore.encrypt(key);
		return this.preferences.getInt(key, 0);
	}

	/**
	 * 删除某个键对应的值
	 * 
	 * @param key
	 *            关键字
	 */
	public void remove(String key) {
		// The key is always encrypted here, so a plain-key name such as CfgVersion is removed only
		// when encryption falls back to the plain key.
		key = PreferenceStore.encrypt(key);
		this.editor.remove(key);
		this.editor.commit();
	}
}
