/*
 * A ScrollView subclass that only forwards the three standard constructors. It behaves exactly
 * like ScrollView and can be inflated from XML.
 */
package com.mivoria.z1.fragment.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页下层的滑动内容面板。
 */
public class GradationScrollView extends ScrollView {

    public GradationScrollView(Context context) {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradationScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
