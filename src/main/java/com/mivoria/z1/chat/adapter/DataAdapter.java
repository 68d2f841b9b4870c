/*
 * Feeds a fixed String array to a list view, one simple_list_item_1 row per entry, with the
 * position doubling as the item id. Rows are recycled through convertView, so each call only
 * resets the text.
 */
package com.mivoria.z1.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 常用语列表
 */
public class DataAdapter extends BaseAdapter {
    private final Context context;
    private final String[] item;

    public DataAdapter(Context context, String[] item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getCount() {
        return item.length;
    }

    @Override
    public Object getItem(int position) {
        return item[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; the cast below relies on the platform
        // layout's root being a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(item[position]);
        return convertView;
    }
}
