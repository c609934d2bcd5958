/*
 * Runs a payment session from the controller. startPay creates a new session key, collects device
 * data and sends a client init request; handleInitResponse, checkVersion, verifyUser and
 * sendAuthRequest are later steps, each sending a passport request through PayRequestService with
 * a callback object that holds this controller. The flow therefore moves forward through
 * callbacks, not return values. Shared state lives in userId, channelId, sessionKey, cfgVersion
 * and authState, plus the static PayActivity.desKey, which startPay sets and PayCleanupListener
 * clears after queryOrder. checkKeyAndPay is the entry point: it either sends a key exchange first
 * or goes straight to startPay.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrovan.pay.mobile.message.ServerConfigResponse;
import com.selrovan.pay.mobile.protocol.AuthRequest;
import com.selrovan.pay.mobile.protocol.ChannelRequest;
import com.selrovan.pay.mobile.protocol.ClientInitRequest;
import com.selrovan.pay.mobile.protocol.ConfigRequest;
import com.selrovan.pay.mobile.protocol.EmptyRequest;
import com.selrovan.pay.mobile.protocol.KeyExchangeRequest;
import com.selrovan.pay.mobile.protocol.UserTypeRequest;
import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.ClientRsaKeys;
import com.selrovan.pay.mobile.appchinasecservice.utils.ConfigRangeChecker;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.IntRange;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayKeyStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayPreferences;
import com.selrovan.pay.mobile.appchinasecservice.utils.PreferenceStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.RandomCodeGenerator;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

import java.util.List;

public final class PayController {
	private PayPreferences preferences;
	/**
	 * Help content version read from the HelpInfo store; it defaults to 1.0 when the read throws
	 * and becomes 0.0 when the store returns null.
	 */
	private String helpVersion;
	
	/**
	 * 手机客户端支付的 Activity 界面
	 */
	PayActivity activity;
	
	/**
	 * Set from the init reply's uiVersion. When not empty, checkVersion uses it in place of the
	 * passed channel version.
	 */
	String channelId;
	
	/**
	 * Local config version, replaced by the server's when the two differ and the server's is not
	 * empty.
	 */
	String cfgVersion;
	
	/**
	 * Set from the init reply's uiChnlVersion and passed to checkVersion as the channel version.
	 */
	String sessionKey;
	/**
	 * 用户名
	 */
	String userId;
	
	/**
	 * Also copied into the static PayActivity.subChannel.
	 */
	String subChannel;
	
	/**
	 * 验证登录方式
	 */
	private int authState;
	
	private int cachedStatus = -1;
	/**
	 * 判断现在使用的app是service还是plug
	 */
	boolean isServiceApp = true;
	
	/**
	 * Default preference store that holds CfgVersion and the cache flag. It is cleared when the
	 * stored device record no longer matches this device.
	 */
	PreferenceStore cfgStore;
	/**
	 * Store named selrovan_pay_tmpkeyfile; it holds the user_id used by type-8 authentication.
	 */
	PreferenceStore keyStore;
	private PreferenceStore helpStore;
	
	/**
	 * When not empty, sendAuthRequest encrypts it with the session key and adds it to the auth
	 * request.
	 */
	public String password;

	/**
	 * Opens the three preference stores and reads the help version.
	 */
	public PayController(PayActivity activity) {
		this.activity = activity;
		this.cfgStore = new PreferenceStore(activity);
		this.helpStore = new PreferenceStore(activity, "HelpInfo");
		this.preferences = PayPreferences.getInstance();
		this.keyStore = new PreferenceStore(this.activity, "selrovan_pay_tmpkeyfile");
		
		String helpVersion;
		try {
			helpVersion = helpStore.getStringWithDefault("help_version", "1.0");
		} catch (Exception ignored) {
			helpVersion = "1.0";
		}
		this.helpVersion = helpVersion == null ? "0.0" : helpVersion;
	}

	final void startPay(PayResultCallback callback, boolean checkVersion) {
		// 生成会话密钥
		PayActivity.desKey = RandomCodeGenerator.randomCode();

		ClientInitRequest req = new ClientInitRequest();
		// The device fingerprint is sent as the client name.
		req.setClientName(DeviceInfo.getDeviceFingerprint(activity));
		
		String keyInBase64 = PayKeyStore.getInstance().getServPublicKey();
		String modInBase64 = PayKeyStore.getInstance().getServModulusKey();
		
		// The new session key is wrapped with the server public key and modulus from PayKeyStore
		// and sent as the request's temp key.
		req.setTempKey(DesProxy.rawSignBeginMessage(PayActivity.desKey, keyInBase64, modInBase64));

		com.selrovan.pay.mobile.model.DeviceInfo params = new com.selrovan.pay.mobile.model.DeviceInfo();
		params.uiChannelId = activity.acid;

		
		// A stored device record that is missing or throws on read counts as empty.
		String deviceDc = "";
		try {
			deviceDc = PayKeyStore.getInstance().getDeviceDc();
		} catch (Exception ignored) {
		}
		
		// With no stored record, the full device profile is sent as 11 parameters and authState
		// becomes 1. The IMSI is encrypted with the session key, and a missing subscriber id is
		// sent as the fixed text NOIMSI.
		if (TextUtils.isEmpty(deviceDc)) {
			if (TextUtils.isEmpty(DeviceInfo.getSubscriberId(activity))) {
				params.imsi = DesProxy.desEncrypt("NOIMSI", PayActivity.desKey);
			} else {
				params.imsi = DesProxy.desEncrypt(DeviceInfo.getSubscriberId(activity), PayActivity.desKey);
			}
			params.terminalType = "1";
			params.resolution = DeviceInfo.getScreenSize(activity);
			params.osVersion = DeviceInfo.getOsVersion();
			params.model = DeviceInfo.getDeviceModel();
			params.imei = DeviceInfo.getImei(activity);
			params.androidId = DeviceInfo.getAndroidId(activity);
			params.macId = DeviceInfo.getMacAddress(activity);
			req.setParamNum(11);
			authState = 1;
		} else {
			// The stored record is split on "|". Two parts match only when the device has no
			// subscriber id and the first part equals its fingerprint. Three parts match only when
			// the first two equal the fingerprint and the subscriber id. Any other count never
			// matches.
			String[] dca = deviceDc.split("\\|");
			boolean deviceDcSameFlag = false;
			if (dca.length == 2) {
				if (TextUtils.isEmpty(DeviceInfo.getSubscriberId(activity))
						&& DeviceInfo.getDeviceFingerprint(activity).equals(dca[0])) {
					deviceDcSameFlag = true;
				}
			} else if (dca.length == 3) {
				if (!TextUtils.isEmpty(DeviceInfo.getSubscriberId(activity))
						&& dca[0].equals(DeviceInfo.getDeviceFingerprint(activity))
						&& dca[1].equals(DeviceInfo.getSubscriberId(activity))) {
					deviceDcSameFlag = true;
				}
			}

			// On a mismatch the stored record is erased and saved, cfgStore is cleared, and the
			// full profile is sent with authState 3, so verifyUser later stores userId and
			// sendAuthRequest uses type 8.
			if (!deviceDcSameFlag) {
				PayKeyStore.getInstance().setDeviceDc("");
				PayKeyStore.getInstance().saveToStorage(activity);
				cfgStore.clear();
				if (TextUtils.isEmpty(DeviceInfo.getSubscriberId(activity))) {
					params.imsi = DesProxy.desEncrypt("NOIMSI", PayActivity.desKey);
				} else {
					params.imsi = DesProxy.desEncrypt(DeviceInfo.getSubscriberId(activity), PayActivity.desKey);
				}
				params.terminalType = "1";
				params.resolution = DeviceInfo.getScreenSize(activity);
				params.osVersion = DeviceInfo.getOsVersion();
				params.uiChannelId = activity.acid;
				params.model = DeviceInfo.getDeviceModel();
				params.imei = DeviceInfo.getImei(activity);
				params.androidId = DeviceInfo.getAndroidId(activity);
				params.macId = DeviceInfo.getMacAddress(activity);
				req.setParamNum(11);
				authState = 3;
			} else {
				// On a match only 3 parameters are sent with authState 2, which lets verifyUser go
				// straight to the auth request even without a userId.
				req.setParamNum(3);
				authState = 2;
			}
		}
		// The OS type and smsc are set on every path.
		params.osType = "2";
		params.smsc = "0";
        try {
        	String clientVersion;
        	String pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
        	// The package name chooses the client version string and isServiceApp. If the lookup
        	// throws, clientVersion stays unset and isServiceApp keeps its value.
        	if ("com.selrovan.pay.mobile.appchinasecservice".equals(pkg)) {
        		isServiceApp = true;
        		clientVersion = "AndroidService_3.1.30";
        	} else {
        		isServiceApp = false;
        		clientVersion = "AndroidPlug_3.1.30";
        	}
        	params.clientVersion = clientVersion;
        } catch (PackageManager.NameNotFoundException e) {
        	e.toString();
        }
        
		// The reply goes to UpdateResponseCallback together with the checkVersion flag and the
		// caller's callback.
		req.setParams(params);
		PayRequestService.getInstance().sendPassportRequest(activity,
				req, new UpdateResponseCallback(this, checkVersion, callback));
	}

	/**
	 * 处理初始化响应，配置版本变化时先请求新配置
	 */
	static void handleInitResponse(PayController controller, ServerConfigResponse response, PayResultCallback callback) {
		// Copies the ids and versions from the init reply; channelId takes uiVersion and
		// sessionKey takes uiChnlVersion.
		controller.userId = response.userId;
		controller.subChannel = response.subChannel;
		PayActivity.subChannel = controller.subChannel;
		controller.channelId = response.uiVersion;
		controller.sessionKey = response.uiChnlVersion;
		// When the cache flag is stored, cfgStore is wiped and only the flag is put back. This
		// drops any saved CfgVersion, so the comparison below starts from the 1.0 default.
		if ("local_cache_flag".equals(controller.cfgStore.getString("local_cache_flag"))) {
			controller.cfgStore.clear();
			controller.cfgStore.putString("local_cache_flag", "local_cache_flag");
		}
		String newCfgVersion = response.cfgVersion;
		String localCfgVersion = "1.0";
		try {
			localCfgVersion = controller.cfgStore.getStringWithDefault("CfgVersion", "1.0");
		} catch (Exception ignored) {
		}
		controller.cfgVersion = localCfgVersion;
		// A config request goes out only when the server sends a non-empty version that differs
		// from the local one. For example, local 1.0 and server 1.2 fetch config 1.2, while an
		// empty server value goes straight to checkVersion.
		if (!controller.cfgVersion.equals(newCfgVersion) && !TextUtils.isEmpty(newCfgVersion)) {
			controller.cfgVersion = response.cfgVersion;
			ConfigRequest cfgReq = new ConfigRequest();
			cfgReq.setCfgVersion(controller.cfgVersion);
			PayRequestService.getInstance().sendPassportRequest(controller.activity, cfgReq,
					new ConfigLoadCallback(controller, callback));
		} else {
			controller.checkVersion(controller.channelId, controller.sessionKey, callback);
		}
	}

	/**
	 * 后台保存渠道配置
	 */
	static void saveChannelConfig(PayController controller, String channelVersion, PayResultCallback callback, List list) {
		// Deletes the stored title images, then downloads the channel icons in a background task
		// that carries the channel version and the callback.
		PayPreferences.getInstance();
		PayPreferences.deleteTitleImages();
		new ChannelIconDownloadTask(controller, controller.activity, list, channelVersion, callback).execute();
	}

	/**
	 * 显示客户端更新提示，强制更新时不可取消
	 */
	static void showUpdateDialog(PayController controller, String updateUrl, String message, boolean forceUpdate,
			PayResultCallback callback, ServerConfigResponse response, boolean checkVersion) {
		// The positive button starts the update download. A non-forced update adds a cancel button
		// handled by UpdateDeclineListener; a forced one has no cancel button and cannot be
		// cancelled.
		AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity);
		builder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_update"));
		builder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
		builder.setMessage(message);
		builder.setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"),
				new UpdateDownloadListener(controller, updateUrl, callback));
		if (!forceUpdate) {
			builder.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_cancel"),
					new UpdateDeclineListener(controller, callback, response, checkVersion));
		} else {
			builder.setCancelable(false);
		}
		builder.create().show();
	}

	final void checkVersion(String channelId, String channelVersion, PayResultCallback callback) {
		// 更新配置
		if (TextUtils.isEmpty(channelId)) {
			PayConfig.getInstance().setChannel("general");
		} else {
			channelVersion = channelId;
		}

		String cfgVersion = PayPreferences.getUiConfigVersion();
		// Saved preferences are cleared and the channel map is fetched again when no UI config
		// version is stored or it differs. For example, a stored version 5 against channel 6 sends
		// a ChannelRequest; equal values move on to verifyUser.
		if (TextUtils.isEmpty(cfgVersion) || !channelVersion.equals(cfgVersion)) {
			PayPreferences.clearPreferences();

			ChannelRequest chnReq = new ChannelRequest();
			chnReq.setChannelId(PayConfig.getInstance().getChannel());
			PayRequestService.getInstance().sendPassportRequest(activity, chnReq,
					new ConfigMapCallback(this, channelVersion, callback));
		} else {
			// 检查用户信息
			verifyUser(callback);
		}
	}

	final void verifyUser(PayResultCallback callback) {
		// Three outcomes are possible. Outside state 2 and without a userId, it asks the server
		// for the user type and sets state 1. In any state other than 1 and 3, it authenticates
		// directly. Otherwise it saves userId as user_id, moves to state 3 and authenticates.
		if (2 != authState && TextUtils.isEmpty(userId)) {
			authState = 1;
			UserTypeRequest userFind = new UserTypeRequest();
			userFind.resetUserType();
			userFind.resetParamNum();
			PayRequestService.getInstance().sendPassportRequest(activity,
					userFind, new UserInfoCallback(this, callback));
		} else if (1 != authState && 3 != authState) {
			sendAuthRequest(callback);
		} else {
			keyStore.putString("user_id", userId);
			authState = 3;
			sendAuthRequest(callback);
		}
	}

	final void sendAuthRequest(PayResultCallback callback) {
		// 再次鉴权
		AuthRequest authReq = new AuthRequest();
		String dc = "";
		try {
			dc = PayKeyStore.getInstance().getDeviceDc();
		} catch (Exception ignored) {
		}

		// A stored device record gives auth type 5, with its last part (the second of two or the
		// third of three) encrypted as the auth name.
		if (!TextUtils.isEmpty(dc)) {
			String imsi = null;
			if (!TextUtils.isEmpty(dc)) {
				String[] dca = dc.split("\\|");
				if (2 == dca.length) {
					imsi = dca[1];
				} else if (3 == dca.length) {
					imsi = dca[2];
				}
			}

			authReq.setAuthType(5);
			authReq.setAuthName(DesProxy.desEncrypt(imsi, PayActivity.desKey));
		} else if (3 == authState) {
			authReq.setAuthType(8);
			String userId = "";
			try {
				userId = keyStore.getStringWithDefault("user_id", "");
			} catch (Exception ignored) {
			}

			authReq.setAuthName(userId);
		}
		if (!TextUtils.isEmpty(password))
			authReq.setPassword(DesProxy.desEncrypt(password, PayActivity.desKey));
		// The reply goes to AuthResultHandler with the caller's callback.
		PayRequestService.getInstance().sendPassportRequest(activity, authReq, new AuthResultHandler(this, callback));
	}	
	
	public final void queryOrder() {
		// Sends an empty request; its listener sets the session key to null once any reply
		// arrives.
		EmptyRequest finishReq = new EmptyRequest();
		PayRequestService.getInstance().sendPassportRequest(activity,
				finishReq, new PayCleanupListener(this));
	}	
	
	public final void showPasswordDialog(PayResultCallback callback) {
		activity.getLayoutInflater();
		// Builds a non-cancelable dialog from the confirm-password layout. The sure button hands
		// the field to PasswordConfirmListener, and the back button goes to ErrorDismissListener,
		// each with the callback.
		View layout = ResourceHelper.inflateLayout(activity, "selrovan_pay_confirm_loginpwd");
		EditText passwordET = (EditText)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "et_pwd"));
		//创建自定义布局的dialog
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"));
		dialog.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
		dialog.setView(layout);
		dialog.setCancelable(false);
		dialog.setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new PasswordConfirmListener(this, passwordET, callback));
		dialog.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_back"), new ErrorDismissListener(this, dialog, callback));
		dialog.create().show();
	}

	public final void checkKeyAndPay(PayResultCallback callback) {
		// When the config range check passes, the session starts at startPay with version checking
		// on. Otherwise a key exchange request goes first, carrying the device fingerprint, the
		// initial encryption index, the local key index range, the client RSA public key and
		// modulus, and the client version.
		boolean seq = ConfigRangeChecker.isConfigInRange();
		if (!seq) {
			int encIndex = DesProxy.getInitEncryptIndex();
			String desc = DeviceInfo.getDeviceFingerprint(activity);
			IntRange indexRange = DesProxy.parseLocalKeyRange();
			int left = indexRange.getMin();
			int right = indexRange.getMax();
			ClientRsaKeys clientRsa = DesProxy.getClientRsa();
			String keyInBase64 = clientRsa.getPublicKey();
			String modulusInBase64 = clientRsa.getModulusKey();
			try {
				String clientVersion;
				String pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
				// On this path only the plug branch changes isServiceApp.
				if ("com.selrovan.pay.mobile.appchinasecservice".equals(pkg)) {
					clientVersion = "AndroidService_3.1.30";
				} else {
					isServiceApp = false;
					clientVersion = "AndroidPlug_3.1.30";
				}
				KeyExchangeRequest verifyKeyMsg = new KeyExchangeRequest(desc, encIndex, left, right,
						keyInBase64, modulusInBase64, clientVersion);
				// VersionCheckCallback receives the client RSA keys along with the callback.
				PayRequestService.getInstance().sendPassportRequest(activity, verifyKeyMsg,
						new VersionCheckCallback(this, callback, clientRsa));
			} catch (PackageManager.NameNotFoundException e) {
				toString();
			}
		} else {
			startPay(callback, true);
		}
	}
}
