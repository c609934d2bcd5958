/*
 * Shows recharge records, one CardRecord per row. A row has the card type, the date and time in
 * separate views, an amount converted to yuan, and a status label mapped from a one-letter code.
 * Views are found once per inflated row and cached in a QueryChargeHolder tag. Each field is
 * written on every bind, with blanks or a default label for missing data, so reused rows never
 * show the previous record.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.model.CardRecord;

public final class QueryChargeAdapter extends BaseListAdapter {
    public QueryChargeAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getCount() {
        // Returns 0 for an unset or empty list, otherwise its size.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QueryChargeHolder holder;
        // Every element must be a CardRecord.
        CardRecord info = (CardRecord) items.get(position);

        if (convertView == null) {
            holder = new QueryChargeHolder(this);
            // Requires an Activity context for the cast.
            convertView = ResourceHelper.inflateLayout((Activity) context,
                    "selrovan_pay_listview_querychare");
            holder.name = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_name"));
            holder.date = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_date"));
            holder.time = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_time"));
            holder.num = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_num"));
            holder.status = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "charge_status"));

            convertView.setTag(holder);
        } else {
            holder = (QueryChargeHolder) convertView.getTag();
        }
        // A null or empty card type is shown as blank text.
        holder.name.setText(TextUtils.isEmpty(info.cardType) ? "" : info.cardType);
        // The date and time are filled only when chargeTime is exactly 14 characters; otherwise
        // both views are cleared.
        if (!TextUtils.isEmpty(info.chargeTime)
                && info.chargeTime.length() == 14) {
            holder.date.setText(DeviceInfo.formatDate(info.chargeTime));
            holder.time.setText(DeviceInfo.formatTime(info.chargeTime));
        } else {
            holder.date.setText("");
            holder.time.setText("");
        }
        // pAmount is divided by 100.0 and turned into a string before going into the localized
        // pattern. For example, 1250 gives "12.5" and 100 gives "1.0", because String.valueOf
        // prints a double with at least one decimal.
        holder.num.setText(String.format(ResourceHelper
                .getLocalizedString("selrovan_pay_yuan"), String
                .valueOf(info.pAmount / 100.0)));
        // The status code chooses the label: "S" for success, "F" for failed, "W" for charging,
        // and anything else, including null, for the unreturned label. equals is called on the
        // literal, so a null status reaches the last branch without throwing.
        holder.status.setText(("S".equals(info.status)) ? ResourceHelper
                .getLocalizedString("selrovan_charge_success")
                : ("F".equals(info.status)) ? ResourceHelper
                        .getLocalizedString("selrovan_charge_failed")
                        : ("W".equals(info.status)) ? ResourceHelper
                                .getLocalizedString("selrovan_charge_charging")
                                : ResourceHelper
                                        .getLocalizedString("selrovan_charge_unreturn"));
        return convertView;
    }
}
