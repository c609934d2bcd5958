/*
 * Supplies the cells of the payment-method grid in PayActivity. Each cell shows a PayMethodItem's
 * name and an icon chosen from its numeric payType. The adapter extends BaseAdapter directly and
 * uses the list passed to its constructor by reference. Unlike the list adapters, getItem returns
 * the element and getItemId returns its position. Cell views are inflated once and cached in a
 * PayGridHolder tag.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.activity.model.PayMethodItem;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

import java.util.List;

public final class PayGridAdapter extends BaseAdapter {
    private PayActivity activity;
    private List items;

    public PayGridAdapter(PayActivity activity, List list) {
        this.activity = activity;
        items = list;
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // The list given at construction must be non-null, since this method has no null check.
        return items.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        // The position serves as the stable id.
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayGridHolder holder;
        if (convertView == null) {
            // The PayActivity is used directly as the inflation context, so no cast is involved.
            convertView = ResourceHelper
                    .inflateLayout(activity, "selrovan_pay_grid_item");
            holder = new PayGridHolder(this);
            holder.image = (ImageView) convertView.findViewById(ResourceHelper
                    .getResourceId(activity, "id", "pay_btn_img"));
            holder.text = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(activity, "id", "pay_btn_text"));
            holder.root = convertView.findViewById(ResourceHelper.getResourceId(
                    activity, "id", "pay_btn"));
            convertView.setTag(holder);
        } else
            holder = (PayGridHolder) convertView.getTag();

        // Every element must be a PayMethodItem.
        PayMethodItem item = (PayMethodItem) items.get(position);
        holder.text.setText(item.name);
        Drawable drawable = null;
        // payType must be a decimal integer string; anything else, including null, throws
        // NumberFormatException.
        int type = Integer.parseInt(item.payType);
        // 类型7的图标不从资源id加载
        if (type != 7) {
            // The drawable name is built from the type number, so payType "3" resolves
            // "selrovan_pay_type_3" to an id and loads that drawable.
            drawable = activity.getResources().getDrawable(
                    ResourceHelper.getResourceId(activity, "drawable",
                            "selrovan_pay_type_" + type));
        } else {
            drawable = ResourceHelper.getDrawable("selrovan_pay_type_7");
        }
        // The drawable is set on every bind, so a recycled cell shows the current item's icon.
        holder.image.setImageDrawable(drawable);
        return convertView;
    }
}
