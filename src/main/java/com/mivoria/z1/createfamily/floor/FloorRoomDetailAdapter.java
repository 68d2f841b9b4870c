/*
 * Shows a list of room entries in a RecyclerView in one of two layouts, chosen by type when the
 * adapter is built. Each bind goes through MessageViewHolder.setViews, which fills the label and,
 * in the simplified layout, highlights the row whose address type code matches addressId. In the
 * simplified layout with editing on, getItemCount adds one trailing row past the data that reads
 * as an add-room entry. Clicks go to the OnRecyclerListener set by setmOnItemClickListener, and
 * then the whole list is redrawn.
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

public class FloorRoomDetailAdapter extends RecyclerView.Adapter<FloorRoomDetailAdapter.MessageViewHolder> {


    private List<HouseEntity.DataBean> mDataBeans;

    private List<String> photos = null;
    private Context mContext;

    private boolean isEdit;

    private OnRecyclerListener mOnItemClickListener;

    private int nowPosition = 100;

    public FloorRoomDetailAdapter(Context context, List<HouseEntity.DataBean> dataBeans, int type, boolean isEdit) {
        this.mDataBeans = dataBeans;
        this.mContext = context;
        this.isEdit = isEdit;
        this.type = type;
    }

    /**
     * 更改是否可以编辑
     *
     * @param DataBeans
     * @param isEdit
     */
    public void setIsEdit(List<HouseEntity.DataBean> DataBeans, boolean isEdit) {
        // Every row is redrawn because getItemCount in the simplified layout depends on this flag.
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Address type code to highlight on the next bind; setViews empties it after the first match,
     * so only one row is picked.
     */
    private String addressId = "";


    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    private int type = 1;//选以哪种形式显示 1代表详细选择，2代表简化选择

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The view type argument is ignored and the layout depends only on type, so all rows of
        // one adapter share a layout.
        if (type == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_floor_room_type, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_floor_room_detail, parent, false);

        }
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder messageViewHolder, final int position) {
        messageViewHolder.setViews(messageViewHolder, position);
    }


    @Override
    public int getItemCount() {
        if (type == 2){
            if (isEdit) {
                // Example: three beans with editing on give four rows, and position 3 is the
                // add-room row handled by the else branch in setViews.
                return mDataBeans != null ? mDataBeans.size() + 1 : 0;
            } else {
                return mDataBeans != null ? mDataBeans.size() : 0;
            }

        }else {
            return mDataBeans != null ? mDataBeans.size() : 0;
        }
    }

    public void setmOnItemClickListener(OnRecyclerListener l) {
        this.mOnItemClickListener = l;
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

        public void setViews(RecyclerView.ViewHolder viewHolder, final int position) {


            // Positions at or past the list size are the extra trailing row, which exists only in
            // the simplified layout while editing.
            if(position<mDataBeans.size()){
                if(!TextUtils.isEmpty(mDataBeans.get(position).getName())){
                    if(type == 2){
                        mTvHouseYype.setText(mDataBeans.get(position).getName());
                    }else{
                        // The detailed layout appends the room type name in parentheses, so name A
                        // with room type B shows as A(B).
                        mTvHouseYype.setText(mDataBeans.get(position).getName()+"("+mDataBeans.get(position).getRoomTypeName()+")");
                    }
                }else{
                    // With no name, the address type name is the label in both layouts.
                    mTvHouseYype.setText(mDataBeans.get(position).getAddressTypeName());
                }
                if (type == 2) {
                    mIvHousePic.setVisibility(View.VISIBLE);
                    mTvDelete.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(addressId)) {
                        // On a match the row gets the framed background and the highlight color,
                        // and addressId is emptied so no other row matches later.
                        if (mDataBeans.get(position).getAddressTypeCode().equals(addressId)) {
                            mLlBg.setBackgroundResource(R.drawable.kuang_house_type);
                            mTvHouseYype.setTextColor(0xFF1781FD);
                            nowPosition = position;
                            addressId = "";
                        }
                    }
                }
            }else {
                if(type == 2){
                    mIvHousePic.setVisibility(View.GONE);
                    mTvDelete.setVisibility(View.GONE);
                    mTvHouseYype.setText("+添加房间");
                }
            }

            // The listener captures the bound position; with no listener set, a click does
            // nothing, not even the redraw.
            mLlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(view,position);
                        nowPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });




        }

    }
}
