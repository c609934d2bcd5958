package com.selrovan.pay.mobile.appchinasecservice.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.download.NetworkRequester;
import com.selrovan.pay.mobile.appchinasecservice.download.SignedResponse;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.protocol.KeyExchangeRequest;

import java.util.Hashtable;

/**
 * 
 * *功能描述：发送一个请求：签名、发送、验签、解析，结果交给回调
 */
final class PayRequestTask extends AsyncTask<Void, Void, Boolean> {
	/** 出错（而非服务器拒绝）时返回的命令字：不带签名 */
	private static final int UNSIGNED_COMMAND = 32768;

	final RequestParams holder;

	PayRequestTask(PayRequestService service, RequestParams holder) {
		this.holder = holder;
	}

	final void execute() {
		super.execute();
	}

	@Override
	protected final void onPreExecute() {
		holder.callback.onStart();
	}

	// 返回 true 表示收到并通过验签的响应
	@Override
	protected final Boolean doInBackground(Void... params) {
		try {
			String json = holder.request.toJsonString();
			Hashtable headers = new Hashtable();
			// 密钥交换在会话密钥之前，不带会话密钥签名
			String key = holder.request instanceof KeyExchangeRequest ? "" : PayActivity.desKey;
			headers.put("Body-Sign", DesProxy.md5Hex(key + json + key));

			SignedResponse response = new NetworkRequester(holder.context).request(holder.serviceType, json, headers,
					holder.request.commandId);
			if (response == null || response.getBody() == null) {
				return false;
			}
			BaseResponse header = new BaseResponse();
			header.parse(response.getBody());
			if (header.commandId != UNSIGNED_COMMAND) {
				response.setMode(header.commandId);
				if (!response.verify(PayActivity.desKey)) {
					return false;
				}
			}
			holder.parser.parse(response.getBody());
			if (header.commandId == UNSIGNED_COMMAND) {
				// 未验签的响应只作为错误，不缓存其鉴权码
				if (holder.parser.retCode == 0)
					holder.parser.retCode = -1;
			} else if (!TextUtils.isEmpty(holder.parser.tokenId)) {
				PayActivity.cachedSignData = holder.parser.tokenId;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			holder.parser.retCode = -1;
			return false;
		}
	}

	@Override
	protected final void onPostExecute(Boolean received) {
		if (received || !(holder.context instanceof Activity) || ((Activity) holder.context).isFinishing()) {
			holder.callback.onFinish(holder.parser);
			return;
		}
		// 网络或验签失败：提示后交给回调（retCode 仍为 -1）
		new AlertDialog.Builder(holder.context)
				.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"))
				.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_network_unconnent"))
				.setCancelable(false)
				.setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new AlertClickListener(this))
				.show();
	}
}
