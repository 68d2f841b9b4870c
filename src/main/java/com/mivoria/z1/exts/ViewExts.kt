/*
 * Holds click and scroll helpers. Two throttled click listeners can be bound from data binding
 * layout attributes, and a RecyclerView listener fires callbacks when the list is near either end.
 * Each click helper replaces any click listener already on the view. Throttle state is local to
 * each call, so every view gets its own window.
 */
package com.mivoria.z1.exts

import android.view.View

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 防重复点击
 */
@BindingAdapter(value = arrayOf("onSingleClick"), requireAll = false)
fun View.onSingleClick(onSingleClick: (View) -> Any) {
    // Starts at 0, so the first click always passes the throttle.
    var lastTime = 0L
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // A click must come more than 500 ms after the last accepted one. Ignored clicks do
            // not move the window: clicks at 1000, 1400 and 1600 ms run, are dropped, then run
            // (600 ms after 1000).
            if (now - lastTime > 500L) {
                onSingleClick(v)
                lastTime = now
            }
        }
    })
}

@BindingAdapter(value = arrayOf("onSingleFunction"), requireAll = false)
fun View.onSingleFunction(function: () -> Any) {
    var lastTime = 0L
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clicks less than 1000 ms after the last accepted one are dropped, while exactly 1000
            // ms passes. The time is stored before function runs, so the window starts even if
            // function throws.
            if ((System.currentTimeMillis() - lastTime) < 1000) {
                return
            } else lastTime = System.currentTimeMillis()
            function()
        }

    })
}

fun RecyclerView.scrollTopOrBottomListener(
    scrollTop: (() -> Unit)? = null,
    scrollBottom: (() -> Unit)? = null
) {
    // Each call adds another listener instead of replacing one, so calling this twice fires each
    // callback twice.
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Shared by both ends, so firing either callback blocks both for one second.
        var lastScrollInvokeTime = 0L
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

        }

        // Checked on every scroll state change, not only when scrolling stops. The top check wins:
        // on a short list with both ends visible, only scrollTop fires. Layout managers that are
        // not LinearLayoutManager, or a subclass such as GridLayoutManager, get no callbacks.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // On an empty list the first visible position is NO_POSITION (-1), which counts as
                // the top. With 10 items, a last visible position of 8 meets the bottom test (8 >=
                // 10 - 2).
                if (layoutManager.findFirstVisibleItemPosition() <= 1
                    && (System.currentTimeMillis() - lastScrollInvokeTime) >= 1000L
                ) {
                    lastScrollInvokeTime = System.currentTimeMillis()
                    scrollTop?.invoke()
                } else if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 2
                    && (System.currentTimeMillis() - lastScrollInvokeTime) >= 1000L
                ) {
                    lastScrollInvokeTime = System.currentTimeMillis()
                    scrollBottom?.invoke()
                }
            }
        }
    })
}
