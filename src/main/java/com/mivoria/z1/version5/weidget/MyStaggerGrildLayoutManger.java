/*
 * A staggered grid layout manager with a given column count and orientation that logs and skips a
 * layout pass when the parent layout throws IndexOutOfBoundsException, instead of letting it crash
 * the app.
 */
package com.mivoria.z1.version5.weidget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局（spanCount 列，orientation 方向），同样捕获数据不一致时的 IndexOutOfBoundsException。
 */
public class MyStaggerGrildLayoutManger extends StaggeredGridLayoutManager {

    public MyStaggerGrildLayoutManger(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyStaggerGrild", "onLayoutChildren", e);
        }
    }
}
