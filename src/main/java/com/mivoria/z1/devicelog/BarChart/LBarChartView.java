/*
 * Draws one bar per value in equal-width slots, scaled so the largest value fills the space
 * between a top band for value labels and a bottom band for descriptions. setDatas copies the
 * lists and redraws. onDraw lays out the bars and records their rectangles. onTouchEvent
 * recomputes the slot from the tapped x position and reports the DEVICE_TYPES entry at that index
 * to the listener.
 */
package com.mivoria.z1.devicelog.BarChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备控制次数柱状图：每个值一根柱子，柱高按最大值等比，柱顶写数值，柱下写说明。
 * 柱子的顺序与 LogControlFragment 的设备类型表一致："010","003","004","001","008","005","009","017"，
 * 点击某根柱子回传它的设备类型。
 */
public class LBarChartView extends View {

    /**
     * Indexed by bar position, so bar i reports entry i. Taps on bars past the eighth report
     * nothing.
     */
    private static final String[] DEVICE_TYPES = {"010", "003", "004", "001", "008", "005", "009", "017"};

    private final List<Double> mDatas = new ArrayList<>();
    private final List<String> mDescriptions = new ArrayList<>();
    private boolean mShowDecimal;
    private OnBarChartClickListener mListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> barRects = new ArrayList<>();

    public LBarChartView(Context context) {
        this(context, null);
    }

    public LBarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barPaint.setColor(0xFF4A90E2);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(density);
    }

    /**
     * @param datas        每根柱子的值
     * @param descriptions 每根柱子下方的说明
     * @param showDecimal  数值是否带小数显示
     */
    public void setDatas(List<Double> datas, List<String> descriptions, boolean showDecimal) {
        // The incoming lists are copied, so later changes to the caller's lists show only after
        // setDatas is called again. Passing null clears that list.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mDescriptions.clear();
        if (descriptions != null) {
            mDescriptions.addAll(descriptions);
        }
        mShowDecimal = showDecimal;
        invalidate();
    }

    public void setOnBarChartClick(OnBarChartClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height defaults to 200dp unless the parent gives an exact height. Width is taken from
        // the spec whatever its mode.
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barRects.clear();
        int count = mDatas.size();
        if (count == 0) {
            return;
        }
        // One and a half text sizes are reserved above the bars for value labels and below them
        // for descriptions.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        // max starts at 0 and skips nulls. So all-zero, negative or null data leaves max at 0, and
        // every bar is drawn with height 0.
        double max = 0;
        for (Double d : mDatas) {
            if (d != null && d > max) {
                max = d;
            }
        }
        // Each slot is an equal share of the width, and the bar is half the slot wide and centred
        // in it. For example, 400px over 8 values gives 50px slots and 25px bars, with the first
        // bar centred at 25px.
        float slot = (right - left) / count;
        float barWidth = slot / 2;
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        for (int i = 0; i < count; i++) {
            double value = mDatas.get(i) == null ? 0 : mDatas.get(i);
            // Height scales linearly. With max 20 and a 150px plot area, a value of 5 is drawn
            // 37.5px tall.
            float barHeight = max > 0 ? (float) ((bottom - top) * value / max) : 0;
            float cx = left + slot * i + slot / 2;
            RectF rect = new RectF(cx - barWidth / 2, bottom - barHeight, cx + barWidth / 2, bottom);
            barRects.add(rect);
            canvas.drawRect(rect, barPaint);
            // Without decimals the long cast drops the fraction, so 3.9 shows as 3.
            String label = mShowDecimal ? String.valueOf(value) : String.valueOf((long) value);
            canvas.drawText(label, cx, rect.top - textPaint.getTextSize() / 3, textPaint);
            // There may be fewer descriptions than values. Bars without one get no text below
            // them.
            if (i < mDescriptions.size() && mDescriptions.get(i) != null) {
                canvas.drawText(mDescriptions.get(i), cx, bottom + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN is what lets this view receive the later ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && mDatas.size() > 0) {
            float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / mDatas.size();
            // The index comes from the x position alone, so a tap anywhere in a slot's column,
            // above or below the bar, selects it. For example, x=130 with 50px slots and no
            // padding picks index 2.
            int index = (int) ((event.getX() - getPaddingLeft()) / slot);
            if (index >= 0 && index < mDatas.size() && index < DEVICE_TYPES.length) {
                mListener.onBarChartClick(DEVICE_TYPES[index]);
                performClick();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
