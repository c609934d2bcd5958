/*
 * Back-button listener attached by HelpPanel.show; each click goes to the panel's abstract onBack.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.view.View;

final class HelpBackListener implements View.OnClickListener {
    private HelpPanel panel;

    HelpBackListener(HelpPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.panel.onBack();
    }
}
