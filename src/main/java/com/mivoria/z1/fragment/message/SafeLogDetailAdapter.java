/*
 * Binds a list of safety log entries to RecyclerView rows, one row per entry. Each row holder
 * looks up its four text views once. On each bind it writes the entry's time, its address name and
 * a label chosen from the entry's device type code, and it colours a circle view for some codes.
 * The adapter keeps the caller's list by reference, so the caller must call a notify method after
 * changing that list.
 */
package com.mivoria.z1.fragment.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
import com.mivoria.z1.utils.DateUtil;

import java.util.List;

public class SafeLogDetailAdapter extends RecyclerView.Adapter<SafeLogDetailAdapter.MessageViewHolder> {
    /**
     * Used to format the time and to load drawables while binding.
     */
    private Context mContext;
    /**
     * The caller's list, read at bind time; when it is null the adapter shows zero rows.
     */
    private List<SafeLogEntity.ObjBean> mDatasRercord;

    public SafeLogDetailAdapter(Context context, List<SafeLogEntity.ObjBean> list) {
        mDatasRercord = list;
        mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_safe_detail_log, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int postion) {
        holder.setViews(postion);
    }

    @Override
    public int getItemCount() {
        return mDatasRercord != null ? mDatasRercord.size() : 0;
    }

    /**
     * An inner class, not a static one, so it can read the adapter's context and list directly.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_log_safe_position;
        private TextView tv_log_time;
        private TextView tv_log_record;
        private TextView tv_log_safe_circle;

        public MessageViewHolder(View itemView) {
            super(itemView);
            tv_log_record = (TextView) itemView.findViewById(R.id.tv_log_record);
            tv_log_time = (TextView) itemView.findViewById(R.id.tv_log_time);
            tv_log_safe_position = (TextView) itemView.findViewById(R.id.tv_log_safe_position);
            tv_log_safe_circle = (TextView) itemView.findViewById(R.id.tv_log_safe_circle);

        }

        /**
         * A view is written only when its data is present. A null address name or a null device
         * type leaves that view's earlier text as it was, which matters because holders are reused
         * across positions.
         */
        public void setViews(final int position) {
            // DateUtil turns the exec time into hour-minute text, using the context.
            tv_log_time.setText(DateUtil.getHourMinute(mContext, mDatasRercord.get(position).getExecTime()));
            if (mDatasRercord.get(position).getAddressName() != null) {
                tv_log_safe_position.setText(mDatasRercord.get(position).getAddressName().toString());
            }

            if (mDatasRercord.get(position).getDeviceType() != null) {
                String type = mDatasRercord.get(position).getDeviceType();
                // A switch on a String compares with equals, so the code must match exactly,
                // leading zeros included; "12" would fall to the default case.
                switch (type) {
                    // Codes 014, 015, 016 and 024 set only the label and leave the circle
                    // background untouched. The other listed codes, and the default case, also set
                    // the yellow circle drawable.
                    case "012": //门磁告警
                        tv_log_record.setText(R.string.door_warning);
                        tv_log_safe_circle.setBackground(mContext.getResources().getDrawable(R.drawable.notify_yellow_circle));
                        break;
                    case "013": //红外告警
                        tv_log_record.setText(R.string.red_warning);
                        tv_log_safe_circle.setBackground(mContext.getResources().getDrawable(R.drawable.notify_yellow_circle));
                        break;
                    case "014": //烟雾告警
                        tv_log_record.setText(R.string.smoke_warning);
                        break;
                    case "015": //气体告警
                        tv_log_record.setText(R.string.gas_warning);
                        break;
                    case "016": //水浸告警
                        tv_log_record.setText(R.string.water_warning);
                        break;
                    case "020": //智能摄像头发生画面变动
                        tv_log_record.setText("智能摄像头发生画面变动");
                        tv_log_safe_circle.setBackground(mContext.getResources().getDrawable(R.drawable.notify_yellow_circle));
                        break;
                    case "023": //智能门锁发生画面变动
                        tv_log_record.setText("智能门锁发生画面变动");
                        tv_log_safe_circle.setBackground(mContext.getResources().getDrawable(R.drawable.notify_yellow_circle));
                        break;
                    case "024": //无线紧急按钮发出报警
                        tv_log_record.setText("无线紧急按钮发出报警");
                        break;
                    case "025": //红外幕帘探测器发出报警
                        tv_log_record.setText("红外幕帘探测器发出报警");
                        tv_log_safe_circle.setBackground(mContext.getResources().getDrawable(R.drawable.notify_yellow_circle));
                        break;
                    // Any code not listed, an empty string included, gets the generic label and
                    // the yellow circle.
                    default:
                        tv_log_record.setText("未知设备发出报警");
                        tv_log_safe_circle.setBackground(mContext.getResources().getDrawable(R.drawable.notify_yellow_circle));
                        break;
                }
            }

        }
    }
}
