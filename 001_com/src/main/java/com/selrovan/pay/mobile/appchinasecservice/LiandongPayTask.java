/*
 * Reports a finished payment back to ChargePage. The panel is closed first, then onLiandongResult
 * receives the page's current liandongState.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.LiandongChannel;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.liandong.LiandongPayBase;

final class LiandongPayTask extends LiandongPayBase {
	private ChargePage owner;

	LiandongPayTask(ChargePage owner, PayActivity activity, LiandongChannel channel, String channelParams) {
		super(activity, channel, channelParams);
		this.owner = owner;
	}

	@Override
	public final void onPayFinished() {
		owner.closePanel();
		// The state is read from the page at call time, not passed in by the base class.
		owner.onLiandongResult(owner.liandongState);
	}

}
