/*
 * Caches the title and detail TextViews of one announcement row, so ActivityAdapter can rebind a
 * recycled view without finding them again.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.widget.TextView;

/**
 * 活动列表Holder
 */
public final class ActivityHolder {
    public TextView title;
    public TextView detail;
    
    /**
     * 根留数据类所属 适配器类的引用
     */
    private ActivityAdapter adapter;

    public ActivityHolder(ActivityAdapter adapter) {
        this.adapter = adapter;
    }

}
