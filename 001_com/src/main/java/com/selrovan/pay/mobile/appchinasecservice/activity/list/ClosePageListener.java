/*
 * Back-button listener for StaticListPage that calls the page's onClose hook and then empties the
 * page's container of all child views.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.view.View;

final class ClosePageListener implements View.OnClickListener {
    private StaticListPage page;

    ClosePageListener(StaticListPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.onClose();
        page.container.removeAllViews();
    }
}
