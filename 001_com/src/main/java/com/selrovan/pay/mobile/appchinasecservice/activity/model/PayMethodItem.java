package com.selrovan.pay.mobile.appchinasecservice.activity.model;

/**
 * 支付方式网格中的一项
 */
public final class PayMethodItem {
	public String payType;
	public String name;
	public String discount;

	public PayMethodItem(String payType, String name, String discount) {
		this.payType = payType;
		this.name = name;
		this.discount = discount;
	}
}
