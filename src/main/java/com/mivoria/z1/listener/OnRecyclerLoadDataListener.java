/*
 * A single callback with no arguments that asks the listener to load the next page.
 */
package com.mivoria.z1.listener;

/**
 * 列表滑到底部时加载更多
 */
public interface OnRecyclerLoadDataListener {
    void onLoadMore();
}
