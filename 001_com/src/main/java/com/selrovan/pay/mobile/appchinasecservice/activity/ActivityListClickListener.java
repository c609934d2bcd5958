/*
 * Handles a tap that opens the activity list: it hides the info view if it is showing, then builds
 * an ActivityListPanel over tab2Layout from the current order's activity list.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;

// Action：打开列表面板
final class ActivityListClickListener implements android.view.View.OnClickListener {
	final PayActivity activity;

	ActivityListClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.cpInfoView.getVisibility() == View.VISIBLE) {
			activity.cpInfoView.setVisibility(View.GONE);
			// In PayHandler, message 4 hides cpInfoView, so a pending one is dropped once the view
			// is already hidden.
			activity.innerHandler.removeMessages(4);
		}

		new ActivityListPanel(this, activity, activity.tab2Layout,
				activity.order.activityList).start();
	}
}
