/*
 * Shows the names of a device's TV channels as a tappable list and reports the tapped row position
 * to the listener set through setmOnItemClickListener. The row count follows the data list, and
 * each MessageViewHolder takes its text from the entry at its position.
 */
package com.mivoria.z1.version5.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

/**
 * Describe  电视频道名称列表
 */
public class ChannelChangeBindAdapter extends RecyclerView.Adapter<ChannelChangeBindAdapter.MessageViewHolder> {
    private Context mContext;

    private List<HouseEntity.DataBean> mDataBeans;

    private boolean isEdit = false;

    /**
     * Replaces the list and redraws all rows. A caller that indexes its own copy of the list by
     * position must swap that copy too, or taps will resolve to the wrong entry.
     */
    public void setIsEdit(List<HouseEntity.DataBean> datas, boolean isEdit) {
        this.isEdit = isEdit;
        this.mDataBeans = datas;
        notifyDataSetChanged();
    }

    public ChannelChangeBindAdapter(Context context, List<HouseEntity.DataBean> datas, boolean isEdit) {
        mDataBeans = datas;
        mContext = context;
        this.isEdit = isEdit;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_change_bind, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mDataBeans != null ? mDataBeans.size() : 0;
    }

    private OnRecyclerListener mOnItemClickListener;

    public void setmOnItemClickListener(OnRecyclerListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView mTvChannelKey;
        RelativeLayout root;

        public void setViews(final RecyclerView.ViewHolder holder, final int position) {
            mTvChannelKey.setText(mDataBeans.get(position).getTvChannelName());
            // The whole root row is clickable. The position captured at bind time is passed on, so
            // the listener must look it up in a list kept in the same order as mDataBeans.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(view, position);
                    }
                }
            });

        }

        public MessageViewHolder(View itemView) {
            super(itemView);
            mTvChannelKey = (TextView) itemView.findViewById(R.id.tv_channel_key);
            root = (RelativeLayout) itemView.findViewById(R.id.root);

        }
    }

}
