/*
 * Shows a device's log records in a RecyclerView, one row per record with its title and its
 * creation time of day. Each row is bound by position directly from the list passed to the
 * constructor, so changes to that list appear only after the adapter is notified.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.utils.DateUtil;

import java.util.List;

public class LogDetailAdapter extends RecyclerView.Adapter<LogDetailAdapter.MessageViewHolder> {
    private List<DeviceLogEntity.DataBean.RecordsBean> mDatasRercord;
    private Context mContext;

    public LogDetailAdapter(Context context,List<DeviceLogEntity.DataBean.RecordsBean> datas) {
        mDatasRercord = datas;
        mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_detail_log, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mDatasRercord != null ? mDatasRercord.size() : 0;
    }


    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView  tv_log_record, tv_log_time;
        private View  mViewLine;

        public MessageViewHolder(View view) {
            super(view);
            tv_log_record = view.findViewById(R.id.tv_log_record);
            tv_log_time = view.findViewById(R.id.tv_log_time);
            mViewLine = view.findViewById(R.id.line);

        }

        public void setViews(int position) {

            // The creation timestamp is formatted as yyyy-MM-dd HH:mm, and characters 11–15 keep
            // only the HH:mm part, dropping the date.
            tv_log_record.setText(mDatasRercord.get(position).getTitle());
            //时间戳转时分
            tv_log_time.setText(DateUtil.timeStamp2Date(mDatasRercord.get(position).getCreateDate() + "", "yyyy-MM-dd HH:mm").substring(11,16));


        }



    }
}
