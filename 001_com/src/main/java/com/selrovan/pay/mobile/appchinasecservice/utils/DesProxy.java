/*
 * Java front end to a native cryptography library that is loaded from "usedes" when the class is
 * first initialised. Every public method except md5Hex calls one private native function. Several
 * wrappers turn an empty result into null, trim it, or split a "|"-separated native string into
 * IntRange or ClientRsaKeys objects. md5Hex is computed entirely in Java with the platform
 * MessageDigest.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 
 * *功能描述： 加密解密处理类
 */
public class DesProxy {
	/**
	 * Expects exactly two "|"-separated parts; for example "3|7" gives IntRange(3, 7). Any other
	 * part count, or a null or empty native string, gives null.
	 */
	public static IntRange parseLocalKeyRange() {
		String res = getLocalKeyRange();
		IntRange range = null;
		if (null != res && !("".equals(res))) {
			String[] arr = res.split("\\|");
			if (null != arr && arr.length == 2) {
				// A part that fails to parse leaves -1, because parsing stops at the first
				// failure: "3|x" gives (3, -1) and "x|7" gives (-1, -1).
				int low = -1, high = -1;
				try {
					low = Integer.parseInt(arr[0]);
					high = Integer.parseInt(arr[1]);
				} catch (NumberFormatException e) {
				}
				range = new IntRange(low, high);
			}
		}
		return range;
	}

	/**
	 * The length passed to the native call is the character count of raw_mess. Any exception,
	 * including one from a null raw_mess, and an empty result both come back as null.
	 */
	public static String desEncrypt(String raw_mess, String key) {
		String res = null;
		try {
			res = desEcb(raw_mess, raw_mess.length(), key);
		} catch (Exception e) {
		}
		if (null == res || "".equals(res)) {
			res = null;
		}
		return res;
	}

	/**
	 * There is no catch here, so a null raw_mess throws to the caller. An empty result becomes
	 * null, and any other result is trimmed of surrounding whitespace.
	 */
	public static String decryptMessage(String raw_mess, String key) {
		String res = desDec(raw_mess, raw_mess.length(), key);
		if (null == res || "".equals(res)) {
			res = null;
		} else {
			res = res.trim();
		}
		return res;
	}

	public static String signInitMessage(String raw_mess, int init_enc_index) {
		return SignInitMsg(raw_mess, init_enc_index);
	}

	public static String decryptInitMessage(String enc_mess, int init_enc_index) {
		return DecInitMsg(enc_mess, init_enc_index);
	}

	public static String encryptLocParam(String raw_text, int init_enc_idx) {
		return EncLocParam(raw_text, init_enc_idx);
	}

	public static String decryptLocParam(String encr_text, int init_enc_idx) {
		return DecLocParam(encr_text, init_enc_idx);
	}

	/**
	 * Empty native output is mapped to null; rawSignBeginMessage below returns it unchanged.
	 */
	public static String signBeginMessage(String raw_text, String init_key,
			String phone_imsi) {
		String res = SignBegMsg(raw_text, init_key, phone_imsi);
		if (null == res || "".equals(res)) {
			res = null;
		}
		return res;
	}

	public static String decryptSignBeginMessage(String signed_text,
			String raw_init_key, String phone_imsi) {
		String res = DecSignBegMsg(signed_text, raw_init_key, phone_imsi);
		if (null == res || "".equals(res)) {
			res = null;
		}
		return res;
	}

	/**
	 * 签名起始消息，空结果原样返回
	 */
	public static String rawSignBeginMessage(String raw_text,
			String init_key, String phone_imsi) {
		return SignBegMsg(raw_text, init_key, phone_imsi);
	}

	/**
	 * 解密起始消息签名，空结果原样返回
	 */
	public static String rawDecryptSignBeginMessage(String signed_text,
			String raw_init_key, String phone_imsi) {
		return DecSignBegMsg(signed_text, raw_init_key, phone_imsi);
	}

	public static int initKey() {
		return InitKey();
	}

	public static int getInitEncryptIndex() {
		return getInitEncIndex();
	}

	/**
	 * Expects three "|"-separated parts, handed to ClientRsaKeys in order; any other shape gives
	 * null.
	 */
	public static ClientRsaKeys getClientRsa() {
		ClientRsaKeys res = null;
		String js = createClientRsa();
		if (null != js && !("".equals(js))) {
			String[] arr = js.split("\\|");
			if (null != arr && arr.length == 3) {
				res = new ClientRsaKeys(arr[0], arr[1], arr[2]);
			}
		}
		return res;
	}

	static {
		// Runs once, at class initialisation. If the library cannot be loaded the class fails to
		// initialise and none of these methods can be used.
		System.loadLibrary("usedes");
	}

	/**
	 * Implemented in the native library. The Java names and parameter types must match the native
	 * side, so renaming or retyping any of these breaks the link when it is called.
	 */
	private static native int InitKey();

	private static native int getInitEncIndex();

	private static native String SignBegMsg(String init, String phone,
			String imsi);

	private static native String DecSignBegMsg(String enc, String init,
			String imsi);

	private static native String SignInitMsg(String init, int init_enc_idx);

	private static native String DecInitMsg(String enc, int init_enc_idx);

	private static native String EncLocParam(String init, int init_enc_idx);

	private static native String DecLocParam(String enc, int init_enc_idx);

	private static native String EncTranceParam(String init, String key);

	private static native String DecTranceParam(String enc, String key);

	private static native String SignMsg(String init, String key);

	private static native String DeSignMsg(String enc, String key);

	private static native String getLocalKeyRange();

	private static native String desDec(String raw_mess, int len, String key);

	private static native String desEcb(String raw_mess, int len, String key);

	private static native String rsaEnc(String init);

	private static native String rsaSign(String init);

	private static native String rsaDeSign(String init);

	private static native String createClientRsa();

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, or null if hashing
     * fails.
     */
    public static final String md5Hex(String raw_mess) {
        String res = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        byte buf[];
        try {
            buf = raw_mess.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return res;
        }
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buf);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to int with sign extension, so the mask after the unsigned shift
                // is needed. Byte 0xAB (-85) becomes 0xFFFFFFAB, which shifts and masks to 0xA
                // ('a'); the low nibble then gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
