/*
 * Binds HouseEntity.DataBean rooms into item_create_room_type rows as a single-choice list. The
 * row tracked by nowPosition is drawn with the chosen background and white text; all others get
 * the plain background and dark grey text. A tap on any row reports its position to the
 * OnRecyclerListener, then moves the selection there and rebinds every row. The edit flag only
 * changes whether delete labels show.
 */
package com.mivoria.z1.createfamily;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

public class RoomTypeAndNameAdapter extends RecyclerView.Adapter<RoomTypeAndNameAdapter.MessageViewHolder> {

    private Context mContext;
    private List<String> photos = null;
    private List<HouseEntity.DataBean> mDataBeans;
    private OnRecyclerListener mOnItemClickListener;
    private OnRecyclerClickListener mOnClickListener;
    private boolean isEdit;
    private String houseCategory;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * tap, and nothing here resets it when the list changes.
     */
    private int nowPosition = 0;


    public RoomTypeAndNameAdapter(Context mContext, List<HouseEntity.DataBean> mDataBeans, boolean isEdit, String houseCategory) {
        this.mDataBeans = mDataBeans;
        this.mContext = mContext;
        this.isEdit = isEdit;
        this.houseCategory = houseCategory;
    }

    /**
     * Stores the flag and rebinds every row so the delete labels follow the new mode.
     */
    public void setIsEdit(List<HouseEntity.DataBean> dataBeans, boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_room_type, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        holder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // Exactly the list size, with no extra row; a null list gives 0.
        return mDataBeans != null ? mDataBeans.size() : 0;
    }

    public void setmOnItemClickListener(OnRecyclerListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setmOnClickListener(OnRecyclerClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHousePic;
        TextView mTvHouseYype;
        TextView mTvDelete;
        LinearLayout mLlBg;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHousePic = itemView.findViewById(R.id.iv_house_type_pic);
            mTvHouseYype = itemView.findViewById(R.id.tv_house_type);
            mTvDelete = itemView.findViewById(R.id.tv_delete);
            mLlBg = itemView.findViewById(R.id.ll_bg);
        }

        /**
         * Text and both colours are set on every bind, so a recycled row never keeps another row's
         * highlight.
         */
        public void setViews(RecyclerView.ViewHolder holder, int position) {
            if (position < mDataBeans.size()) {
                if (!TextUtils.isEmpty(mDataBeans.get(position).getName())) {
                    mTvHouseYype.setText(mDataBeans.get(position).getName());
                } else {
                    mTvHouseYype.setText(mDataBeans.get(position).getAddressTypeName());
                }

                if (isEdit) {
                    mTvDelete.setVisibility(View.VISIBLE);
                } else {
                    mTvDelete.setVisibility(View.GONE);
                }
            } else {
                mTvDelete.setVisibility(View.GONE);
                if (houseCategory.equals("3")) {
                    mTvHouseYype.setText("+添加区域");
                } else {
                    mTvHouseYype.setText("+添加房间");
                }
            }

            // highlight the selected item
            if(nowPosition == position){
                mLlBg.setBackgroundResource(R.drawable.kuang_create_house_choose);
                // Colours are ARGB: opaque white for the chosen row, opaque grey 333333 for the
                // others.
                mTvHouseYype.setTextColor(0xffffffff);
            }else{
                mLlBg.setBackgroundResource(R.drawable.kuang_create_house);
                mTvHouseYype.setTextColor(0xff333333);
            }

            mLlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection moves only when a listener is set. For example, with row 0
                    // selected, tapping row 2 calls onClick(v, 2), sets nowPosition to 2 and
                    // rebinds, so row 2 turns white on the chosen background and row 0 returns to
                    // grey.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                        nowPosition = position;
                        // A full rebind is needed because both the old and the new selected rows
                        // must be redrawn.
                        notifyDataSetChanged();
                    }
                }
            });

        }

    }


}
