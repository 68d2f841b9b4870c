/*
 * Binds a floor's rooms to tiles over the caller's own list, with isEdit deciding both the tile
 * count and whether any handler fires. Binding sets each tile's label, delete control and three
 * listeners from its position. Each listener re-checks isEdit and the position against the list
 * size when triggered. Outside edit mode taps are dropped and long presses are not consumed, and a
 * null list shows nothing.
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
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

/**
 * 一个楼层的房间格子（可编辑）。编辑时最后多一格"+添加房间"；点房间上的"删除"或点添加格都走
 * mOnItemClickListener.onClick（位置小于 size 是删除，等于 size 是添加），长按房间走 onLongClick（拖动排序），
 * 编辑时点房间本身走 mOnClickListener（改名）。
 */
public class FloorRoomAdapter extends RecyclerView.Adapter<FloorRoomAdapter.MessageViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so rooms removed or moved by the caller need a notify call
     * here before the tiles match.
     */
    private List<HouseEntity.DataBean> mDataBeans;
    /**
     * Decides both the extra add tile and whether any handler fires.
     */
    private boolean isEdit;
    private OnRecyclerListener mOnItemClickListener;
    private OnRecyclerClickListener mOnClickListener;

    public FloorRoomAdapter(Context context, List<HouseEntity.DataBean> dataBeans, boolean isEdit) {
        this.mContext = context;
        this.mDataBeans = dataBeans;
        this.isEdit = isEdit;
    }

    /**
     * 更改是否可以编辑
     */
    public void setIsEdit(List<HouseEntity.DataBean> dataBeans, boolean isEdit) {
        this.isEdit = isEdit;
        // Rebinds every tile, so delete controls and the add tile appear or vanish together.
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnRecyclerListener l) {
        this.mOnItemClickListener = l;
    }

    public void setmOnClickListener(OnRecyclerClickListener l) {
        this.mOnClickListener = l;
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
        // A null list gives no tiles even in edit mode, so the add tile needs a list, possibly an
        // empty one.
        if (mDataBeans == null) {
            return 0;
        }
        // In edit mode 3 rooms give 4 tiles, with position 3 as the add tile.
        return isEdit ? mDataBeans.size() + 1 : mDataBeans.size();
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
         * The listeners capture the position given here, so they report the tile's index as of its
         * last bind.
         */
        public void setViews(final RecyclerView.ViewHolder holder, final int position) {
            // Positions below the list size are rooms; the position equal to it exists only in
            // edit mode and is the add tile.
            if (position < mDataBeans.size()) {
                mIvHousePic.setVisibility(View.VISIBLE);
                mIvHousePic.setImageResource(R.drawable.icon_room);
                // 房间自己的名称优先，没有时用房间类型名称
                if (!TextUtils.isEmpty(mDataBeans.get(position).getName())) {
                    mTvHouseYype.setText(mDataBeans.get(position).getName());
                } else {
                    mTvHouseYype.setText(mDataBeans.get(position).getAddressTypeName());
                }
                mTvDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            } else {
                // The add tile hides the picture and the delete control.
                mIvHousePic.setVisibility(View.GONE);
                mTvDelete.setVisibility(View.GONE);
                mTvHouseYype.setText("+添加房间");
            }

            // Set on every bind, replacing the listener left by a recycled tile; edit mode and
            // position are checked again at tap time.
            mTvDelete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null && isEdit && position < mDataBeans.size()) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            mLlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEdit) {
                        return;
                    }
                    // The add tile reports through the same listener as delete, and the receiver
                    // tells them apart by the position equalling the list size.
                    if (position == mDataBeans.size()) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(v, position);
                        }
                    } else if (mOnClickListener != null) {
                        mOnClickListener.onClick(v, position);
                    }
                }
            });
            mLlBg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null && isEdit && position < mDataBeans.size()) {
                        // Passes the holder itself; returning true consumes the press, so no click
                        // follows.
                        mOnItemClickListener.onLongClick(holder, position);
                        return true;
                    }
                    // Outside edit mode, or on the add tile, the press is left unconsumed for
                    // other handlers.
                    return false;
                }
            });
        }
    }
}
