/*
 * Hands out one lazily created shared instance that inflates the refresh header view.
 */
package com.mivoria.z1.utils;

import android.view.LayoutInflater;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.view.SuperSwipeRefreshLayout;

public class ViewUtil {

    private static ViewUtil util;

    public static ViewUtil getUtil() {
        if (util == null) {
            util = new ViewUtil();
        }
        return util;
    }

    public View createHeaderView(SuperSwipeRefreshLayout swipeRefreshLayout) {
        // With a null parent, the layout's root layout attributes are not applied here.
        return LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
    }

}
