/*
 * Builds a focusable, full-width popup that lists feedback problem categories and reports the
 * chosen one. It reuses the choice layout of FeedbackAiPopupWindow and differs only in its title
 * and in using FeedbackChooseTypeAdapter. Tapping a row hands that item to the listener and closes
 * the window, and the cancel text just closes it.
 */
package com.mivoria.z1.mine.feedback.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.FeedBackTypeEntity;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.mine.feedback.adapter.FeedbackChooseTypeAdapter;

import java.util.List;

/**
 * 意见反馈：从底部弹出的问题分类选择，点中一项即回调 onComplete 并关闭。
 */
public class FeedbackPopupWindow extends PopupWindow {

    public interface OnCompleteListener {
        void onComplete(FeedBackTypeEntity.DataBean data);
    }

    public FeedbackPopupWindow(Context context, final List<FeedBackTypeEntity.DataBean> data, final OnCompleteListener listener) {
        // The window spans the screen width, takes its height from its content, and is focusable.
        super(LayoutInflater.from(context).inflate(R.layout.pop_feedback_choose, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_pop_title)).setText(R.string.feedback_choose_type);
        // A null or empty category list shows the empty text, and the adapter still receives the
        // same list.
        view.findViewById(R.id.tv_pop_empty).setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = view.findViewById(R.id.rv_pop_choose);
        list.setLayoutManager(new LinearLayoutManager(context));
        FeedbackChooseTypeAdapter adapter = new FeedbackChooseTypeAdapter(context, data);
        adapter.setmOnItemClickListener(new OnRecyclerClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The listener is not null-checked and runs before dismiss, and the position maps
                // straight into data.
                listener.onComplete(data.get(position));
                dismiss();
            }
        });
        list.setAdapter(adapter);
        view.findViewById(R.id.tv_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Outside taps close the window, and the transparent drawable adds no visible background
        // of its own.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
