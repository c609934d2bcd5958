/*
 * Click listener for the button on the no-network alert built in ConsumeHistoryPage.loadFirstPage;
 * it keeps a reference to the page that created it.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
    private ConsumeHistoryPage page;

    DialogCloseListener(ConsumeHistoryPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {}
}
