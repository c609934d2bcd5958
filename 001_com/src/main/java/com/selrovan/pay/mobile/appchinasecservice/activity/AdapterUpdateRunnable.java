/*
 * Runnable that installs a prepared PayGridAdapter on the pay grid and scrolls the first tab back
 * to its top.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import com.selrovan.pay.mobile.appchinasecservice.adapter.PayGridAdapter;

// Action：更新界面
final class AdapterUpdateRunnable implements Runnable {
	private PayActivity activity;

	private final PayGridAdapter adapter;

	AdapterUpdateRunnable(PayActivity activity, PayGridAdapter pagerAdapter) {
		this.activity = activity;
		adapter = pagerAdapter;
	}

	@Override
	public final void run() {
		activity.payGrid.setAdapter(adapter);
		// Resetting the scroll makes the new grid show from its first row instead of the old
		// position.
		activity.tab1Scroll.scrollTo(0, 0);
	}
}
