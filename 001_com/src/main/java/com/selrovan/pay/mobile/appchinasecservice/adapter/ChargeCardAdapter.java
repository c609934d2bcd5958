/*
 * Binds charge-card rows, each an icon and a name, from items that are Map objects. A map's "name"
 * entry is used as a string resource id and its "img" entry as a background resource id. Row views
 * are found once per inflated view and cached in a ChargeCardHolder tag. The item count comes from
 * the base adapter.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

import java.util.Map;

/**
 * 充值卡适配器
 */
public final class ChargeCardAdapter extends BaseListAdapter {
    public ChargeCardAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChargeCardHolder holder;
        if (convertView == null) {
            holder = new ChargeCardHolder(this);
            // The context must be an Activity for this cast.
            convertView = ResourceHelper.inflateLayout((Activity) context,
                    "selrovan_pay_listview_chargecard");
            holder.icon = (ImageView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "listbmp"));
            holder.name = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "listname"));
            convertView.setTag(holder);

        } else {
            holder = (ChargeCardHolder) convertView.getTag();
        }
        // 获取并设置value值
        Map<String, Object> map = (Map<String, Object>) items.get(position);
        // The Integer is unboxed to the int setText overload, so it is read as a string resource
        // id; a missing "name" entry makes the unboxing throw NullPointerException.
        holder.name.setText((Integer) map.get("name"));
        // "img" must likewise be present and hold a drawable resource id.
        holder.icon.setBackgroundResource((Integer) map.get("img"));
        return convertView;
    }

}
