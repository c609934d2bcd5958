/*
 * Holds one process-wide set of client and server key strings, a device value and a key sequence
 * number. They are persisted as a JSON object encrypted with StringCipher. saveToStorage writes
 * that blob to the private app file ".selrovan", or to .selrovan/.userflag on external storage
 * when useExternalStorage is set; loadFromStorage reads it back through DeviceInfo, decrypts it
 * and fills the fields. Setters change memory only, so saveToStorage must be called to keep
 * changes. clear wipes memory and deleteStoredFile removes the file.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import lib.crypto.util.StringCipher;

import org.json.JSONObject;

/**
 * 
 * *功能描述：密钥存储类
 */
public final class PayKeyStore {

	private static PayKeyStore instance = null;

	private String clientPrivateKey;
	private String clientModulusKey;
	private String servModulusKey;
	private String servPublicKey;
	private String deviceDc;
	/**
	 * -1 means no sequence; saveToStorage leaves out the key_seq entry while the value is
	 * negative.
	 */
	private int keySeq = -1;
	/**
	 * Chooses between the external and app-private locations in every load, save and delete.
	 */
	private boolean useExternalStorage = false;

	private PayKeyStore() {
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized PayKeyStore getInstance() {
		if (instance == null) {
			instance = new PayKeyStore();
		}
		return instance;
	}

	public final void setKeySeq(int keySeq) {
		this.keySeq = keySeq;
	}

	/**
	 * Fields are overwritten only for keys that are present and non-null in the stored JSON;
	 * absent entries keep their in-memory values. Decryption and parse errors are swallowed,
	 * leaving whatever fields were set before the failure.
	 */
	public final void loadFromStorage(Context context) {
		String key = null;
		if (useExternalStorage) {
			key = DeviceInfo.readUserFlag();
		} else {
			key = DeviceInfo.readAppFile(context);
		}

		// With no stored data (null or empty) the store is left unchanged.
		if (key != null && !key.equals("")) {
			try {
				key = StringCipher.decrypt(key);
				JSONObject json = new JSONObject(key);
				// These key names must match the ones saveToStorage writes, or data saved earlier
				// stops loading.
				if (!json.isNull("key_seq"))
					this.keySeq = json.getInt("key_seq");
				if (!json.isNull("device_dc"))
					this.deviceDc = json.getString("device_dc");
				if (!json.isNull("serv_publickey"))
					this.servPublicKey = json
							.getString("serv_publickey");
				if (!json.isNull("serv_modulekey"))
					this.servModulusKey = json
							.getString("serv_modulekey");
				if (!json.isNull("client_privatekey"))
					this.clientPrivateKey = json
							.getString("client_privatekey");
				if (!json.isNull("client_modulekey"))
					this.clientModulusKey = json
							.getString("client_modulekey");
			} catch (Exception e) {
				e.toString();
			}
		}
	}

	public final void setDeviceDc(String deviceDc) {
		this.deviceDc = deviceDc;
	}

	/**
	 * Resets memory only; the stored file remains until deleteStoredFile is called.
	 */
	public final void clear() {
		this.keySeq = -1;
		this.deviceDc = null;
		this.servPublicKey = null;
		this.servModulusKey = null;
		this.clientPrivateKey = null;
		this.clientModulusKey = null;
	}

	/**
	 * If external storage is not mounted nothing is deleted, and the result of delete is ignored.
	 */
	public final void deleteStoredFile(Context context) {
		if (useExternalStorage) {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				File sdDir = null;
				sdDir = Environment.getExternalStorageDirectory();
				File fName = new File(sdDir.getAbsolutePath() + File.separator
						+ ".selrovan" + File.separator
						+ ".userflag");
				if (fName.exists())
					fName.delete();
			}
		} else {
			context.deleteFile(".selrovan");
		}

	}

	public final void saveToStorage(Context context) {
		try {
			JSONObject json = new JSONObject();
			// Empty strings and a negative sequence are left out. A later load of this file
			// therefore keeps the current values of those fields instead of blanking them.
			if (this.keySeq >= 0)
				json.put("key_seq", this.keySeq);
			if (!TextUtils.isEmpty(this.deviceDc))
				json.put("device_dc", this.deviceDc);
			if (!TextUtils.isEmpty(this.servPublicKey))
				json.put("serv_publickey", this.servPublicKey);
			if (!TextUtils.isEmpty(this.servModulusKey))
				json.put("serv_modulekey", this.servModulusKey);
			if (!TextUtils.isEmpty(this.clientPrivateKey))
				json.put("client_privatekey",
						this.clientPrivateKey);
			if (!TextUtils.isEmpty(this.clientModulusKey))
				json.put("client_modulekey",
						this.clientModulusKey);
			if (json.toString() == null)
				return;
			String key = StringCipher.encrypt(json.toString());

			// When external storage is not mounted, the save is skipped without notice.
			if (useExternalStorage) {
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					File sdDir = null;
					sdDir = Environment.getExternalStorageDirectory();
					File dirName = new File(sdDir.getAbsolutePath()
							+ File.separator + ".selrovan");

					File fName = new File(sdDir.getAbsolutePath()
							+ File.separator + ".selrovan"
							+ File.separator + ".userflag");
					// Creates the folder and file on first save; FileOutputStream then replaces
					// any existing content.
					if (!dirName.exists()) {
						dirName.mkdir();
						fName.createNewFile();
					} else {
						if (!fName.exists()) {
							fName.createNewFile();
						}
					}
					FileOutputStream out = new FileOutputStream(fName);
					out.write(key.getBytes());
					out.close();
				}
			} else {
				// MODE_PRIVATE replaces the previous file contents on each save.
				FileOutputStream out = context.openFileOutput(
						".selrovan",
						Context.MODE_PRIVATE);
				out.write(key.getBytes());
				out.close();
			}

		} catch (Exception e) {
			// Any I/O, JSON or cipher failure ends the save without notice.
			e.toString();
		}
	}

	public final void setServPublicKey(String servPublicKey) {
		this.servPublicKey = servPublicKey;
	}

	public final int getKeySeq() {
		return this.keySeq;
	}

	public final void setServModulusKey(String servModulusKey) {
		this.servModulusKey = servModulusKey;
	}

	public final String getDeviceDc() {
		return this.deviceDc;
	}

	public final void setClientPrivateKey(String clientPrivateKey) {
		this.clientPrivateKey = clientPrivateKey;
	}

	public final String getServPublicKey() {
		return this.servPublicKey;
	}

	public final void setClientModulusKey(String clientModulusKey) {
		this.clientModulusKey = clientModulusKey;
	}

	public final String getServModulusKey() {
		return this.servModulusKey;
	}

	public final String getClientPrivateKey() {
		return this.clientPrivateKey;
	}

	public final String getClientModulusKey() {
		return this.clientModulusKey;
	}

}
