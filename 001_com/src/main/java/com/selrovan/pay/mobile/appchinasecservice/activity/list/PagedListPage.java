/*
 * Base for list pages that load rows a page at a time. It keeps offset and pageSize, which the
 * scroll listener and callbacks change directly. Its default setupList installs a
 * LoadMoreScrollListener, and its default adapter is a QueryChargeAdapter. Subclasses implement
 * loadFirstPage and loadNextPage.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.app.Activity;
import android.view.ViewGroup;

import com.selrovan.pay.mobile.appchinasecservice.adapter.BaseListAdapter;
import com.selrovan.pay.mobile.appchinasecservice.adapter.QueryChargeAdapter;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ResponseListener;

/**
 * <br/><strong>类名</strong> : PagedListPage
 * <br/><strong>描述</strong> : 存放分页列表页面的基类. 主要解决利用手机屏幕自制分页动态列表的大小
 */
public abstract class PagedListPage extends BaseListPage {
    /**
     * Advanced by pageSize before each next-page request, so it holds the start of the page being
     * requested: 10, then 20, and so on.
     */
    protected int offset                 = 0;              //偏移量, 控制下一页的数据的起始位置
    protected int pageSize               = 10;             //默认分页大小
    /**
     * Set by a subclass's loadFirstPage.
     */
    protected ProgressDialogCallback loadTask = null;      //加载动态数据回调函数
    /**
     * Stays null until the first scroll trigger creates a LoadMoreCallback.
     */
    protected ResponseListener loadCallback    = null;      //翻页查询函数


    public PagedListPage(Activity activity, ViewGroup containerView) {
        super(activity, containerView);
    }

    @Override
    protected void setupList() {
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * 工厂方法
     * @return 适用于翻页查询的Adapter
     */
    @Override
    protected BaseListAdapter createAdapter() {
        return new QueryChargeAdapter(activity);
    }

    /**
     * 抽象方法, 由子类实现, 加载首页数据, 如: 查询首页的充值记录, 查询首页的消费记录等
     */
    public abstract void loadFirstPage();

    /**
     * 抽象方法, 由子类实现, 加载下一页数据, 如: 查询下一页的消费记录, 查询下一页的充值记录等
     */
    public abstract void loadNextPage();
}
