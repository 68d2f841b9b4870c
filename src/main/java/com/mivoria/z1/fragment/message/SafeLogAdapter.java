/*
 * Lists safety logs grouped by row: each row is one inner list of entries. The row header shows
 * the date and weekday taken from the group's first entry. A nested RecyclerView inside the row
 * shows every entry of the group through SafeLogDetailAdapter, so each inner list must be
 * non-empty.
 */
package com.mivoria.z1.fragment.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
import com.mivoria.z1.utils.AutoLinerLayoutManager;
import com.mivoria.z1.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SafeLogAdapter extends RecyclerView.Adapter<SafeLogAdapter.MessageViewHolder> {

    private List<List<SafeLogEntity.ObjBean>> mDatasRercord;
    private Context mContext;

    public SafeLogAdapter(Context context, List<List<SafeLogEntity.ObjBean>> datas) {
        this.mDatasRercord = datas;
        this.mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View messageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_safe_device_log, parent, false);
        return new MessageViewHolder(messageView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        int realPos = position;

        holder.setViews(realPos);
    }

    @Override
    public int getItemCount() {
        // A null outer list yields zero rows instead of failing.
        return mDatasRercord != null ? mDatasRercord.size() : 0;
    }

    /**
     * Parses a yyyy-MM-dd string and appends one weekday character to the prefix, so a Sunday
     * yields "周天". If parsing fails, the stack trace is printed and the bare prefix "周" is
     * returned.
     */
    private String getWeek(String sdate) {
        // 再转换为时间
        String weekStr = "周";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK 范围 1~7，1=星期日 7=星期六
        try {
            c.setTime(sdf.parse(sdate));


            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                weekStr = weekStr + "天";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                weekStr = weekStr + "一";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                weekStr = weekStr + "二";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                weekStr = weekStr + "三";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                weekStr = weekStr + "四";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                weekStr = weekStr + "五";
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                weekStr = weekStr + "六";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekStr;

    }



    class MessageViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootView;
        private TextView tv_log_data;
        private TextView tv_log_week;
        private RecyclerView mLogRecyclerView;

        public MessageViewHolder(View itemView) {
            super(itemView);


            tv_log_data = itemView.findViewById(R.id.tv_log_data);
            tv_log_week = itemView.findViewById(R.id.tv_log_week);

            mLogRecyclerView = itemView.findViewById(R.id.rc_device_log);
            // Each holder sets its nested layout manager once at creation; only the adapter is
            // swapped on each bind.
            mLogRecyclerView.setLayoutManager(new AutoLinerLayoutManager(mContext));
        }

        public void setViews(int position) {

            // Takes the group's first entry for the header, so an empty inner list throws here.
            SafeLogEntity.ObjBean USER = mDatasRercord.get(position).get(0);

            // The date text comes from execTime, but the weekday comes from createDate. The
            // weekday uses createDate's first 10 characters, so createDate must be at least 10
            // characters long.
            tv_log_data.setText(DateUtil.getDateStr(mContext, USER.getExecTime()));
            tv_log_week.setText(getWeek(USER.getCreateDate().substring(0, 10)));

            // A new detail adapter is built on every bind, so recycled rows never keep an earlier
            // group's entries.
            SafeLogDetailAdapter mSafeLogDetailAdapter = new SafeLogDetailAdapter(mContext, mDatasRercord.get(position));
            mLogRecyclerView.setAdapter(mSafeLogDetailAdapter);
        }
    }
}
