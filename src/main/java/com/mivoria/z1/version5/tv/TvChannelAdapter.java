/*
 * Feeds a channel grid in which positions 0 to size minus 1 show channel names and the single
 * extra last cell is the add entry. setIsEdit swaps in a new list and edit flag and rebinds
 * everything; in edit mode only channel cells show the delete mark. Clicks and long clicks are
 * forwarded with the bound position to one OnRecyclerListener, which has to tell the add cell from
 * channel cells itself by comparing the position with the list size.
 */
package com.mivoria.z1.version5.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

/**
 * 常用频道宫格适配器：每个频道一格，最后一格为“添加”。编辑状态下频道格显示删除角标。
 */
public class TvChannelAdapter extends RecyclerView.Adapter<TvChannelAdapter.ChannelHolder> {
    private Context mContext;
    private List<HouseEntity.DataBean> mDataBeans;
    /**
     * When true, channel cells show the delete icon; the add cell never does.
     */
    private boolean isEdit;
    private OnRecyclerListener mOnItemClickListener;

    public TvChannelAdapter(Context context, List<HouseEntity.DataBean> datas, boolean isEdit) {
        mContext = context;
        mDataBeans = datas;
        this.isEdit = isEdit;
    }

    /**
     * Replaces the list reference as well as the flag, so callers can hand in a new list while
     * switching modes.
     */
    public void setIsEdit(List<HouseEntity.DataBean> datas, boolean isEdit) {
        this.mDataBeans = datas;
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnRecyclerListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChannelHolder holder, final int position) {
        // With three channels, positions 0 to 2 are channels and position 3 is the add cell; a
        // null list makes position 0 the add cell.
        boolean isAdd = position == (mDataBeans == null ? 0 : mDataBeans.size());
        holder.mName.setText(isAdd ? mContext.getString(R.string.tv_channel_add) : mDataBeans.get(position).getTvChannelName());
        holder.mDel.setVisibility(isEdit && !isAdd ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is captured when the cell is bound, so it reflects the list as
                    // it was at the last bind.
                    mOnItemClickListener.onClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongClick(holder, position);
                }
                // Returning true consumes the long press, so an ordinary click is not also
                // delivered.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add cell, so a null or empty list still gives one cell.
        return mDataBeans == null ? 1 : mDataBeans.size() + 1;
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView mDel;

        ChannelHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_channel_name);
            mDel = (ImageView) itemView.findViewById(R.id.iv_channel_del);
        }
    }
}
