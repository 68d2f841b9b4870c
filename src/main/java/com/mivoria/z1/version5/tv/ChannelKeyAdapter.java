/*
 * Shows a TV's remote-control key codes as readable Chinese labels in a list. Each row reads the
 * key string of the ChannelLearnEntity at its position, translates it through a fixed switch and
 * writes the label into one TextView. The row count follows the list and is zero when the list is
 * null, and no click handling is set up.
 */
package com.mivoria.z1.version5.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.demo.business.entity.ChannelInfo;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.ChannelLearnEntity;

import java.util.List;

/**
 * 电视频道键码列表适配器
 *
 */

public class ChannelKeyAdapter extends RecyclerView.Adapter<ChannelKeyAdapter.MessageViewHolder> {
    private Context mContext;

    private List<ChannelLearnEntity> mChannelInfoList;

    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter itself;
     * no method here refreshes the rows.
     */
    public ChannelKeyAdapter(Context context, List<ChannelLearnEntity> datas) {
        mContext = context;
        mChannelInfoList = datas;

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_key_name, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mChannelInfoList != null ? mChannelInfoList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base RecyclerView adapter, so rows get no stable ids.
        return super.getItemId(position);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView mKeyName;

        private ChannelInfo mInfo;

        private LinearLayout mListShade;

        public void setViews(final int position) {
            String keyName = "";
            // The key must be non-null, because switching on a null String throws. Known codes map
            // to labels: for example, "volplus" becomes "音量+" and "powerbox" becomes "机顶盒". Any
            // code not listed falls through to default and is shown as the raw key text.
            switch (mChannelInfoList.get(position).getKey()) {
                case "volplus":
                    keyName = "音量+";
                    break;
                case "volminus":
                    keyName = "音量-";
                    break;
                case "power":
                    keyName = "开关";
                    break;
                case "up":
                    keyName = "上";
                    break;
                case "left":
                    keyName = "左";
                    break;
                case "right":
                    keyName = "右";
                    break;
                case "down":
                    keyName = "下";
                    break;
                case "back":
                    keyName = "返回";
                    break;
                case "boot":
                    keyName = "主页";
                    break;
                case "menu":
                    keyName = "菜单";
                    break;
                case "signal":
                    keyName = "信号源";
                    break;
                case "mute":
                    keyName = "静音";
                    break;
                case "powerbox":
                    keyName = "机顶盒";
                    break;
                default:
                    keyName = mChannelInfoList.get(position).getKey();
                    break;
            }

            mKeyName.setText(keyName);
        }

        public MessageViewHolder(View itemView) {
            super(itemView);
            mKeyName = (TextView) itemView.findViewById(R.id.tv_key_name);

        }
    }
}
