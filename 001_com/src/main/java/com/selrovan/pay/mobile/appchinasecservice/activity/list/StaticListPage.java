/*
 * List page for a list passed in at construction, with no paging. start builds the view and then
 * calls showContent. setupList hides the list and shows the empty message when there is no data;
 * otherwise it adds an item-click listener and a transparent selector. In both cases the back
 * button closes the page through ClosePageListener.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.adapter.ActivityAdapter;
import com.selrovan.pay.mobile.appchinasecservice.adapter.BaseListAdapter;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

import java.util.List;

/**
 * <br/><strong>类名</strong> : StaticListPage
 * <br/><strong>描述</strong> : 存放不翻页动态列表页面的基类
 */
public abstract class StaticListPage extends BaseListPage {

    /**
     * Returned by getItems, so this list goes straight into the adapter.
     */
    private List data;

    public StaticListPage(Activity activity, ViewGroup containerView, List data) {
        super(activity, containerView);
        this.data = data;
    }

    @Override
    protected final void setupList() {
        // Both null and an empty list show the empty message.
        if (data == null || data.size() == 0) {
            listView.setVisibility(View.GONE);
            String emptyStr = ResourceHelper.getLocalizedString("selrovan_pay_no_activity_info");
            emptyView.setText(emptyStr);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setOnItemClickListener(new ItemClickListener(this));
            ColorDrawable cd = new ColorDrawable(Color.rgb(255, 255, 255));
            cd.setAlpha(0);
            listView.setSelector(cd);
        }

        backButton.setOnClickListener(new ClosePageListener(this));
    }

    @Override
    protected final List getItems() {
        return this.data;
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new ActivityAdapter(activity);
    }

    /**
     * 抽象方法, 由子类实现, 在页面生成之后调用
     */
    public abstract void showContent();

    /**
     * 抽象方法, 由子类实现, 点击返回按钮时调用
     */
    public abstract void onClose();

    /**
     * showContent runs right after initView, before ContentHandler has added the view to the
     * container.
     */
    public final void start() {
        initView();
        showContent();
    }
}
