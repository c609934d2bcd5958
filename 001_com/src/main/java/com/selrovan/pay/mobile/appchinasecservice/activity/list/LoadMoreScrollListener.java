/*
 * Tracks the index of the last visible row. When scrolling stops with that index at or beyond the
 * adapter's item count, it advances the page's offset by pageSize and asks the page to load the
 * next page.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.widget.AbsListView;

/**
 * <br/><strong>类名</strong> : LoadMoreScrollListener
 * <br/><strong>描述</strong> : 监听列表滚动, 滚动到列表底部时加载下一页数据
 */
public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final PagedListPage page;
    private int lastVisibleItem;

    public LoadMoreScrollListener(PagedListPage page) {
        this.page = page;
        this.lastVisibleItem = 0;
    }


    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible item of 5 with 6 items visible gives 10.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }


    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        // The footer counts as a list position but not in adapter.getCount. With 10 rows, index 10
        // is the footer, so reaching it means the list bottom is on screen.
        if (this.lastVisibleItem >= this.page.adapter.getCount() && state == SCROLL_STATE_IDLE) {
            page.offset += page.pageSize;
            // Created once and then reused for every later page of this page object.
            if (page.loadCallback == null) {
                page.loadCallback = new LoadMoreCallback(this);
            }
            this.page.loadNextPage();
        }
    }
}
