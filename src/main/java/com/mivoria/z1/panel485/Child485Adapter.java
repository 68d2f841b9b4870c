/*
 * Shows the RS485 converter's child device types as a grid of icon-and-name cells and reports
 * which cell was tapped. The adapter reads a caller-owned list of HouseEntity.DataBean and keeps
 * one selected index, nowPosition. Each bind restyles the cell from that index and sets a fresh
 * click listener. Tapping a cell does not move the highlight. The caller gets the position through
 * OnRecyclerClickListener and must call setNowPosition for the highlight to follow.
 */
package com.mivoria.z1.panel485;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

/**
 * RS485转换器可添加的子设备类型（九宫格），选中的一项高亮。
 */
public class Child485Adapter extends RecyclerView.Adapter<Child485Adapter.MessageViewHolder> {
    /**
     * Read on every bind and never copied, so changes the caller makes to this list show up after
     * the next notify.
     */
    private List<HouseEntity.DataBean> mDataBeans;
    private Context mContext;
    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * 100 不在列表范围内，未选择时没有高亮
     */
    private int nowPosition = 100;

    public Child485Adapter(Context context, List<HouseEntity.DataBean> dataBeans) {
        mDataBeans = dataBeans;
        this.mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_485, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of throwing.
        return mDataBeans == null ? 0 : mDataBeans.size();
    }

    public void setmOnItemClickListener(OnRecyclerClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Any index outside 0..size-1 clears the highlight, the same way the initial 100 does. Every
     * row is rebound, so the previously highlighted cell is restyled as well.
     */
    public void setNowPosition(int position) {
        nowPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Holders are recycled, so setViews must set the icon, text, background, colour and click
     * listener each time. Otherwise a reused cell would keep the last item's state.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvName;
        LinearLayout mLlBg;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_child_pic);
            mTvName = itemView.findViewById(R.id.tv_child_name);
            mLlBg = itemView.findViewById(R.id.ll_bg);
        }

        public void setViews(final int position) {
            HouseEntity.DataBean bean = mDataBeans.get(position);
            // A non-empty icon URL is loaded through GlideExts. Otherwise the bundled room icon is
            // shown, which also replaces any image left by a recycled cell.
            if (!TextUtils.isEmpty(bean.getIcon())) {
                GlideExts.INSTANCE.load(bean.getIcon(), mIvPic);
            } else {
                mIvPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_room));
            }
            mTvName.setText(bean.getName());
            // With nowPosition 2, only the third cell gets the selected frame and blue text. Every
            // other cell is explicitly reset to the plain frame and dark text.
            if (nowPosition == position) {
                mLlBg.setBackgroundResource(R.drawable.kuang_house_type);
                mTvName.setTextColor(Color.parseColor("#1781fd"));
            } else {
                mLlBg.setBackgroundResource(R.drawable.kuang_create_house);
                mTvName.setTextColor(Color.parseColor("#333333"));
            }
            // The listener captures the position at bind time. That stays correct because
            // setNowPosition rebinds every row. A null listener makes taps do nothing.
            mLlBg.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
        }
    }
}
