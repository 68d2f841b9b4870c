/*
 * A bottom picker for a device's room. It preselects the entry that matches the given current
 * value and reports the chosen list index, as a string, with the full name list.
 */
package com.mivoria.z1.view;

import android.content.Context;

import com.mivoria.z1.R;

import java.util.Arrays;
import java.util.List;

/**
 * 选择设备位置。第 i 项（从 0 起）对应位置编号 i+1，最后一项"其他"（下标 13）对应编号 0，
 * 调用方按此换算。回调 onComplete(选中下标的字符串, 全部位置名称)。
 * 第二个参数是当前位置（编号或名称），对应的选项高亮。
 */
public class PositionPopupWindow extends BottomChoosePopupWindow {
    static final List<String> POSITIONS = Arrays.asList("客房", "主卧", "次卧", "儿童房", "书房", "厨房",
            "餐厅", "阳台", "门口", "卫生间", "洗手间", "公司", "车库", "其他");
    private final OnCompleteListener listener;

    public PositionPopupWindow(Context context, String current, OnCompleteListener listener) {
        super(context, context.getString(R.string.widgets_choose_position), POSITIONS, indexOf(current));
        this.listener = listener;
    }

    /**
     * Maps the current value to a list index. Null gives -1, and "0" gives the last index, 13. A
     * number n gives n-1, so "2" gives 1. Any other string is looked up by name and gives -1 if it
     * is absent.
     */
    static int indexOf(String current) {
        if (current == null) {
            return -1;
        }
        if ("0".equals(current)) {
            return POSITIONS.size() - 1;
        }
        try {
            return Integer.parseInt(current) - 1;
        } catch (NumberFormatException e) {
            return POSITIONS.indexOf(current);
        }
    }

    @Override
    void onChoose(int index) {
        if (listener != null) {
            listener.onComplete(String.valueOf(index), POSITIONS);
        }
    }

    public interface OnCompleteListener {
        void onComplete(String key, List<String> names);
    }
}
