/*
 * Builds a bottom popup with a grey title row, a scrollable list of option rows in which the
 * selected index is blue, and a cancel row. Each option row dismisses the popup and then passes
 * its index to onChoose, which subclasses implement; cancel only dismisses. Rows are created by
 * one helper with a minimum height of 48 dp.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivoria.z1.R;

import java.util.List;

/**
 * 底部选择弹窗的共用部分：标题、若干选项（当前项高亮）和取消。点选项回调其下标后关闭。
 */
abstract class BottomChoosePopupWindow extends PopupWindow {

    BottomChoosePopupWindow(Context context, String title, List<String> items, int selected) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(row(context, title, 0xFF999999, d));
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            // A selected value outside the item range simply leaves every option in the normal
            // colour.
            TextView item = row(context, items.get(i), i == selected ? 0xFF398DEE : 0xFF333333, d);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the callback runs, so onChoose can open another
                    // window without this one still on screen.
                    dismiss();
                    onChoose(index);
                }
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (Math.min(items.size(), 6) * 48 * d)));
        TextView cancel = row(context, context.getString(R.string.widgets_cancel), 0xFF333333, d);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside touches and a transparent background drawable lets a tap
        // outside or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private static TextView row(Context context, String text, int color, float d) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight((int) (48 * d));
        return tv;
    }

    /**
     * Receives the position in the items list of the option that was tapped.
     */
    abstract void onChoose(int index);
}
