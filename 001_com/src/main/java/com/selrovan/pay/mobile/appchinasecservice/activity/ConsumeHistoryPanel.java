/*
 * Connects a ConsumeHistoryPage to the pay screen. showContent hides the first tab and shows an
 * emptied tab2Layout with exit-on-back off, and onClose reverses both.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.activity.list.ConsumeHistoryPage;

// 消费记录面板
final class ConsumeHistoryPanel extends ConsumeHistoryPage {
	private ConsumeHistoryClickListener owner;

	ConsumeHistoryPanel(ConsumeHistoryClickListener clickListener,
                         Activity activity, ViewGroup layout) {
		super(activity, layout);
		owner = clickListener;
	}

	@Override
	public final void showContent() {
		owner.activity.exitOnBack = false;
		owner.activity.tab1Scroll.setVisibility(View.GONE);
		// ActivityListPanel also fills tab2Layout, so this clears whatever that panel left there.
		owner.activity.tab2Layout.removeAllViews();
		owner.activity.tab2Layout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onClose() {
		owner.activity.exitOnBack = true;
		owner.activity.tab1Scroll.setVisibility(View.VISIBLE);
		owner.activity.tab2Layout.setVisibility(View.GONE);
	}
}
