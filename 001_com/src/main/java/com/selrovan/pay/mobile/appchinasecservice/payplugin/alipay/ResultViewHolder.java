/*
 * Holds three text views (title, subtitle, amount) and a reference to the owning AlipayPayBase.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.widget.TextView;

final class ResultViewHolder {
	TextView titleView, subtitleView, amountView;
	/**
	 * 创建ResultViewHolder对象。
	 * @param owner 拥有者
	 */
	ResultViewHolder(AlipayPayBase owner) {
		this.owner=owner;
	}
	private AlipayPayBase owner;
 
}
