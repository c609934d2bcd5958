/*
 * Reads payment settings from a PreferenceStore and parses '#'-separated preference strings into
 * channel objects, lists and maps for the payment pages. One shared instance comes from
 * getInstance, and each public method re-reads its preference on every call. Lookups return null
 * when a key is missing, empty or has no matching entry, while getAlipayConfig returns an object
 * whose fields default to empty strings.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin;

import android.content.Context;

import com.selrovan.pay.mobile.appchinasecservice.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public final class PayConfig {

	private PreferenceStore store = null;

	private static PayConfig instance = null;

	private PayConfig() {
	}
	
	private PayConfig(Context ctx) {
		store = new PreferenceStore(ctx);
	}
	
	/**
	 * The Context is used only on the first call, which builds the store; later calls return the
	 * same instance and ignore their argument.
	 */
	public static synchronized PayConfig getInstance(Context ctx) {
		if(PayConfig.instance == null) {
			PayConfig.instance = new PayConfig(ctx);
		}
		return PayConfig.instance;
	}
	
	/**
	 * Returns prefKey itself when the '#'-separated list stored under it contains payType as a
	 * decimal string, otherwise null; for example a stored "3#7" with payType 7 returns prefKey,
	 * and with payType 4 returns null.
	 */
	private String containsChannelId(String prefKey, int payType) {
		String resultInfo = null;
		String prefValue = this.store.getString(prefKey);
		if (prefValue == null || "".equals(prefValue)) {
			resultInfo = null;
		} else {
			String[] channels = prefValue.split("#");
			for (String cInfo : channels) {
				if (cInfo != null
						&& cInfo.equals(String.valueOf(payType))) {
					resultInfo = prefKey;
					break;
				}
			}
		}
		return resultInfo;
	}
	
	/**
	 * Type 4 reads the unicom list and 5 the telecom list; any other type returns null. Each entry
	 * needs at least three ':'-separated fields, and the first entry whose third field equals the
	 * amount wins: for "a:b:100#c:d:100" and amount 100 the result has name "a", code "b" and
	 * extra "".
	 */
	public UnicomChannel getChannel(int amount, int payType) {
		UnicomChannel channel = new UnicomChannel(this);
		String prefValue = null;
		if (4 == payType) {
			prefValue = this.store.getString("huajian_unicom_pay");
		} else if (5 == payType) {
			prefValue = this.store.getString("huajian_telecom_pay");
		} 
		if (prefValue == null || "".equals(prefValue)) {
			return null;

		} else {
			// entries are separated by '#', each entry is name:code:id:extra
			String[] channel_list = prefValue.split("#");
			for (String cInfo : channel_list) {
				String[] cs = cInfo.split(":");
				String cName = cs[0];
				String cCode = cs[1];
				String channelId = cs[2];
				String channelExtra = cs.length > 3 ? cs[3] : "";
				if (channelId != null && channelId.equals(String.valueOf(amount))) {
					channel.channelName = cName;
					channel.channelCode = cCode;
					channel.channelId = channelId;
					channel.channelExtra = channelExtra;
					return channel;
				}
			}
		}
		return null;
	}

	public String getBargainorId() {
		return this.store.getString("bargainor_id");
	}


	/**
	 * Returns null rather than an empty list when the key is missing or empty; otherwise one
	 * element per '#'-separated piece, with trailing empty pieces dropped by String.split.
	 */
	public ArrayList getStringList(String key) {
		ArrayList<String> dataArray = null;
		String dataStr = this.store.getString(key);
		if (dataStr != null && !"".equals(dataStr)) {
			dataArray = new ArrayList<String>();
			String[] msgs = dataStr.split("#");
			for (String msg : msgs) {
				dataArray.add(msg);
			}
		}
		return dataArray;
	}

	/**
	 * Maps 0, 1 and 2 to the mobile, unicom and telecom labels for each list whose entries include
	 * channelId; the TreeMap keeps that key order, and null is returned when none match.
	 */
	public Map getPayTypes(int channelId) {
		Map<Integer, String> payTypes = new TreeMap();
		String inShenzhou = containsChannelId(
				"shenzhoufu_pay_szx", channelId);

		String toUnicom = containsChannelId(
				"shenzhoufu_pay_unicom", channelId);
		String toTelecom = containsChannelId(
				"shenzhoufu_pay_telecom", channelId);

		if (inShenzhou != null && !"".equals(inShenzhou)) {
			payTypes.put(0, "移动");
		}
		
		if (toUnicom != null && !"".equals(toUnicom)) {
			payTypes.put(1, "联通");
		}
		
		if (toTelecom != null && !"".equals(toTelecom)) {
			payTypes.put(2, "电信");
		}
		
		if (payTypes.isEmpty()) {
			return null;
		}
		return payTypes;
	}

	public LiandongChannel getLiandongChannel(int channelId) {
		String prefValue = this.store.getString("liandong_pay");
		if (prefValue == null || "".equals(prefValue)) {
			return null;
		} else {
			String[] channel_list = prefValue.split("#");
			for (String cInfo : channel_list) {
				String[] cs = cInfo.split(":");
				String cName = cs[0];
				String cCode = cs[1];
				String idstr = cs[2];
				if (idstr != null && idstr.equals(String.valueOf(channelId))) {
					LiandongChannel channel = new LiandongChannel(
							this);
					channel.channelName = cName;
					channel.channelCode = cCode;
					channel.channelId = idstr;

					return channel;
				}

			}
		}
		return null;
	}

	public String getLiandongSendNum() {
		return this.store.getString("liandong_send_num");
	}

	public AlipayConfig getAlipayConfig() {
		AlipayConfig ac = new AlipayConfig(this);
		ac.partner = this.store.getStringWithDefault("ali_partner", "");
		ac.seller = this.store.getStringWithDefault("ali_seller", "");
		ac.rsaPrivateKey = this.store.getStringWithDefault(
				"ali_rsa_private", "");
		ac.alipayPublicKey = this.store.getStringWithDefault(
				"ali_alipay_public", "");
		return ac;
	}


}
