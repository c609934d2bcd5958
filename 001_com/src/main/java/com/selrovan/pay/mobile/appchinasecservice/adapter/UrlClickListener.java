/*
 * Opens an announcement's URL with an ACTION_VIEW intent started from the owning ActivityAdapter's
 * context. ActivityAdapter creates one for each bind, and only when the url is non-empty, so each
 * listener opens its own row's item.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrovan.pay.mobile.model.Announcement;

final class UrlClickListener implements View.OnClickListener {
    private ActivityAdapter adapter;
    private final Announcement item;

    UrlClickListener(ActivityAdapter adapter, Announcement announcement) {
        this.adapter = adapter;
        this.item = announcement;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = Uri.parse(item.url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        adapter.context.startActivity(it);
    }
}
