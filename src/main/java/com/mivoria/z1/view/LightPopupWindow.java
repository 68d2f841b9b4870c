/*
 * A bottom picker for the number of switch keys. The chosen index, as the string "0", "1" or "2",
 * goes to the listener together with the full option list.
 */
package com.mivoria.z1.view;

import android.content.Context;

import com.mivoria.z1.R;

import java.util.Arrays;
import java.util.List;

/**
 * 添加灯时选择开关的键数：单键、双键、三键。回调 onComplete(选中下标的字符串, 全部选项)，
 * 调用方以下标加一作为键数（addNum）。
 */
public class LightPopupWindow extends BottomChoosePopupWindow {
    static final List<String> KEYS = Arrays.asList("单键开关", "双键开关", "三键开关");
    private final OnCompleteListener listener;

    public LightPopupWindow(Context context, OnCompleteListener listener) {
        // -1 is passed as the current index, which matches no entry in KEYS.
        super(context, context.getString(R.string.widgets_choose_light), KEYS, -1);
        this.listener = listener;
    }

    @Override
    void onChoose(int index) {
        if (listener != null) {
            listener.onComplete(String.valueOf(index), KEYS);
        }
    }

    public interface OnCompleteListener {
        void onComplete(String key, List<String> names);
    }
}
