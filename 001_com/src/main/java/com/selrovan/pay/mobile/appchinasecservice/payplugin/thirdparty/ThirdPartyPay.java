package com.selrovan.pay.mobile.appchinasecservice.payplugin.thirdparty;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.TokenResponse;
import com.selrovan.pay.mobile.protocol.OrderRequest;

/**
 * 第三方（财付通）支付：下单取得令牌后在网页中支付，关闭网页后回调 onPaySuccess。
 */
public abstract class ThirdPartyPay {
	/** 财付通手机支付网关 */
	public static final String PAY_GATE = "https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi";

	protected final Activity activity;
	private final OrderRequest order;

	public ThirdPartyPay(Activity activity, OrderRequest order) {
		this.activity = activity;
		this.order = order;
	}

	public final void pay() {
		PayRequestService.getInstance().sendAccountRequest(activity, order,
				new ProgressDialogCallback(activity, ResourceHelper.getLocalizedString("selrovan_pay_networking")) {
					@Override
					public void onFinish(BaseResponse response) {
						super.onFinish(response);
						if (response.retCode == 0)
							showPayPage(((TokenResponse) response).tpTokenId);
					}
				});
	}

	private void showPayPage(String token) {
		final PayAlertDialog dialog = new PayAlertDialog(activity);
		View layout = ResourceHelper.inflateLayout(activity, "selrovan_pay_web_view");
		WebView webView = (WebView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "id_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(PAY_GATE + "?token_id=" + token + "&bargainor_id=" + PayConfig.getInstance(activity).getBargainorId());
		layout.findViewById(ResourceHelper.getResourceId(activity, "id", "web_view_exitbtn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onPaySuccess();
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	public abstract void onPaySuccess();
}
