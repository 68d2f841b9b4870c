/*
 * Extends RecyclerView so that when scrolling stops with the last adapter item on screen, a
 * registered listener is asked to load more. Every constructor installs the same scroll listener,
 * so inflated and coded instances behave alike. Only LinearLayoutManager and its subclasses are
 * checked; with any other layout manager the listener is never called.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.listener.OnRecyclerLoadDataListener;

public class LoadMoreRecyclerView extends RecyclerView {

    private OnRecyclerLoadDataListener mListener;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initScroll();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroll();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroll();
    }

    private void initScroll() {
        // This goes through the single-listener setter, so a later call to that setter replaces
        // this behavior.
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    int lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // The check runs only when scrolling settles to idle, so a fling past the end
                    // fires once when it stops. With 20 items, it fires when the last visible
                    // position is 19. An empty adapter gives 0 - 1 = -1, the same value returned
                    // when nothing is visible, so it can fire then too. An adapter must be set
                    // before scrolling.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition ==(recyclerView.getAdapter().getItemCount()-1)) {
                        if (mListener != null) {
                            mListener.onLoadMore();
                        }
                    }

                    Log.i("onScrollStateChanged","onScrollStateChanged: " +lastVisibleItemPosition + "   " + firstVisibleItemPosition );

                }


            }
        });
    }

    /**
     * Only one listener is held. Setting another replaces it, and passing null stops the load
     * requests.
     */
    public void setOnLoadDataListener(OnRecyclerLoadDataListener mListener) {
        this.mListener = mListener;
    }
}
