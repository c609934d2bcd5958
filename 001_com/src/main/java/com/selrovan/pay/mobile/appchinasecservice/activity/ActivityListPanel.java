/*
 * Connects a StaticListPage to the pay screen. showContent swaps the scrolling first tab for an
 * emptied tab2Layout and turns off exit-on-back, and onClose restores both views and the flag.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.activity.list.StaticListPage;

import java.util.List;

// 活动列表面板
final class ActivityListPanel extends StaticListPage {
	private ActivityListClickListener owner;

	ActivityListPanel(ActivityListClickListener clickListener, Activity context,
                      ViewGroup layout, List list) {
		super(context, layout, list);
		owner = clickListener;
	}

	@Override
	public final void showContent() {
		// exitOnBack is cleared while the panel is open and set again in onClose, so these two
		// methods must stay paired.
		owner.activity.exitOnBack = false;
		owner.activity.tab1Scroll.setVisibility(View.GONE);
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
