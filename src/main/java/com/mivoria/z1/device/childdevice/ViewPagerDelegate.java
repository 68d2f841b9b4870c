/*
 * Lays out menu labels as a four-column GridLayout of clickable text items and reports the tapped
 * label's position to the given listener.
 */
package com.mivoria.z1.device.childdevice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 添加设备菜单的排版: 每行4个按钮
 */
public class ViewPagerDelegate {
    public static final int COLUMNS = 4;

    public GridLayout createMenuView(Context context, List<String> labels, final OnMenuClickListener listener) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // 12dp in pixels, used for the grid padding, the item's vertical padding and the width
        // cut.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        // Example: a screen 1080 px wide at density 3 gives pad 36 and width 1080 / 4 - 36 = 234.
        int width = context.getResources().getDisplayMetrics().widthPixels / COLUMNS - pad;
        for (int i = 0; i < labels.size(); i++) {
            // Copied to a final local so each item's listener keeps its own index.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(labels.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(0, pad, 0, pad);
            item.setWidth(width);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuClick(index);
                }
            });
            // The grid starts a new row after every COLUMNS items, so 10 labels give rows of 4, 4
            // and 2.
            grid.addView(item);
        }
        return grid;
    }

    public interface OnMenuClickListener {
        void onMenuClick(int index);
    }
}
