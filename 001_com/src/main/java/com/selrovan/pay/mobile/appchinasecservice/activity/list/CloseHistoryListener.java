/*
 * Back-button listener for ConsumeHistoryPage that first calls the page's onClose hook and then
 * removes every child view from the page's container.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.view.View;

final class CloseHistoryListener implements View.OnClickListener {
    private ConsumeHistoryPage page;

    CloseHistoryListener(ConsumeHistoryPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.onClose();
        page.container.removeAllViews();
    }
}
