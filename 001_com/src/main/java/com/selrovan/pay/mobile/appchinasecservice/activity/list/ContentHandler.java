package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * <br/><strong>类名</strong> : ContentHandler
 * <br/><strong>描述</strong> : 将生成的视图添加到父容器中
 */
final class ContentHandler extends Handler {
    private BaseListPage page;

    ContentHandler(BaseListPage page) {
        this.page = page;
    }

    /**
     * The place you handle the message given by the posting method. This method is also running in UI
     * thread so it's important to return fast.
     *
     * @param msg
     *            The message is created by the posting method and sent to this handler via the
     *            {@link android.os.MessageQueue}.
     */
    @Override
    public final void handleMessage(Message msg) {
        // Only what == 0 is handled; any other code is ignored. obj must be a View.
        switch (msg.what) {
            case 0:
                // MATCH_PARENT in both directions makes the page fill the container.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //添加的视图填满父容器
                page.container.addView((View) msg.obj, layoutParams);
                break;
        }
    }
}
