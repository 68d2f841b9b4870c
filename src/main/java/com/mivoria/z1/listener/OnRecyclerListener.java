/*
 * Callback contract for taps and long presses on RecyclerView items, each reported with the item
 * position.
 */
package com.mivoria.z1.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerView's OnClickListener.
 */
public interface OnRecyclerListener {
    void onClick(View view, int postion);
    void onLongClick(RecyclerView.ViewHolder view, int postion);
}
