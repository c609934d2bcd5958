/*
 * Builds a list screen from one shared layout and places it into a parent container. initView
 * inflates the layout, finds the back button, list and empty-text views, and runs the setupList
 * hook. It then adds a hidden progress footer, creates the adapter from createAdapter and fills it
 * from getItems. Finally it posts the finished view to ContentHandler, which adds it to the
 * container. Subclasses change behaviour by overriding extractItems, setupList, getItems and
 * createAdapter, and classes in this package read and write the protected fields directly.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity.list;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.adapter.BaseListAdapter;
import com.selrovan.pay.mobile.appchinasecservice.adapter.ChargeCardAdapter;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.message.BaseResponse;

import java.util.List;

/**
 * <br/><strong>类名</strong> : BaseListPage
 * <br/><strong>描述</strong> : 列表基础类, 该类主要解决列表存放列表条目的问题
 */
public class BaseListPage {
    protected Activity activity;
    protected ViewGroup container;              //父容器
    protected BaseListAdapter adapter;          //列表适配器
    protected TextView emptyView;               //列表是否为空提示信息
    protected ProgressBar progressBar;          //进度条
    protected List items;                       //列表条目
    protected ListView listView;                //列表数据
    protected View backButton;                  //返回按钮, 回退上一页

    /**
     * Created when the page is constructed, so it is bound to that thread's Looper; constructing a
     * page on a thread without a Looper throws. Because sendMessage only queues the message, the
     * view joins the container on a later pass of that loop, after initView has returned.
     */
    private Handler handler = new ContentHandler(this);  //内容处理类, 将生成的Page内容添加到父容器

    /**
     * 构造函数
     * @param activity 页面对应的Activity
     * @param containerView 父容器
     */
    public BaseListPage(Activity activity, ViewGroup containerView) {
        this.activity                   = activity;
        this.container                  = containerView;
    }

    /**
     * 根据响应数据抽取条目. 因不同的页面中的items字段不一样, 需要子类重写
     * @param response 响应值
     * @return 条目数据
     */
    protected List extractItems(BaseResponse response) {
        // The default ignores the response and returns whatever is already in items.
        return this.items;
    }

    /**
     * 钩子, Page用于设置列表属性
     */
    protected void setupList() {
    }

    /**
     * 钩子, Page返回列表数据. 子类重写
     * @return 包含列表数据
     */
    protected List getItems() {
        // The default returns items, which HistoryQueryCallback fills before it calls initView.
        return this.items;
    }

    /**
     * 抽象工厂, 根据不同的条目获取与之对应的Adapter
     * @return 列表适配器
     */
    protected BaseListAdapter createAdapter() {
        return new ChargeCardAdapter(activity);
    }


    /**
     * 起始逻辑, 生成页面相关内容
     */
    protected final void initView() {
        Message msg       = new Message();
        // ContentHandler acts only on what == 0; any other value would leave the view out of the
        // container.
        msg.what          = 0;
        View contentView  = ResourceHelper.inflateLayout(activity, "selrovan_pay_query_list");
        backButton        = contentView.findViewById(ResourceHelper.getResourceId(activity, "id","pay_back_btn"));
        listView          = (ListView)contentView.findViewById(ResourceHelper.getResourceId(activity, "id","pay_list"));
        emptyView         = (TextView)contentView.findViewById(ResourceHelper.getResourceId(activity, "id","pay_list_null"));

        // Runs after the views are found but before the adapter exists, so hooks may use listView,
        // emptyView, backButton and items, but not adapter.
        setupList();

        listView.setCacheColorHint(0);
        // The footer goes in before setAdapter, because older Android versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(createProgressArea());
        listView.setDivider(null);                       //禁止设置分割线

        adapter = createAdapter();
        adapter.setItems(getItems());
        listView.setAdapter(adapter);

        msg.obj = contentView;
        handler.sendMessage(msg);                        //添加视图到父容器
    }

    /**
     * 创建进度条对象
     * @return 进度条绘制视图
     */
    private LinearLayout createProgressArea() {
        // Stored in the field so LoadMoreCallback can show it while a next page loads and hide it
        // again afterwards.
        progressBar             = new ProgressBar(activity);
        progressBar.setProgress(1);
        // Starts hidden; only a pending next-page request makes it visible.
        progressBar.setVisibility(View.GONE);
        progressBar.setIndeterminateDrawable(activity.getResources()
                .getDrawable(ResourceHelper.getResourceId(activity, "drawable", "selrovan_pay_progressbar"))); 
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout progressArea = new LinearLayout(activity);
        progressArea.addView(progressBar);
        progressArea.setGravity(Gravity.CENTER);
        return progressArea;
    }
}
