/*
 * Shows consumption records, one TransRecord per row. A row has four text fields: the date and
 * time, the account description with a formatted price, the ware and charge-point names, and the
 * cp name. Views are inflated once and reused through a ConsumeHolder stored as the tag, and every
 * field is rewritten on each bind so recycled rows carry nothing stale.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.model.TransRecord;

/**
 * 消费记录适配器
 */
public final class ConsumeAdapter extends BaseListAdapter {
    public ConsumeAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getCount() {
        // Returns 0 when the list is unset or empty, otherwise its size.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ConsumeHolder holder;
        // Every element must be a TransRecord, or the cast fails.
        TransRecord info = (TransRecord) items.get(position);
        if (convertView == null) {
            holder = new ConsumeHolder(this);
            // Requires the adapter's context to be an Activity.
            convertView = ResourceHelper.inflateLayout((Activity) context,
                    "selrovan_pay_listview_consume_item");
            holder.date = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_date"));
            holder.content = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_content"));
            holder.ware = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_ware"));
            holder.cp = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_cp"));
            convertView.setTag(holder);
        } else {
            holder = (ConsumeHolder) convertView.getTag();
        }

        // The time is formatted only when it is exactly 14 characters long, and the date and time
        // parts are joined with a space; any other length or a missing value leaves the field
        // blank.
        if (!TextUtils.isEmpty(info.transTime)
                && info.transTime.length() == 14) {
            holder.date.setText(DeviceInfo.formatDate(info.transTime) + " " + DeviceInfo.formatTime(info.transTime));
        } else {
            // Clearing is needed because a reused row would otherwise keep the previous record's
            // date.
            holder.date.setText("");
        }
        // The text is the account description, a comma, then the price formatted by PayFormatUtils
        // with the localized unit string.
        holder.content.setText(info.accountDesc + ", " + PayFormatUtils
                .formatAmount(info.price, ResourceHelper.getLocalizedString("selrovan_pay_unit")));
        // String concatenation writes "null" for any missing name.
        holder.ware.setText(info.waresName + " " + info.chrPointName);
        holder.cp.setText(info.cpName);
        return convertView;
    }
}
