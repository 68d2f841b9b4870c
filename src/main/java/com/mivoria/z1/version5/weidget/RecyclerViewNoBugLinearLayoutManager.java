/*
 * A vertical linear layout manager that turns off predictive item animations and wraps each layout
 * pass in a try, logging any IndexOutOfBoundsException so a mismatch between the data and the
 * adapter does not crash the list.
 */
package com.mivoria.z1.version5.weidget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据在别处被改动、还没来得及 notify 时 RecyclerView 布局会抛 IndexOutOfBoundsException
 * （Inconsistency detected），这里捕获它，下次刷新时再正常布局。
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("NoBugLayoutManager", "onLayoutChildren", e);
        }
    }
}
