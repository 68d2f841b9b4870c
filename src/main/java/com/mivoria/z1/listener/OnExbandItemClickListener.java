/*
 * Callback for an expandable list click, passing both positions, two integer flags and a string.
 */
package com.mivoria.z1.listener;

import android.view.View;

/**
 * 可展开列表的点击：组位置、子位置、两个标志位和附带的字符串。
 */
public interface OnExbandItemClickListener {
    void onClick(View view, int groupPosition, int childPosition, int flag, int type, String value);
}
