/*
 * Caches the name, date, time, amount and status views of one recharge row, so QueryChargeAdapter
 * can rebind recycled rows.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.widget.TextView;

public final class QueryChargeHolder {
    /**
     * 根留数据类所属 适配器类的引用
     */
    private QueryChargeAdapter adapter;

    public TextView name;
    public TextView date;
    public TextView time;
    public TextView num;
    public TextView status;

    public QueryChargeHolder(QueryChargeAdapter adapter) {
        this.adapter = adapter;
    }
}
