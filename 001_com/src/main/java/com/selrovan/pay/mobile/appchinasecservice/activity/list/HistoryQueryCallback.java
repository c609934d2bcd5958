/*
 * Completion callback for the first history query. After ProgressDialogCallback's own finish step,
 * it stores the extracted items only when retCode is 0. It then always builds the view and calls
 * showContent, so a failed query shows the empty-history message.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.app.Activity;

import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.message.BaseResponse;

final class HistoryQueryCallback extends ProgressDialogCallback {
    private ConsumeHistoryPage page;

    HistoryQueryCallback(ConsumeHistoryPage page, Activity activity, String loadingIndicator) {
        super(activity, loadingIndicator);
        this.page = page;
    }

    @Override
    public final void onFinish(BaseResponse response) {
        super.onFinish(response);
        //返回消息成功的前提下, 制作子列表数据, 失败情况下直接初始化
        if (response.retCode == 0) {
            this.page.items = this.page.extractItems(response);
        }

        // showContent runs before ContentHandler has added the view to the container.
        this.page.initView();
        this.page.showContent();
    }
}
