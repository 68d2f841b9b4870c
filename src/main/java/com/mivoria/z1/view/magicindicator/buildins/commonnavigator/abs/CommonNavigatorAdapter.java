/*
 * An abstract source that CommonNavigator calls for the title count, one title per index and one
 * indicator, each built with the given Context.
 */
package com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 给 CommonNavigator 提供标题个数、每个标题控件和指示器。
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
