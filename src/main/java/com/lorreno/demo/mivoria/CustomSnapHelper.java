/*
 * Extends LinearSnapHelper so that, besides snapping a list to one item, it also reports which
 * item the list settled on. Attaching adds a scroll listener to the list. Each time scrolling goes
 * idle, that listener asks the snap helper for the view it would snap to and passes that view's
 * adapter position to the OnRecyclerScrollListener. The OnRecyclerScrollListener is set through
 * setmOnItemScrollListener and may be set before or after attaching, because it is read at each
 * idle event.
 */
package com.lorreno.demo.mivoria;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.listener.OnRecyclerScrollListener;

/**
 * 横向列表一次停在一条上, 停下时回调该条的位置
 */
public class CustomSnapHelper extends LinearSnapHelper {
    private OnRecyclerScrollListener mOnItemScrollListener;
    private RecyclerView mRecyclerView;

    public void setmOnItemScrollListener(OnRecyclerScrollListener listener) {
        mOnItemScrollListener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The snapping is attached first. super throws IllegalStateException if the list already
        // has an OnFlingListener, and in that case no scroll listener is added.
        super.attachToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // A null list only detaches the snapping; nothing new is registered.
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE || mOnItemScrollListener == null
                            || rv.getLayoutManager() == null) {
                        return;
                    }
                    View snap = findSnapView(rv.getLayoutManager());
                    if (snap != null) {
                        int position = rv.getLayoutManager().getPosition(snap);
                        // The callback fires only with a real adapter position, at most once per
                        // idle state. A view that is not bound to a position is skipped.
                        if (position != RecyclerView.NO_POSITION) {
                            mOnItemScrollListener.onScroll(position);
                        }
                    }
                }
            });
        }
    }
}
