package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

/**
 * 支付宝订单信息
 */
public final class AlipayOrderInfo {
	public String subject;
	public String body;
	public String price;
	public String ext;
}
