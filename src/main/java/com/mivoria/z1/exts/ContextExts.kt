/*
 * Shortcuts on Context for reading colors and dimensions from resources, plus a finishing check
 * that image loading uses to skip work for an Activity that is closing.
 */
package com.mivoria.z1.exts

import android.app.Activity
import android.content.Context

import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

fun Context.getCompatColor(colorId: Int) = ContextCompat.getColor(this, colorId)
fun Context.getDimension(@DimenRes dimenRes: Int) = this.resources.getDimension(dimenRes)
/**
 * The resource value is truncated to an int pixel offset.
 */
fun Context.getDimensionPixelOffset(@DimenRes dimenRes: Int) =
    this.resources.getDimensionPixelOffset(dimenRes)


/**
 * 检测[Activity]是否正在销毁或者已经销毁
 */
fun Context.isFinishing(): Boolean {
    // Application, service and other non-Activity contexts return false, so callers go ahead.
    return when (this) {
        is Activity -> {
            this.isFinishing
        }
        else -> false
    }
}
