/*
 * A RecyclerView that caps its measured height at a size read from its layout attributes. The
 * constructors read the cap once, and onMeasure applies it on every measure pass.
 */
package com.mivoria.z1.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mivoria.z1.R

/**
 * 设置最大高度
 */
class MaxHeightRecyclerView : RecyclerView {

    /**
     * Height cap in pixels. A value of 0 or below means there is no cap.
     */
    private var heightMax = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
            context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView).apply {
                // Reads the first attribute in the MaxHeightRecyclerView styleable and keeps 0 if
                // it is unset. match_parent and wrap_content come back negative, which also
                // disables the cap.
                heightMax = getLayoutDimension(
                    0,
                    heightMax
                )
                recycle()
            }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's height spec is replaced with AT_MOST. With a 300px cap, 500px of content
        // measures to 300, while 100px of content stays at 100.
        val heightSpecNew = if (heightMax > 0) {
            View.MeasureSpec.makeMeasureSpec(heightMax, View.MeasureSpec.AT_MOST)
        } else {
            heightSpec
        }
        super.onMeasure(widthSpec, heightSpecNew)
    }

}
