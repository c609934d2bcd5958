/*
 * Turns a dialog cancel into a back-key press on the given activity, so the activity handles a
 * cancelled dialog through its own back-key logic.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框被取消时向<code>Activity</code>发送返回键的监听器。
 */
final class PayCancelListener implements DialogInterface.OnCancelListener {
    private Activity activity;

    /**
     * @param activity
     *            接收返回键的<code>Activity</code>。
     */
    PayCancelListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * 模拟按下返回键。
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Only the down event is sent, straight to onKeyDown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
