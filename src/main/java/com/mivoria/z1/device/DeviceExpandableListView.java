/*
 * Expandable list that changes only how it is measured: it gives the parent a height limit so
 * large that every row is laid out and counted in the list's height.
 */
package com.mivoria.z1.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 放在ScrollView里的可展开列表：按全部内容的高度测量，不自己滚动
 */
public class DeviceExpandableListView extends ExpandableListView {

    public DeviceExpandableListView(Context context) {
        super(context);
    }

    public DeviceExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold
        // the mode; with AT_MOST the list reports the summed height of all its rows instead of a
        // clipped one.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
