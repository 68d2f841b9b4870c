/*
 * Reports a list item click with the clicked view and its adapter position.
 */
package com.mivoria.z1.listener;

import android.view.View;

/**
 * recyclerView 条目点击
 */
public interface OnRecyclerClickListener {
    void onClick(View view, int position);
}
