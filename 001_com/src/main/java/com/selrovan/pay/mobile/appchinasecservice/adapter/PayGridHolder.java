/*
 * Holds the image, text and root views of one payment grid cell, so PayGridAdapter can rebind
 * recycled cells.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PayGridHolder {
    ImageView image;
    TextView text;
    View root;
    /**
     * 根留数据类所属 适配器类的引用
     */
    private PayGridAdapter adapter;

    PayGridHolder(PayGridAdapter adapter) {
        this.adapter = adapter;
    }

}
