/*
 * Builds one list row per Announcement. Each row shows the announcement title and, only when the
 * item has a URL, a link-styled detail line. Tapping that line opens the URL through
 * UrlClickListener. A row is inflated once, and its views are cached in an ActivityHolder kept as
 * the view's tag, so a recycled row is only rebound.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.model.Announcement;

/**
 * 活动列表适配器
 */
public final class ActivityAdapter extends BaseListAdapter {
    public ActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getCount() {
        // Returns 0 while no list has been set, otherwise the list size.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ActivityHolder holder;
        // Every element of items must be an Announcement, or this cast throws ClassCastException.
        Announcement info = (Announcement) items.get(position);
        if (convertView == null) {
            holder = new ActivityHolder(this);
            // The adapter must be built with an Activity context, because the context is cast to
            // Activity here.
            convertView = ResourceHelper.inflateLayout((Activity) context,
                    "selrovan_pay_listview_activity_item");
            holder.title = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "title"));
            holder.detail = (TextView) convertView.findViewById(ResourceHelper
                    .getResourceId(context, "id", "activity_detail"));
            convertView.setTag(holder);
        } else {
            holder = (ActivityHolder) convertView.getTag();
        }

        holder.title.setText(info.title);
        // A null or empty url hides the detail line completely, so the row leaves no blank space
        // for it.
        if (TextUtils.isEmpty(info.url)) {
            holder.detail.setVisibility(View.GONE);
        } else {
            // Visibility is set again on every bind, because a recycled row may have been hidden
            // for an earlier item.
            holder.detail.setVisibility(View.VISIBLE);
            // The HTML only gives the text link styling; the URL that opens comes from the
            // listener set below, which is replaced on every bind.
            holder.detail.setText(Html.fromHtml("<a href=\"usercharge\">"
                    + ResourceHelper
                            .getLocalizedString("selrovan_pay_activity_detail")));
            // 天加监听事件
            holder.detail.setOnClickListener(new UrlClickListener(this, info));
        }
        return convertView;
    }
}
