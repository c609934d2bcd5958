/*
 * Caches the date, content, ware and cp views of one consumption row for reuse by ConsumeAdapter.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.widget.TextView;

/**
 * 消费记录Holder
 */
public final class ConsumeHolder {
    /**
     * 根留数据类所属 适配器类的引用
     */
    private ConsumeAdapter adapter;

    public TextView date;
    public TextView content;
    public TextView ware;
    public TextView cp;

    public ConsumeHolder(ConsumeAdapter adapter) {
        this.adapter = adapter;
    }
}
