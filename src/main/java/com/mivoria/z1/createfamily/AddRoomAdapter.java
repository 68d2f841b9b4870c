/*
 * Shows room types in a grid, each with an icon and a name, and lets the user toggle them in and
 * out of a selection list. Tapping a cell flips its check mark and adds or removes that bean in
 * mAddBeans, which the activity reads through getAddBeans. Each bind resets the check mark from
 * that list, so recycled views show the right state. The data list is the caller's own instance,
 * held as given.
 */
package com.mivoria.z1.createfamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddRoomAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<HouseEntity.DataBean> mDataBeans;

    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * Selected beans in tap order. The contains and remove calls use the bean's equals, so a cell
     * counts as selected whenever an equal bean is in the list.
     */
    private List<HouseEntity.DataBean> mAddBeans = new ArrayList<>();

    public AddRoomAdapter(Context context, List<HouseEntity.DataBean> Entityss) {
        this.mDataBeans = Entityss;
        mContext = context;
    }

    public void setmOnItemClickListener(OnRecyclerClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<HouseEntity.DataBean> getAddBeans() {
        return mAddBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_room, parent, false);
        return new AddRoomAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddRoomAdapter.ViewHolder viewholder = (AddRoomAdapter.ViewHolder) holder;
        viewholder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so a list must be supplied before the RecyclerView asks for a
        // count.
        return mDataBeans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPositon;
        TextView mTvPosition;
        ImageView mIvPositonChoose;
        RelativeLayout mRlPosition;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPositon = (ImageView) itemView.findViewById(R.id.iv_position);
            mTvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            mIvPositonChoose = (ImageView) itemView.findViewById(R.id.iv_position_choose);
            mRlPosition = (RelativeLayout) itemView.findViewById(R.id.rl_position);
        }

        public void setViews(int position) {
            GlideExts.INSTANCE.load(mDataBeans.get(position).getIcon(),mIvPositon);
            mTvPosition.setText(mDataBeans.get(position).getName());
            // Holders are reused across positions, so visibility is recomputed from mAddBeans on
            // every bind rather than left from the previous item.
            mIvPositonChoose.setVisibility(mAddBeans.contains(mDataBeans.get(position)) ? View.VISIBLE : View.GONE);

            mRlPosition.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The current check-mark visibility decides whether to remove or add, which
                    // relies on setViews having kept the view and mAddBeans in step.
                    if (mIvPositonChoose.getVisibility() == View.VISIBLE) {
                        mIvPositonChoose.setVisibility(View.GONE);
                        mAddBeans.remove(mDataBeans.get(position));
                    }else {
                        mIvPositonChoose.setVisibility(View.VISIBLE);
                        mAddBeans.add(mDataBeans.get(position));
                    }
                    // The outer listener, if any, is told only after the selection has changed.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });

        }
    }
}
