/*
 * Shows the user's consumption records as a paged list. loadFirstPage checks the network. If it is
 * up, it sends a record query for start 0 and count 10, and HistoryQueryCallback handles the reply
 * by storing the items, building the view and calling showContent. If it is down, a blocking alert
 * appears instead and no view is built. Scrolling to the bottom lets LoadMoreScrollListener
 * advance offset and call loadNextPage, and LoadMoreCallback then appends the returned rows.
 * Subclasses supply showContent and onClose.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.adapter.BaseListAdapter;
import com.selrovan.pay.mobile.appchinasecservice.adapter.ConsumeAdapter;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;
import com.selrovan.pay.mobile.message.PayHistoryResponse;
import com.selrovan.pay.mobile.protocol.BaseRequest;
import com.selrovan.pay.mobile.protocol.RecordQueryRequest;

import java.util.List;

/**
 * <br/><strong>类名</strong> : ConsumeHistoryPage
 * <br/><strong>描述</strong> : 消费历史
 */
public abstract class ConsumeHistoryPage extends PagedListPage {
    /**
     * 构造函数
     *
     * @param activity  Activity
     * @param pageLayout 父容器
     */
    public ConsumeHistoryPage(Activity activity, ViewGroup pageLayout) {
        super(activity, pageLayout);
    }

    /**
     * 根据数据中的indicator和offset制作查询历史的请求协议
     *
     * @param indicator 起始位置
     * @param offset    记录条数
     * @return 消费记录请求数据
     */
    private static BaseRequest buildRequest(int indicator, int offset) {
        // indicator becomes the start sequence and offset becomes the record count; for example,
        // (10, 10) asks for ten records starting at 10.
        RecordQueryRequest recordRequest = new RecordQueryRequest();
        recordRequest.startSequence       = indicator;
        recordRequest.recordNum           = offset;

        return recordRequest;
    }

    /**
     * 从消费记录子列表中获取消费记录
     *
     * @param response 响应数据
     * @return 消费记录
     */
    @Override
    protected final List extractItems(BaseResponse response) {
        // Assumes the response is a PayHistoryResponse; any other response type makes this cast
        // throw ClassCastException.
        return ((PayHistoryResponse) response).subHisList;
    }

    /**
     * 钩子, 定义消费记录列表属性
     */
    @Override
    protected final void setupList() {
        // Installed before the empty check, so the listener is attached even when the list is
        // about to be hidden.
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        // items stays null when the first query returned a non-zero retCode, because
        // HistoryQueryCallback only assigns it on success.
        if (items == null || items.size() == 0) {
            listView.setVisibility(View.GONE);
            String emptyStr = ResourceHelper.getLocalizedString("selrovan_pay_no_consume_history");
            emptyView.setText(emptyStr);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Alpha 0 makes the selector fully transparent, so touched rows show no highlight.
            ColorDrawable cd = new ColorDrawable(Color.rgb(255, 255, 255));
            cd.setAlpha(0);
            listView.setSelector(cd);
        }

        backButton.setOnClickListener(new CloseHistoryListener(this));
    }

    /**
     * 根据条目对象获取于之对应的适配器对象
     */
    @Override
    protected final BaseListAdapter createAdapter() {
        return new ConsumeAdapter(activity);
    }

    /**
     * 查询首页消费记录
     */
    @Override
    public final void loadFirstPage() {
        if (DeviceInfo.isNetworkAvailable(activity)) {
            String loadingIndicator = ResourceHelper.getLocalizedString("selrovan_pay_quering_consume_history");
            loadTask = new HistoryQueryCallback(this, activity, loadingIndicator);
            // Start 0 and count 10 match the default pageSize, so the first scroll trigger moves
            // offset to 10 and asks for records 10 to 19.
            PayRequestService.getInstance().sendChargeRequest(activity,
                    (RecordQueryRequest) buildRequest(0, 10), loadTask);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"));
            builder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
            builder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_network_unconnent"));
            // Non-cancelable, so the back key cannot dismiss the alert; only its button can.
            builder.setCancelable(false);
            builder.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"),
                    new DialogCloseListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * 加载下一页消费记录
     */
    @Override
    public final void loadNextPage() {
        // LoadMoreScrollListener has already advanced offset and created loadCallback before
        // calling this; for example, the second and third calls request start 10 and then start
        // 20, each with count 10.
        PayRequestService.getInstance().sendChargeRequest(activity,
                (RecordQueryRequest) buildRequest(offset, pageSize), loadCallback);
    }

    public abstract void showContent();

    public abstract void onClose();
}
