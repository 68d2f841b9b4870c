/*
 * One banner page. createView builds a single ImageView stretched with FIT_XY, and UpdateUI loads
 * the item's ad URL into that same view with Glide.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.mivoria.z1.database.entity.AdInfo;

/**
 * 轮播图的一页：铺满的图片，按 AdInfo 的 adUrl（图片资源）加载。
 */
public class NetworkImageHolderView implements Holder<AdInfo> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdInfo data) {
        // Uses the view made in createView, so createView must run before UpdateUI.
        Glide.with(context).load(data.getAdUrl()).into(imageView);
    }
}
