/*
 * ArrayAdapter of Hint items on the platform's one-line list row, which shows each item's
 * toString() in its single TextView.
 */
package com.mivoria.z1.baiduai;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.baidu.aip.chatkit.model.Hint;

/**
 * 语音助手的提示语列表
 */
public class HintAdapter extends ArrayAdapter<Hint> {

    public HintAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
