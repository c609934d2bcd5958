/*
 * Shared base for the list adapters: it holds the context and an untyped item list that subclasses
 * read in getView. setItems replaces the list reference, while addItems appends into the current
 * list, so setItems must come first. getCount reports zero until a list is set, and subclasses
 * override getView.
 */
package com.selrovan.pay.mobile.appchinasecservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected List items;
    private LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final void setItems(List lstItems) {
        // Only the reference is kept, so later changes the caller makes to the same list show up
        // on the next refresh.
        this.items = lstItems;
    }

    public final void addItems(List list) {
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
