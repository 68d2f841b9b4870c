/*
 * Draws a coloured, rounded count label for a target view in the overlay of the target's parent,
 * placed at one of five positions plus optional pixel margins. show adds the label to the overlay
 * once and positions it, hide removes it, and place recomputes the bounds from the target's
 * parent-relative edges. The label listens for the target's layout changes, so it follows the
 * target whenever the target moves or resizes.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 角标（未读数）：画在目标控件的父布局的浮层上，不改动目标所在的布局（目标可以是 RadioGroup 里的按钮）。
 * 位置 1 左上、2 右上、3 左下、4 右下、5 居中；边距单位为像素。
 */
public class BadgeView extends AppCompatTextView implements View.OnLayoutChangeListener {
    public static final int POSITION_TOP_LEFT = 1, POSITION_TOP_RIGHT = 2, POSITION_BOTTOM_LEFT = 3,
            POSITION_BOTTOM_RIGHT = 4, POSITION_CENTER = 5;
    private final View target;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Defaults are top-right with zero margins.
     */
    private int position = POSITION_TOP_RIGHT, marginH, marginV;
    private boolean shown;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        // About 4 dp of horizontal padding, converted to pixels with the screen density.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        background.setColor(0xFFFF0000);
        // A radius far larger than the label's height rounds the ends fully, giving a circle for
        // short text and a pill for longer text.
        background.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
        // Registered at construction, so the target's layout changes reach place before and after
        // the badge is shown; place returns early while it is hidden.
        target.addOnLayoutChangeListener(this);
    }

    public void setBadgePosition(int position) {
        this.position = position;
        place();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.marginH = horizontal;
        this.marginV = vertical;
        place();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        // Without a ViewGroup parent there is no overlay to draw into, so show does nothing.
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        // The shown flag stops the same view from being added to the overlay twice on repeated
        // show calls.
        if (!shown) {
            ((ViewGroup) target.getParent()).getOverlay().add(this);
            shown = true;
        }
        setVisibility(VISIBLE);
        place();
    }

    public void hide() {
        // The view is removed from the overlay only if it was added and the parent can still be
        // reached; the flag is reset either way.
        if (shown && target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).getOverlay().remove(this);
        }
        shown = false;
        setVisibility(GONE);
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        place();
    }

    /** 按目标在父布局中的位置摆放角标 */
    private void place() {
        // The badge is not positioned while it is hidden.
        if (!shown) {
            return;
        }
        // The badge is measured at its natural size, since overlay children are not measured by
        // the parent's layout pass.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The width is at least the height, so a single digit stays round; a 30×40 px measurement
        // becomes 40×40.
        int w = Math.max(getMeasuredWidth(), getMeasuredHeight()), h = getMeasuredHeight();
        int left, top;
        boolean right = position == POSITION_TOP_RIGHT || position == POSITION_BOTTOM_RIGHT;
        boolean bottom = position == POSITION_BOTTOM_LEFT || position == POSITION_BOTTOM_RIGHT;
        if (position == POSITION_CENTER) {
            left = (target.getLeft() + target.getRight() - w) / 2;
            top = (target.getTop() + target.getBottom() - h) / 2;
        } else {
            // For top-right with a target spanning left 100 to right 300, marginH 8 and w 40, left
            // = 300 − 8 − 40 = 252; the other corners mirror this.
            left = right ? target.getRight() - marginH - w : target.getLeft() + marginH;
            top = bottom ? target.getBottom() - marginV - h : target.getTop() + marginV;
        }
        layout(left, top, left + w, top + h);
    }
}
