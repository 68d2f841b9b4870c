/*
 * A horizontal LinearLayout row that inflates one of three layouts, holds caller content in its
 * view_content container, and can be dragged sideways to reveal a strip of fixed width on its
 * right. The constructor flags pick both the layout and mHolderWidth, and mHolderWidth bounds
 * every scroll. onTouchEvent moves the row directly with scrollTo. reset and adjust start a
 * Scroller animation that computeScroll steps frame by frame, and shrink snaps closed with no
 * animation. setContentView relies on initView having already found view_content.
 */
package com.mivoria.z1.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;

import com.mivoria.z1.R;

/**
 * Implement ViewGroup slid delete
 */
public class SlideView extends LinearLayout
{
    private static final String TAG = "SlideView";
    /**
     * A move counts as a horizontal drag only when |dx| is at least twice |dy|: dx 10 with dy 6
     * gives 10 < 12 and is ignored, while dx 13 with dy 6 passes.
     */
    private static final int TAN = 2;
    private boolean isParent;
    /**
     * Starts in dp, and initView replaces it with the revealable width in pixels, or 0. At a
     * density of 2.0 the parent value 152 becomes 304 px. Drag and animation targets stay within
     * 0..mHolderWidth.
     */
    private int mHolderWidth = 152;// Dp
    /**
     * Dp width for online child rows, read only by initView.
     */
    private int mChildWidth = 72;// Dp
    private boolean isOnline;
    /**
     * Last touch position, updated on every down and move so that each move yields the change
     * since the previous event.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    private Context mContext;
    private LinearLayout mViewContent;
    private Scroller mScroller;
    public SlideView(Context context)
    {
        super(context);
        initView();
    }
    /**
     * The Resources argument is ignored. Like the one-argument and AttributeSet constructors, this
     * one leaves isParent and isOnline false, so the offline child layout and a width of 0 are
     * used and the row cannot be dragged open.
     */
    public SlideView(Context context, Resources mResources)
    {
        super(context);
        initView();
    }
    public SlideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    public SlideView(Context context,boolean isParent,boolean isOnline)//parent
    {
        super(context);
        this.isParent = isParent;
        this.isOnline = isOnline;
        initView();
    }
    /**
     * Must run after isParent and isOnline are set, because both the inflated layout and the pixel
     * width depend on them; the flag constructor assigns them before calling this.
     */
    private void initView()
    {
        setOrientation(LinearLayout.HORIZONTAL);
        mContext = getContext();
        mScroller = new Scroller(mContext);

        if(isParent)
        {
            View.inflate(mContext, R.layout.sider_delete_view, this);
        }
        else
        {
            if(isOnline)
            {
                View.inflate(mContext, R.layout.sider_delete_view_child, this);
            }
            else
            {
                View.inflate(mContext, R.layout.sider_delete_view_child_null, this);
            }
        }
        mViewContent = (LinearLayout) findViewById(R.id.view_content);
        if(isParent)
        {
            mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHolderWidth, getResources().getDisplayMetrics()));
        }
        else
        {
            if(isOnline)
            {
                mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mChildWidth, getResources().getDisplayMetrics()));
            }
            else
            {
                // Offline child rows get no reveal strip, so drag clamping and adjust keep them at
                // 0.
                mHolderWidth = 0;
            }
        }
    }
    public void setContentView(View view)
    {
        mViewContent.addView(view);
    }
    //Collapse View Slid
    public void shrink()
    {
        if (getScrollX() == 0)
        {
            return;
        }
        scrollTo(0,0);
    }
    /**
     * Animates back to closed through smoothScrollTo, where shrink jumps there at once.
     */
    public void reset()
    {
        if (getScrollX() == 0)
        {
            return;
        }

        smoothScrollTo(0, 0);
    }
    /**
     * Settles a partly dragged row at closed or fully open. With mHolderWidth 304, scrollX 10
     * closes, 150 opens if open is true and closes otherwise, and 290 opens.
     */
    public void adjust(boolean open)
    {
        int scrollX = getScrollX();
        if (scrollX == 0)
        {
            return;
        }
        if (scrollX < 20)
        {
            smoothScrollTo(0, 0);
        }
        else if (scrollX < mHolderWidth - 20)
        {
            if (open)
            {
                smoothScrollTo(mHolderWidth, 0);
            }
            else
            {
                smoothScrollTo(0, 0);
            }
        }
        else
        {
            smoothScrollTo(mHolderWidth, 0);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                mLastX = event.getX();
                mLastY = event.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                float x = event.getX();
                float y = event.getY();
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                if (Math.abs(dx) < Math.abs(dy) * TAN)
                {
                    break;
                }

                // Subtracting dx makes a leftward drag (negative dx) increase the scroll and
                // reveal the strip: scrollX 100 with dx -30 gives 130, then the value is clamped
                // to 0..mHolderWidth.
                float newScrollX = getScrollX() - dx;
                if (dx == 0)
                {
                    break;
                }
                if (newScrollX < 0)
                {
                    newScrollX = 0;
                }
                else if (newScrollX > mHolderWidth)
                {
                    newScrollX = mHolderWidth;
                }
                scrollTo((int) newScrollX, 0);
            }
            break;
        }
        return super.onTouchEvent(event);
    }
    private boolean prohibitSideslip;
    public void setProhibitSideslip(boolean prohibit)
    {
        prohibitSideslip = prohibit;
    }
    /**
     * While prohibitSideslip is set, move events are never intercepted from children. All other
     * actions, and moves when it is clear, get the default LinearLayout handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if(action == MotionEvent.ACTION_MOVE)
        {
            if(prohibitSideslip)
            {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    private void smoothScrollTo(int destX, int destY)
    {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // Duration is 3 ms per pixel, so opening a 304 px strip from 0 takes 912 ms. delta is
        // negative when closing, hence the abs.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    /**
     * Called during drawing. While the Scroller is running it applies the current offset and
     * requests another frame, and it stops once computeScrollOffset returns false.
     */
    @Override
    public void computeScroll()
    {
        if (mScroller.computeScrollOffset())
        {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
