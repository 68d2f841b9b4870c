/*
 * Loads image URLs into ImageViews with Glide and caches both source and transformed data on disk.
 * Each entry point shows a placeholder until the image arrives. Each one first returns without
 * loading when the view's context is a finishing Activity. The three methods differ only in an
 * added circle crop or a placeholder chosen by the caller.
 */
package com.mivoria.z1.exts

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.mivoria.z1.R

object GlideExts {

    fun load(url: String, imageView: ImageView) {
        // If the Activity is finishing, the call returns early, and the view keeps whatever it
        // showed before.
        if (imageView.context.isFinishing()) return
        Glide.with(imageView.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.icon_headportrait)
            .into(imageView)
    }

    /**
     * Same as load, except the loaded bitmap is cropped to a circle before display.
     */
    fun loadCircleCrop(url: String, imageView: ImageView) {
        if (imageView.context.isFinishing()) return
        Glide.with(imageView.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .placeholder(R.drawable.icon_headportrait)
            .into(imageView)
    }

    /**
     * placeId is a drawable resource shown while loading, in place of the default head portrait.
     */
    fun load(url: String, imageView: ImageView, placeId: Int) {
        if (imageView.context.isFinishing()) return
        Glide.with(imageView.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(placeId)
            .into(imageView)
    }

}
