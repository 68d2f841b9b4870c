/*
 * Item decoration that groups adapter positions by the name PowerGroupListener returns.
 * getItemOffsets reserves mGroupHeight above a group's first row and mDivideHeight above other
 * rows. onDrawOver paints each visible group's header view into that gap and keeps the topmost
 * header pinned until the next one pushes it up. Each draw stores header rectangles keyed by the
 * group's first position; the touch listener that attach installs (only when a click listener is
 * set) hit-tests taps against them. With a GridLayoutManager passed to Builder.resetSpan, each
 * group's last item fills out its row.
 */
package com.lorreno.demo.localvideo;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

/**
 * 分组悬浮头：每组第一行上方留出组头高度，画 PowerGroupListener 给出的组 View，顶部的组头吸顶；点击组头回调 OnGroupClickListener。
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener mGroupListener;
    private boolean mCacheEnable;
    private int mGroupHeight = 120;
    private int mDivideHeight;
    private int mGroupBackground = 0xFFFAFAFA;
    private OnGroupClickListener mOnGroupClickListener;
    private GridLayoutManager mGridManager;
    /**
     * Keyed by adapter position when caching is on; nothing here clears it, so cached views
     * persist across data changes.
     */
    private final SparseArray<View> mViewCache = new SparseArray<>();
    /** 每个可见组头在屏幕上的范围，点击时查找，key 为组内第一个位置 */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();
    private RecyclerView mAttached;

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        mGroupListener = groupListener;
    }

    private String groupName(int position) {
        return position < 0 ? null : mGroupListener.getGroupName(position);
    }

    /** 是否一组的第一个 */
    private boolean isFirstInGroup(int position) {
        // Position 0 starts a group; any other position starts one when its non-null name differs
        // from the previous position's name.
        if (position == 0) {
            return true;
        }
        String name = groupName(position);
        return name != null && !name.equals(groupName(position - 1));
    }

    /** 网格中：是否落在本组第一行 */
    private boolean isFirstLineInGroup(int position) {
        if (groupName(position) == null) {
            return false;
        }
        if (mGridManager == null) {
            return isFirstInGroup(position);
        }
        int span = mGridManager.getSpanCount();
        int first = position;
        // Walks back to the group start; the first span items after it form its first row, e.g.
        // with span 3 and a group from 10, position 12 is in the first row and 13 is not. This
        // relies on groups starting at column 0, as resetSpan arranges.
        while (first > 0 && !isFirstInGroup(first)) {
            first--;
        }
        return position - first < span;
    }

    private View groupView(int position) {
        View view = mCacheEnable ? mViewCache.get(position) : null;
        if (view == null) {
            view = mGroupListener.getGroupView(position);
            if (view != null && mCacheEnable) {
                mViewCache.put(position, view);
            }
        }
        return view;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attach(parent);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || groupName(position) == null) {
            return;
        }
        if (isFirstLineInGroup(position)) {
            outRect.top = mGroupHeight;
        } else {
            outRect.top = mDivideHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Cleared every frame so that only headers drawn in this frame can be tapped.
        mHeaderRects.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        String drawn = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            // Skips further children of a group already drawn, which assumes children are iterated
            // in group order.
            if (name == null || name.equals(drawn)) {
                continue;
            }
            boolean first = isFirstInGroup(position);
            // The first visible child draws its group's header even when it is mid-group, which
            // gives the pinned header; later children draw only when they start a group.
            if (i != 0 && !first) {
                continue;
            }
            drawn = name;
            // A group start's header sits in its reserved gap, e.g. child top 300 with height 120
            // spans 180..300; bottom is held at mGroupHeight or more so the pinned header stays
            // fully visible.
            int bottom = Math.max(mGroupHeight, child.getTop());
            if (i == 0 || !first) {
                // 吸顶：下一组组头顶上来时跟着上移
                int next = position + 1;
                while (next < state.getItemCount() && name.equals(groupName(next))) {
                    next++;
                }
                View nextView = parent.getLayoutManager() == null ? null : parent.getLayoutManager().findViewByPosition(next);
                // When the next group's header would overlap, bottom moves up, e.g. height 120 and
                // next child top 200 give bottom 80 and a header at -40..80; the value is clamped
                // at 0, and there is no push if that child is not laid out.
                if (nextView != null && nextView.getTop() - mGroupHeight < bottom) {
                    bottom = Math.max(0, nextView.getTop() - mGroupHeight);
                }
            }
            int top = bottom - mGroupHeight;
            View header = groupView(position);
            if (header == null) {
                continue;
            }
            header.setBackgroundColor(mGroupBackground);
            // The header is not in the view hierarchy, so it is measured to the inner width and
            // header height, laid out at the origin, and drawn through a translated canvas.
            header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
            header.layout(left, 0, right, mGroupHeight);
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            int groupFirst = position;
            // Walks back so that the click key is the group's first position, even for a pinned
            // header drawn from a mid-group child.
            while (groupFirst > 0 && !isFirstInGroup(groupFirst)) {
                groupFirst--;
            }
            mHeaderRects.put(groupFirst, new Rect(left, top, right, bottom));
        }
    }

    private void attach(final RecyclerView parent) {
        if (mAttached == parent || mOnGroupClickListener == null) {
            return;
        }
        mAttached = parent;
        // Taps are hit-tested against the rectangles from the latest draw; the listener gets the
        // group's first position and View.NO_ID.
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < mHeaderRects.size(); i++) {
                    if (mHeaderRects.valueAt(i).contains((int) e.getX(), (int) e.getY())) {
                        mOnGroupClickListener.onClick(mHeaderRects.keyAt(i), View.NO_ID);
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning true when a tap hits a header intercepts it, so the item underneath
                // does not receive it.
                return detector.onTouchEvent(e);
            }
        });
    }

    public static class Builder {
        private final PowerfulStickyDecoration mDecoration;

        private Builder(PowerGroupListener listener) {
            mDecoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setCacheEnable(boolean cacheEnable) {
            mDecoration.mCacheEnable = cacheEnable;
            return this;
        }

        /** 网格：每组最后一个占满本行剩余列，下一组从新的一行开始 */
        public Builder resetSpan(RecyclerView recyclerView, final GridLayoutManager manager) {
            mDecoration.mGridManager = manager;
            final int span = manager.getSpanCount();
            // Ungrouped items fill a whole row, a group's last item takes the columns left in its
            // row, and all others take one. E.g. with span 3 and group 10..14, item 14 is 4 past
            // the start, 4 % 3 = 1, so it spans 2 and the next group starts a new row.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    String name = mDecoration.groupName(position);
                    if (name == null) {
                        return span;
                    }
                    int first = position;
                    while (first > 0 && !mDecoration.isFirstInGroup(first)) {
                        first--;
                    }
                    String next = mDecoration.groupName(position + 1);
                    if (next == null || !next.equals(name)) {
                        return span - (position - first) % span;
                    }
                    return 1;
                }
            });
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            mDecoration.mGroupHeight = groupHeight;
            return this;
        }

        public Builder setDivideHeight(int divideHeight) {
            mDecoration.mDivideHeight = divideHeight;
            return this;
        }

        public Builder setGroupBackground(int color) {
            mDecoration.mGroupBackground = color;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            mDecoration.mOnGroupClickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return mDecoration;
        }
    }
}
