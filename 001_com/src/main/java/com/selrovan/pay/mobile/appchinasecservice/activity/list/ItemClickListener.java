/*
 * Item-click listener that StaticListPage.setupList attaches only when the page has data; it holds
 * a reference to that page.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private StaticListPage page;

    ItemClickListener(StaticListPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {}
}
