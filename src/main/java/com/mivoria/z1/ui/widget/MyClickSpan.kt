/*
 * A base clickable span whose subclasses supply onClick. It only sets the text color, to
 * R.color.color_398DEE.
 */
package com.mivoria.z1.ui.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan

import androidx.core.content.ContextCompat

import com.mivoria.z1.R

abstract class MyClickSpan(val context: Context) : ClickableSpan() {

    /**
     * super is not called, so ClickableSpan's default link color and underline are never applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context, R.color.color_398DEE)        //设置字体颜色
    }
}
