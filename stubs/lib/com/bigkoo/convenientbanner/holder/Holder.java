// Stand-in for ConvenientBanner 2.0.x (com.bigkoo:convenientbanner): builds and fills the view of one page.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
