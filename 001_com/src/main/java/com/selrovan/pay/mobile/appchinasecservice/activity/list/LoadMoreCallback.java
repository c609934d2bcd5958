/*
 * Handles next-page queries for a PagedListPage reached through the scroll listener. onStart shows
 * the footer spinner and detaches the scroll listener, so scrolling cannot start a second request
 * while one is pending. onFinish hides the spinner. When a successful reply holds at least one
 * item, it appends the items, refreshes the list and attaches a new scroll listener. An empty,
 * failed or null reply leaves the listener detached, which stops paging.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.view.View;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;
import com.selrovan.pay.mobile.message.BaseResponse;

final class LoadMoreCallback implements ResponseListener {
    private LoadMoreScrollListener scrollListener;

    LoadMoreCallback(LoadMoreScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onStart() {
        scrollListener.page.progressBar.setVisibility(View.VISIBLE);
        scrollListener.page.listView.setOnScrollListener(null);
    }

    @Override
    public final void onFinish(BaseResponse response) {
        scrollListener.page.progressBar.setVisibility(View.GONE);
        if (response != null && response.retCode == 0) {
            if (scrollListener.page.extractItems(response) != null && scrollListener.page
                    .extractItems(response).size() > 0) {
                scrollListener.page.adapter.addItems(scrollListener.page.extractItems(response));
                scrollListener.page.adapter.notifyDataSetChanged();
                // A fresh listener starts with lastVisibleItem at 0, so the old position cannot
                // trigger a load before the next scroll.
                scrollListener.page.listView.setOnScrollListener(new LoadMoreScrollListener(scrollListener
                        .page));
            } else {
                scrollListener.page.listView.setOnScrollListener(null);
            }
        } else {
            scrollListener.page.listView.setOnScrollListener(null);
        }
    }
}
