/*
 * Shows the rooms of one floor as selectable tiles, each with the same room icon and a label. The
 * label is the room name, or the address type name when the name is null or empty. Tapping a tile
 * stores its position in nowPosition, rebinds every row so only that tile is highlighted, then
 * forwards the tap to the registered listener. A long press is forwarded only while edit mode is
 * on. Because the selection index lives in the adapter and each holder reads it while binding, the
 * highlight stays correct when views are recycled.
 */
package com.mivoria.z1.createfamily.floor;

import android.content.Context;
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
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

/**
 * 一个楼层的房间格子（选择房间用）。点一格走 mOnItemClickListener.onClick，被点的一格高亮；
 * 编辑时长按走 onLongClick。
 */
public class FloorRoomChooseAdapter extends RecyclerView.Adapter<FloorRoomChooseAdapter.MessageViewHolder> {

    private Context mContext;
    private List<HouseEntity.DataBean> mDataBeans;
    private boolean isEdit;
    private OnRecyclerListener mOnItemClickListener;
    /**
     * Selected row index, where -1 means none. No position equals -1, so every tile starts in the
     * plain style. Only a tap changes it, and only when a listener is set.
     */
    private int nowPosition = -1;

    public FloorRoomChooseAdapter(Context context, List<HouseEntity.DataBean> dataBeans, boolean isEdit) {
        this.mContext = context;
        this.mDataBeans = dataBeans;
        this.isEdit = isEdit;
    }

    /**
     * 更改是否可以编辑
     */
    public void setIsEdit(List<HouseEntity.DataBean> dataBeans, boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnRecyclerListener l) {
        this.mOnItemClickListener = l;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_floor_room_type, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return mDataBeans != null ? mDataBeans.size() : 0;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHousePic;
        TextView mTvHouseYype;
        TextView mTvDelete;
        LinearLayout mLlBg;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mIvHousePic = itemView.findViewById(R.id.iv_house_type_pic);
            mTvHouseYype = itemView.findViewById(R.id.tv_house_type);
            mTvDelete = itemView.findViewById(R.id.tv_delete);
            mLlBg = itemView.findViewById(R.id.ll_bg);
        }

        /**
         * Every visible attribute is reset on each bind because holders are reused. For example, a
         * recycled view that was highlighted for row 3 must be repainted plain when it is rebound
         * to row 5.
         */
        public void setViews(final RecyclerView.ViewHolder holder, final int position) {
            // The delete label is always hidden here, whatever the edit state.
            mTvDelete.setVisibility(View.GONE);
            mIvHousePic.setImageResource(R.drawable.icon_room);
            // TextUtils.isEmpty treats both null and "" as empty. In either case the tile falls
            // back to getAddressTypeName.
            if (!TextUtils.isEmpty(mDataBeans.get(position).getName())) {
                mTvHouseYype.setText(mDataBeans.get(position).getName());
            } else {
                mTvHouseYype.setText(mDataBeans.get(position).getAddressTypeName());
            }
            // Only the row equal to nowPosition gets the framed background and blue text. All
            // other rows get a flat grey background and dark text.
            if (position == nowPosition) {
                mLlBg.setBackgroundResource(R.drawable.kuang_house_type);
                mTvHouseYype.setTextColor(0xFF1781FD);
            } else {
                mLlBg.setBackgroundColor(0xFFF0F0F0);
                mTvHouseYype.setTextColor(0xFF333333);
            }
            mLlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The order matters. The new index is stored first, so the rebind clears
                        // the old highlight and draws the new one before the listener runs.
                        // position is the value captured at bind time. With no listener set, a tap
                        // changes nothing, not even the highlight.
                        nowPosition = position;
                        notifyDataSetChanged();
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            mLlBg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null && isEdit) {
                        mOnItemClickListener.onLongClick(holder, position);
                    }
                    // Returning false leaves the long press unconsumed for the view system.
                    return false;
                }
            });
        }
    }
}
