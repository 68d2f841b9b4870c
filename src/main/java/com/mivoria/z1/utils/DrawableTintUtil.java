package com.mivoria.z1.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * <p>
 * 系统颜色切换Drawable工具类
 */
public class DrawableTintUtil {


    /**
     * 给drawable设置tint
     *
     * @param drawable drawable
     * @param color    color
     * @return Drawable
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // wrap is needed for the tint to take effect on older platform versions. Callers must use
        // the returned drawable, not the argument.
        Drawable drawableCompat = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawableCompat, color);
        return drawableCompat;
    }


    /**
     * 给drawable设置tintList
     *
     * @param drawable  drawable
     * @param colorList colorList
     * @return Drawable
     */
    public static Drawable tintListDrawable(Drawable drawable, ColorStateList colorList) {
        // Same as tintDrawable, but the tint follows view state through the ColorStateList.
        Drawable drawableCompat = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawableCompat, colorList);
        return drawableCompat;
    }


}
