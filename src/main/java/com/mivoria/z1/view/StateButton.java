/*
 * A rounded button that builds its background and text colors in code when the XML gives no
 * android:background. It is blue normally, darker blue while pressed and grey when disabled. Its
 * text is grey when disabled and white otherwise.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 圆角按钮，按下与不可用时换底色，文字白色（不可用时灰色）。
 */
public class StateButton extends AppCompatButton {
    private static final int NORMAL = 0xFF398DEE, PRESSED = 0xFF2A6FC0, DISABLED = 0xFFCCCCCC;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the background attribute in the android namespace; a layout that sets one keeps
        // its own look and text colors.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            StateListDrawable bg = new StateListDrawable();
            // A StateListDrawable uses the first state set that matches. So disabled comes before
            // pressed, and the empty set, which matches anything, comes last as the fallback.
            bg.addState(new int[]{-android.R.attr.state_enabled}, round(DISABLED, radius));
            bg.addState(new int[]{android.R.attr.state_pressed}, round(PRESSED, radius));
            bg.addState(new int[]{}, round(NORMAL, radius));
            setBackground(bg);
            setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{0xFF999999, 0xFFFFFFFF}));
        }
    }

    private static GradientDrawable round(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
