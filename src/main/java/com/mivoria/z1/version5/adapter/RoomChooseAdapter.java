/*
 * Room-type chooser in which each cell shows an icon and type name, plus a delete label in edit
 * mode. At most one cell is highlighted, tracked by index in nowPosition. setAddressId can
 * preselect a cell: the first bound cell whose addressTypeCode matches becomes selected, and the
 * pending code is then cleared. Tapping a cell (once a listener is set) moves the highlight and
 * rebinds every cell.
 */
package com.mivoria.z1.version5.adapter;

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
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

public class RoomChooseAdapter  extends RecyclerView.Adapter<RoomChooseAdapter.MessageViewHolder> {

    private List<HouseEntity.DataBean> mDataBeans;
    private List<String> photos = null;
    private OnRecyclerListener mOnItemClickListener;
    private Context mContext;
    private boolean isEdit = false;
    /**
     * Index of the highlighted cell. The start value 100 matches no position while the list has at
     * most 100 items, so nothing is highlighted at first.
     */
    private int nowPosition=100;
    /**
     * Pending type code to preselect; the bind that matches it resets it to "".
     */
    private String addressId = "";

    public RoomChooseAdapter(Context mContext, List<HouseEntity.DataBean> mIcons,boolean isEdit) {
        this.mDataBeans = mIcons;
        this.mContext = mContext;
        this.isEdit = isEdit;
    }

    /**
     * Only the flag is kept; notifyDataSetChanged rebinds every cell so the delete label appears
     * or disappears.
     */
    public void setIsEdit(List<HouseEntity.DataBean> mIcons ,boolean isEdit){
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind by itself, so it takes effect the next time the matching cell is bound.
     */
    public void setAddressId(String addressId){
        this.addressId = addressId;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_room_type, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(holder,position);
    }

    @Override
    public int getItemCount() {
        return mDataBeans == null ? 0 : mDataBeans.size();
    }


    class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvHousePic;
        TextView  mTvHouseYype;
        TextView  mTvDelete;
        LinearLayout mLlBg;


        public MessageViewHolder(View itemView) {
            super(itemView);
            mIvHousePic = itemView.findViewById(R.id.iv_house_type_pic);
            mTvHouseYype = itemView.findViewById(R.id.tv_house_type);
            mTvDelete = itemView.findViewById(R.id.tv_delete);
            mLlBg = itemView.findViewById(R.id.ll_bg);

        }

        public void setViews(final RecyclerView.ViewHolder holder, final int position) {
            // Matching uses equals on each item's addressTypeCode, so codes must be non-null while
            // a preselection is pending.
            if (position < mDataBeans.size()) {
                mIvHousePic.setVisibility(View.VISIBLE);
                GlideExts.INSTANCE.load(mDataBeans.get(position).getIcon(),mIvHousePic);
                mTvHouseYype.setText(mDataBeans.get(position).getAddressTypeName());

                if (isEdit) {
                    mTvDelete.setVisibility(View.VISIBLE);
                } else {
                    mTvDelete.setVisibility(View.GONE);
                }

                // Example: addressId "B", codes ["A", "B"]. Binding position 1 sets nowPosition to
                // 1 and clears addressId, so the check below highlights it and later binds skip
                // matching.
                if (!TextUtils.isEmpty(addressId)){
                    if (mDataBeans.get(position).getAddressTypeCode().equals(addressId)){
                        mLlBg.setBackgroundResource(R.drawable.kuang_house_type);
                        mTvHouseYype.setTextColor(0xFF1781FD);
                        nowPosition = position;
                        addressId = "";
                    }

                }
            }

            // Both branches set background and colour so a recycled cell never keeps another
            // cell's highlight.
            if (nowPosition==position){
                mLlBg.setBackgroundResource(R.drawable.kuang_house_type);
                mTvHouseYype.setTextColor(0xFF1781FD);
            }else {
                mLlBg.setBackgroundResource(R.drawable.kuang_create_house);
                mTvHouseYype.setTextColor(0xFF333333);
            }

            // The selection only moves when a listener is set; the listener is called first, then
            // the full rebind moves the highlight.
            mLlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(view, position);
                        nowPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });


        }

    }



    public void setmOnItemClickListener(OnRecyclerListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
