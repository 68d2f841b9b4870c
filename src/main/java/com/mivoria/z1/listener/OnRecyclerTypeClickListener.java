/*
 * Recycler item callbacks like the plain listener, except that a click also passes an integer
 * type.
 */
package com.mivoria.z1.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerTypeClickListener {
    void onClick(View view, int postion, int type);

    void onLongClick(RecyclerView.ViewHolder view, int postion);
}
