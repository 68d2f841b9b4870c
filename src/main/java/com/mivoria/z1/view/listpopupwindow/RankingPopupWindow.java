/*
 * Builds a vertical list of TextViews, one per string, inside a ScrollView, and shows it under
 * anchor at once when anchor is non-null. The entry equal to name is tinted blue. Tapping an entry
 * closes the window and then reports its index. The dismiss listener reports every close.
 */
package com.mivoria.z1.view.listpopupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉列表弹窗，创建即显示在 anchor 下方。与 name 相同的条目高亮；flag 为 1 时靠右对齐
 * （标题栏右侧的设备筛选），其他值靠左（标题栏左侧的家庭名称）。点条目回调其下标后关闭，关闭时回调
 * onPopupWindowDismissListener。
 */
public class RankingPopupWindow extends PopupWindow {

    public RankingPopupWindow(Context context, List<String> list, String name, final Listener listener,
                              View anchor, int flag) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView tv = new TextView(context);
            tv.setText(list.get(i));
            tv.setTextSize(15);
            // A null name highlights nothing, since equals(null) is false.
            tv.setTextColor(list.get(i).equals(name) ? 0xFF398DEE : 0xFF333333);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int) (16 * d), 0, (int) (16 * d), 0);
            tv.setMinHeight((int) (44 * d));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is closed before the index is reported.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClickListener(position);
                    }
                }
            });
            items.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(items);
        setContentView(scroll);
        setWidth((int) (160 * d));
        // With more than eight entries, the height is capped at eight 44 dp rows, 352 dp, and the
        // rest scroll. Eight or fewer entries wrap their content.
        setHeight(list.size() > 8 ? (int) (8 * 44 * d) : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupWindowDismissListener();
                }
            }
        });
        if (anchor != null) {
            // Flag 1 aligns the popup's end edge with the anchor's end edge; any other value
            // aligns the start edges.
            showAsDropDown(anchor, 0, 0, flag == 1 ? Gravity.END : Gravity.START);
        }
    }

    public interface Listener {
        void onItemClickListener(int position);

        void onPopupWindowDismissListener();
    }
}
