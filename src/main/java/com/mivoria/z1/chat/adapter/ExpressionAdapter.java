/*
 * Shows each expression name in a grid cell as its bracketed text key, or as a backspace glyph for
 * the delete_expression entry, and leaves row recycling to ArrayAdapter.
 */
package com.mivoria.z1.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivoria.z1.chat.utils.SmileUtils;

import java.util.List;

/**
 * 表情格子：每格一个表情名（f1…f40），最后一格 delete_expression 是删除键。
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        // The resource id argument is not used; every cell inflates simple_list_item_1.
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        String filename = getItem(position);
        // For example, f3 is shown as [f3], the same form SmileUtils.containsKey accepts.
        tv.setText("delete_expression".equals(filename) ? "⌫" : SmileUtils.key(filename));
        return tv;
    }
}
