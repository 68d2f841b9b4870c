/*
 * An edit text that shows a close icon in its right compound slot whenever it holds text, and
 * clears itself when that icon is tapped. A text watcher switches the icon on and off, and
 * onTouchEvent checks whether the finger lifts inside the icon's column.
 */
package com.mivoria.z1.version4.devicelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空输入。
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon size is 20 dp in pixels, so at density 3.0 it is 60 px. setCompoundDrawables
        // uses the drawable's own bounds, so they must be set here.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        clear.setBounds(0, 0, size, size);
        // Starts hidden because the field begins empty.
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are and swaps only the right one.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon sits between getWidth() - getTotalPaddingRight() and getWidth() -
        // getPaddingRight(). With width 500, padding 10 and total right padding 70, a lift at x
        // from 431 to 489 clears the text. Clearing runs the watcher, which hides the icon again.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
