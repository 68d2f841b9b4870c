/*
 * Vertical LinearLayoutManager that refuses vertical scrolling, so the enclosing list handles
 * every vertical scroll gesture.
 */
package com.mivoria.z1.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌在外层列表里的纵向列表：自身不滚动，高度随条目撑开，由外层滚动。
 */
public class AutoLinerLayoutManager extends LinearLayoutManager {

    public AutoLinerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
