/*
 * HelpPanel subclass that swaps the activity's views. Before showing, it hides the first tab's
 * scroll view and clears and shows the second tab layout. On back, it shows the scroll view again
 * and hides the second layout.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.activity.list.HelpPanel;

final class HubTipsPanel extends HelpPanel {
    private HubTipsClickListener owner;

    HubTipsPanel(HubTipsClickListener listener, Activity activity, ViewGroup container, String title, String content) {
        super(activity, container, title, content);
        this.owner = listener;
    }

    @Override
    public final void onBeforeShow() {
        // exitOnBack reads false exactly while this panel is up and is set back to true in onBack.
        this.owner.activity.exitOnBack = false;
        this.owner.activity.tab1Scroll.setVisibility(View.GONE);
        // Clears whatever an earlier panel left in tab2Layout before this one is shown there.
        this.owner.activity.tab2Layout.removeAllViews();
        this.owner.activity.tab2Layout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBack() {
        this.owner.activity.exitOnBack = true;
        this.owner.activity.tab1Scroll.setVisibility(View.VISIBLE);
        this.owner.activity.tab2Layout.setVisibility(View.GONE);
    }
}
