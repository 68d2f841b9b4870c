/*
 * Lists plain strings as single-text rows and reports row taps to an OnRecyclerListener. The list
 * comes from the constructor by reference, so getItemCount follows its current size. A tap passes
 * the bound position to the listener, stores it in nowPosition, and redraws every row.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

public class SyncEquipmentAdapter extends RecyclerView.Adapter<SyncEquipmentAdapter.MessageViewHolder> {
    private Context mContext;
    private List<String> mDataBeans = null;

    private OnRecyclerListener mOnItemClickListener;
    private List<String> photos = null;
    private int nowPosition = 100;
    private boolean isEdit;
    private String deviceName = "";
    public SyncEquipmentAdapter(Context mContext, List<String> mDataBeans,boolean isEdit) {
        this.mDataBeans = mDataBeans;
        this.mContext = mContext;
        this.isEdit = isEdit;
    }

    /**
     * Sets the edit flag and redraws all rows. The house list argument is not stored.
     */
    public void setIsEdit(List<HouseEntity.DataBean> houseEntityData, boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    public void setAddressId(String addressId) {
        deviceName = addressId;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sync_equipment, parent, false);
        return new MessageViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder myViewHolder, int position) {
        myViewHolder.setViews(myViewHolder, position);

    }

    @Override
    public int getItemCount() {
        return mDataBeans == null ? 0 : mDataBeans.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView mTvHouseYype;
        LinearLayout mLlBg;
        public MessageViewHolder(View itemView) {
            super(itemView);
            mTvHouseYype = (TextView) itemView.findViewById(R.id.tv_house_type);
            mLlBg = (LinearLayout) itemView.findViewById(R.id.ll_bg);

        }

        public void setViews(RecyclerView.ViewHolder holder, final int position) {
            final MessageViewHolder noticeHolder = (MessageViewHolder) holder;
            // Text is set only for positions inside the list; any other position keeps the text
            // from its last bind.
            if (position < mDataBeans.size()) {
                noticeHolder.mTvHouseYype.setText(mDataBeans.get(position));
            }

            // The position captured here is the one from this bind. After the list changes, a row
            // reports that position until it is bound again.
            noticeHolder.mLlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing at all, and nowPosition stays
                    // unchanged.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                        nowPosition = position;
                        // Redraws every row, and each rebind attaches a fresh listener with its
                        // current position.
                        notifyDataSetChanged();

                    }
                }
            });

        }
    }

    public void setmOnItemClickListener(OnRecyclerListener listener) {
        this.mOnItemClickListener = listener;
    }
}
