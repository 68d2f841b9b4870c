/*
 * Reports item clicks with the row's string data and a type code; long presses report only the
 * position.
 */
package com.mivoria.z1.listener;

import android.view.View;

import java.util.List;

/**
 * recyclerView 条目点击，带条目数据与类型；长按只给位置。
 */
public interface OnRecyclerItemClickListener {
    void onClick(View view, int position, List<String> data, int type);

    void onLongClick(View view, int position);
}
