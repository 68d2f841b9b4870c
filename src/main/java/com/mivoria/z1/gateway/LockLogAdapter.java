/*
 * Shows one list row per day of lock records, each with a date header and a vertical stack of time
 * lines. The outer list holds one inner list per day, already grouped by the caller; the adapter
 * neither groups nor sorts. Each bind rebuilds the stack from scratch, inflating one text view per
 * record.
 */
package com.mivoria.z1.gateway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.LockLogEntity;

import java.util.List;

/**
 * 开门记录：每天一组，组头是日期（时间的前 10 位），下面逐条列出时间。
 */
public class LockLogAdapter extends RecyclerView.Adapter<LockLogAdapter.DayHolder> {
    private final Context mContext;
    /**
     * One inner list per row; the adapter reads it but never changes it, and a null outer list
     * counts as zero rows.
     */
    private final List<List<LockLogEntity.DataBean.RecordsBean>> mDays;

    public LockLogAdapter(Context context, List<List<LockLogEntity.DataBean.RecordsBean>> days) {
        mContext = context;
        mDays = days;
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lock_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        List<LockLogEntity.DataBean.RecordsBean> day = mDays.get(position);
        // The header comes from the first record's time, so "YYYY-MM-DD hh:mm:ss" gives
        // "YYYY-MM-DD"; an empty day leaves the header blank.
        holder.date.setText(day.isEmpty() ? "" : day.get(0).getTime().substring(0, 10));
        // Holders are reused, so the previous row's lines must be removed before new ones are
        // added or they would pile up.
        holder.records.removeAllViews();
        for (LockLogEntity.DataBean.RecordsBean record : day) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_lock_log_record, holder.records, false);
            String time = record.getTime();
            // Drops the first 11 characters, leaving "hh:mm:ss" in the example above; a time of 11
            // characters or fewer is shown whole.
            tv.setText(mContext.getString(R.string.lock_log_unlock, time.length() > 11 ? time.substring(11) : time));
            holder.records.addView(tv);
        }
    }

    @Override
    public int getItemCount() {
        return mDays == null ? 0 : mDays.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final LinearLayout records;

        DayHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_lock_log_date);
            records = itemView.findViewById(R.id.ll_lock_log_records);
        }
    }
}
