/*
 * Caches the name and icon views of one charge-card row, so ChargeCardAdapter can rebind recycled
 * views.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 充值卡
 */
public final class ChargeCardHolder {
    /**
     * 根留数据类所属 适配器类的引用
     */
    private ChargeCardAdapter adapter;
    public TextView name;
    public ImageView icon;

    public ChargeCardHolder(ChargeCardAdapter adapter) {
        this.adapter = adapter;
    }
}
