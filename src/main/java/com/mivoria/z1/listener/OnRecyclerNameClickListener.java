/*
 * Reports a click with the item's name string instead of its position.
 */
package com.mivoria.z1.listener;

import android.view.View;

/**
 * 条目点击，回传条目的名称（如按键名）。
 */
public interface OnRecyclerNameClickListener {
    void onClick(View view, String name);
}
