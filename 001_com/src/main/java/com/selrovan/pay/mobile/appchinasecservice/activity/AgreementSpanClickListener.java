/*
 * Clickable text span that acts on its action string. "useractive" records event 8 and starts
 * activation, while "usercharge" and "quickcharge" open a fresh MainChargePage in main2Container.
 * Any other string does nothing.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.selrovan.pay.statistics.Statistics;

// 服务协议Span监听
final class AgreementSpanClickListener extends ClickableSpan {
	final PayActivity activity;
	private String action;

	AgreementSpanClickListener(PayActivity activity, String action) {
		super();
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void onClick(View widget) {
		if ("useractive".equals(action)) {
			Statistics.getInstance(activity).recordEvent(8, "");
			new AgreementVerifyCallback(this, activity).showActivation();
		} else if ("usercharge".equals(action) || "quickcharge".equals(action)) {
			// Quick charge needs an activated user; without activation a warning dialog replaces
			// the charge page and no event is recorded.
			if ("quickcharge".equals(action) && !PayActivity.isActivated) {
				PayActivity.showYydWarnDialog(activity);
			} else {
				Statistics.getInstance(activity).recordEvent(9, "");
				// Clearing hasPresetAmount means the new charge page opens without a preset
				// amount.
				activity.hasPresetAmount = false;
				activity.chargePage = new MainChargePage(activity, activity.main2Container, null);
				activity.chargePage.show();
			}
		}
	}
}
