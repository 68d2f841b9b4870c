/*
 * A slide-in side menu. It moves an Activity's content under itself, then stacks a black shadow
 * view and the inflated menu on top. One rebound spring drives the menu's horizontal offset, with
 * 0 meaning hidden and 1 meaning shown. openMenu and closeMenu set the spring's end value and flip
 * opened, and each spring update goes through apply, which sets translation, visibility and shadow
 * alpha and reports progress. Opening also rebuilds a spring for each menu child so the children
 * slide in. Edge drags are claimed in onInterceptTouchEvent, and onTouchEvent then sets the spring
 * value directly.
 */
package com.mivoria.z1.view.springmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：把 Activity 的内容包进来，菜单布局叠在上面，用弹簧动画从左（direction 0）或右（1）滑出，
 * 打开时内容变暗（fadeEnable）。菜单布局的子控件各自带一个弹簧（childSpringConfig），依次弹入。
 * 允许拖动时（MenuListener.enableSliding），从屏幕边缘 dragOffset 比例的宽度内横向拖动可拉出菜单。
 */
public class SpringMenu extends FrameLayout {
    private final View menuView;
    private final View shadow;
    private final SpringSystem springSystem = SpringSystem.create();
    private final Spring spring;
    private final List<Spring> childSprings = new ArrayList<>();
    private SpringConfig childSpringConfig = SpringConfig.fromOrigamiTensionAndFriction(20, 3);
    private MenuListener menuListener;
    private boolean fadeEnable, opened, dragging;
    private int direction;
    private float dragOffset = 0.1f, downX, downY;

    public SpringMenu(Activity activity, int menuLayout) {
        super(activity);
        // The decor's first child is the window content; it is moved into this layout, and this
        // layout takes index 0 of the decor, so the whole screen sits beneath the shadow and the
        // menu.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        shadow = new View(activity);
        shadow.setBackgroundColor(0xFF000000);
        shadow.setAlpha(0);
        shadow.setVisibility(GONE);
        // Tapping the dimmed area closes the menu; the shadow is GONE while closed, so it only
        // takes taps after an open or a drag.
        shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        addView(shadow);
        menuView = LayoutInflater.from(activity).inflate(menuLayout, this, false);
        // Clickable so touches on the menu are consumed by it and don't reach the shadow or the
        // content below.
        menuView.setClickable(true);
        addView(menuView);
        decor.addView(this, 0);
        spring = springSystem.createSpring().setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 7));
        // With clamping, the value stops at its end value instead of overshooting, so the menu
        // never swings past its edge.
        spring.setOvershootClampingEnabled(true);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring s) {
                apply((float) s.getCurrentValue());
            }

            @Override
            public void onSpringAtRest(Spring s) {
                // Hidden only once the spring rests at exactly 0, so the shadow keeps catching
                // taps during the close animation.
                if (s.getCurrentValue() == 0) {
                    shadow.setVisibility(GONE);
                }
            }
        });
        // Places the menu off screen at start; before layout, menuWidth falls back to the screen
        // width.
        apply(0);
    }

    private int menuWidth() {
        int w = menuView.getWidth();
        // An unmeasured menu has width 0, so the display width is used instead, which still pushes
        // the menu fully off screen.
        return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
    }

    private void apply(float progress) {
        // Example: direction 0, width 600, progress 0.25 gives translation -600 × 0.75 = -450, so
        // a quarter of the menu shows.
        float hidden = direction == 0 ? -menuWidth() : menuWidth();
        menuView.setTranslationX(hidden * (1 - progress));
        // Hidden only when fully retracted and not opened; openMenu sets opened before the spring
        // moves, so the menu is visible from the first frame.
        menuView.setVisibility(progress <= 0 && !opened ? INVISIBLE : VISIBLE);
        if (fadeEnable) {
            // Alpha reaches at most 0.5 when fully open; without fadeEnable it stays 0, yet the
            // shadow still catches taps once visible.
            shadow.setAlpha(0.5f * progress);
        }
        if (menuListener != null) {
            menuListener.onProgressUpdate(progress, opened);
        }
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public void setFadeEnable(boolean fadeEnable) {
        this.fadeEnable = fadeEnable;
    }

    /** 0 从左边滑出，1 从右边滑出 */
    public void setDirection(int direction) {
        this.direction = direction;
        // Gravity must match the sign that apply and the child springs use; the cast holds because
        // the menu was inflated with this FrameLayout as parent.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuView.getLayoutParams();
        lp.gravity = direction == 0 ? android.view.Gravity.START : android.view.Gravity.END;
        menuView.setLayoutParams(lp);
    }

    public void setChildSpringConfig(SpringConfig config) {
        this.childSpringConfig = config;
    }

    /** 边缘可拖动区域占屏幕宽度的比例 */
    public void setDragOffset(float dragOffset) {
        this.dragOffset = dragOffset;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu() {
        // Repeated calls are ignored, so listeners get one onMenuOpen per open.
        if (opened) {
            return;
        }
        opened = true;
        // Shown before the spring starts so its alpha can follow progress and it can take the tap
        // that closes.
        shadow.setVisibility(VISIBLE);
        spring.setEndValue(1);
        springChildren();
        if (menuListener != null) {
            menuListener.onMenuOpen();
        }
    }

    public void closeMenu() {
        if (!opened) {
            return;
        }
        opened = false;
        // The shadow is not hidden here; onSpringAtRest does that when the value reaches 0.
        spring.setEndValue(0);
        if (menuListener != null) {
            menuListener.onMenuClose();
        }
    }

    /** 菜单的各个子控件依次从外侧弹入 */
    private void springChildren() {
        // Springs from an earlier open are destroyed, so opening again doesn't leave old listeners
        // moving the same children.
        for (Spring s : childSprings) {
            s.destroy();
        }
        childSprings.clear();
        if (!(menuView instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) menuView;
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            // Later children start further out. With 4 children, width 600 and direction 0, child
            // 0 starts at -45 and child 3 at -180.
            final float from = (direction == 0 ? -1 : 1) * menuWidth() * 0.3f * (i + 1) / group.getChildCount();
            Spring s = springSystem.createSpring().setSpringConfig(childSpringConfig);
            s.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    child.setTranslationX(from * (float) (1 - spring.getCurrentValue()));
                }
            });
            // All springs start together from 0 toward 1; the differing start distances, not
            // delays, stagger the children.
            s.setCurrentValue(0).setEndValue(1);
            childSprings.add(s);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the menu open, no listener set, or sliding turned off, touches pass on normally, so
        // dragging needs a listener.
        if (opened || menuListener == null || !menuListener.enableSliding()) {
            return super.onInterceptTouchEvent(ev);
        }
        // Width of the grab strip, e.g. 1080 × 0.1 = 108 px in from the chosen edge.
        float edge = getWidth() * dragOffset;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only if the press began inside the strip, and the finger then
                // moves more than 20 px sideways and further sideways than vertically. Once
                // dragging is set, returning true sends the rest of the gesture to onTouchEvent.
                boolean fromEdge = direction == 0 ? downX < edge : downX > getWidth() - edge;
                float dx = ev.getX() - downX;
                if (fromEdge && Math.abs(dx) > 20 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Shown at drag start so its alpha can follow the finger.
                    shadow.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Progress is finger travel over menu width, clamped to 0..1; e.g. 240 px on a 600 px menu
        // gives 0.4. Travel in either direction counts, because of abs.
        float progress = Math.max(0, Math.min(1, Math.abs(ev.getX() - downX) / menuWidth()));
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moves the spring with no animation; the update listener applies the value at once.
            spring.setCurrentValue(progress);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // Past 0.3 the menu opens and animates to 1. Otherwise it springs back to 0 with
            // opened still false, so no onMenuClose is sent.
            if (progress > 0.3f) {
                openMenu();
            } else {
                spring.setEndValue(0);
            }
        }
        return true;
    }
}
