package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.activity.list.StaticListPage;

import java.util.List;

// 静态列表回调
final class ListPanelCallback extends StaticListPage {
	private ActivityListClickListener owner;

	ListPanelCallback(ActivityListClickListener clickListener, Activity context,
                      ViewGroup layout, List list) {
		super(context, layout, list);
		owner = clickListener;
	}

	@Override
	public final void loadFirstPage() {
		owner.activity.exitOnBack = false;
		owner.activity.tab1Scroll.setVisibility(View.GONE);
		owner.activity.tab2Layout.removeAllViews();
		owner.activity.tab2Layout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void loadNextPage() {
		owner.activity.exitOnBack = true;
		owner.activity.tab1Scroll.setVisibility(View.VISIBLE);
		owner.activity.tab2Layout.setVisibility(View.GONE);
	}
}
