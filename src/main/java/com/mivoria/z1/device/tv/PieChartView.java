/*
 * Draws a circle split into sectors from the caller's angle list and maps touches back to sector
 * indexes. Drawing and hit testing both start from firstStart, so each drawn wedge matches its
 * touch area. A press on a sector is reported at once, then a long-press callback is scheduled on
 * the given handler. On release, the sector under the finger is reported. Presses outside the
 * circle are ignored. The long-press flag is static, so every instance shares it.
 */
package com.mivoria.z1.device.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 遥控器方向圆盘：按角度分成若干扇区，扇区 id 按传入顺序从 0 开始。
 * 第一个扇区以正下方为中心（startAngle 为额外偏移，单位度，顺时针），其后按顺时针排列，
 * 所以四个 90 度扇区依次是 下(0)、左(1)、上(2)、右(3)。
 * 按下回调 onFanClick，按住 500ms 置 isLongClickModule1 并回调 onFanLongClick，抬起回调 onUp。
 */
public class PieChartView extends View {
    /** 最近一次按下是否已成为长按，按下时清零 */
    public static boolean isLongClickModule1 = false;

    private static final int LONG_PRESS_MS = 500;
    /**
     * Sector sizes in degrees; if they add up to less than 360, the rest of the circle is neither
     * drawn nor touchable.
     */
    private double[] angles = new double[0];
    private int[] colors = new int[0];
    private double startAngle;
    private Handler handler;
    private OnFanItemClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Sector hit by the current press, or null when no press is active; the long-press runnable
     * checks it.
     */
    private FanItem pressed;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (pressed != null && listener != null) {
                isLongClickModule1 = true;
                listener.onFanLongClick(pressed);
            }
        }
    };

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called there are no sectors, so every touch misses. A null handler is replaced
     * by one on the calling thread's looper.
     */
    public void setFanClickAbleData(double[] angles, int[] colors, double startAngle, Handler handler) {
        this.angles = angles;
        this.colors = colors;
        this.startAngle = startAngle;
        this.handler = handler != null ? handler : new Handler();
        invalidate();
    }

    public void setOnFanClick(OnFanItemClickListener listener) {
        this.listener = listener;
    }

    /** 第一个扇区的起始角（Android 画弧角度：0 为右方，顺时针） */
    private double firstStart() {
        double first = angles.length > 0 ? angles[0] : 0;
        // Example: with a first sector of 90 degrees and startAngle 0, the result is 90 - 45 + 0 =
        // 45. Sector 0 then runs from 45 to 135 degrees, centred on 90, which is straight down.
        return 90 - first / 2 + startAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the largest circle that fits, centred in the view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        double a = firstStart();
        for (int i = 0; i < angles.length; i++) {
            int c = i < colors.length ? colors[i] : 0;
            // A missing or zero colour falls back to alternating greys, with even sectors lighter.
            paint.setColor(c != 0 ? c : (i % 2 == 0 ? 0xFFE8E8E8 : 0xFFD8D8D8));
            canvas.drawArc(oval, (float) a, (float) angles[i], true, paint);
            a += angles[i];
        }
    }

    /** 触点所在扇区，圆外返回 null */
    private FanItem itemAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (angles.length == 0 || dx * dx + dy * dy > r * r) {
            return null;
        }
        // With screen y pointing down, atan2 measures clockwise from the right, the same frame
        // drawArc uses.
        double deg = Math.toDegrees(Math.atan2(dy, dx));
        // Example with four 90-degree sectors: a touch straight above the centre gives -90. (-90 -
        // 45) wraps to 225, which is below the running sum of 270 at i = 2, so top sector 2 is
        // returned.
        double rel = ((deg - firstStart()) % 360 + 360) % 360;
        double sum = 0;
        for (int i = 0; i < angles.length; i++) {
            sum += angles[i];
            if (rel < sum) {
                FanItem item = new FanItem();
                item.setId(i);
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = itemAt(event.getX(), event.getY());
                if (pressed == null) {
                    // Returning false on a missed down means this view gets no further events for
                    // that gesture.
                    return false;
                }
                isLongClickModule1 = false;
                if (listener != null) {
                    listener.onFanClick(pressed);
                }
                if (handler != null) {
                    // The long press fires only if no up or cancel removes it within 500 ms.
                    handler.postDelayed(longPress, LONG_PRESS_MS);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handler != null) {
                    handler.removeCallbacks(longPress);
                }
                pressed = null;
                if (listener != null) {
                    // Reports the sector under the finger at release, which may differ from the
                    // one pressed, or be null if the finger is off the circle.
                    listener.onUp(itemAt(event.getX(), event.getY()));
                }
                return true;
        }
        return true;
    }
}
