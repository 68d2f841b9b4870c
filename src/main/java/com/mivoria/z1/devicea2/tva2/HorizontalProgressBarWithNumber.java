/*
 * Progress bar drawn by hand as three parts: a reached line, the percent text, and the remaining
 * track. The text rides at the progress point.
 */
package com.mivoria.z1.devicea2.tva2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条，进度位置上画出百分比数字（码库下载进度）。
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // Uses the horizontal style attribute with a fixed max of 100, so by default progress
        // reads directly as a percentage.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF2B7CF6);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Gives an integer percent, and Math.max keeps a max of 0 from dividing by zero. For
        // example, progress 37 of 100 gives "37%".
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        float textWidth = textPaint.measureText(text);
        // The text width is reserved from the bar length, so at 100% the label ends at the right
        // padding instead of past it.
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float reached = usable * getProgress() / Math.max(1, getMax());
        float cy = getHeight() / 2f;
        barPaint.setStrokeWidth(4);
        barPaint.setColor(0xFF2B7CF6);
        canvas.drawLine(getPaddingLeft(), cy, getPaddingLeft() + reached, cy, barPaint);
        barPaint.setColor(0xFFDDDDDD);
        // The remaining track starts after the text width, leaving a gap where the label is drawn.
        canvas.drawLine(getPaddingLeft() + reached + textWidth, cy, getWidth() - getPaddingRight(), cy, barPaint);
        // Subtracting half of descent plus ascent centres the text vertically on the line.
        canvas.drawText(text, getPaddingLeft() + reached, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
