/*
 * Receives the position of the item that a scrolling list settles on.
 */
package com.mivoria.z1.listener;

/**
 * 列表滑动停在某一条目时回调其位置
 */
public interface OnRecyclerScrollListener {
    void onScroll(int position);
}
