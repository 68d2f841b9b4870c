/*
 * Binds HouseEntity.DataBean rooms into item_create_room_type rows showing a name and a delete
 * label. It uses the same edit flag and two-listener routing as RoomAdapter, but loads no images.
 * Its item count equals the list size in both modes, so every bound position is a real room. In
 * edit mode, the OnRecyclerListener receives delete taps and long presses. The
 * OnRecyclerClickListener receives taps on rooms whose type code is -1 or at least 200. setIsEdit
 * switches the mode and rebinds all rows.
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
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.MessageViewHolder> {

    private Context mContext;
    private List<String> photos = null;
    /**
     * The caller's list itself, not a copy; it is read on every bind and tap, so changes to it
     * need a notify call before positions agree.
     */
    private List<HouseEntity.DataBean> mDataBeans;
    private OnRecyclerListener mOnItemClickListener;
    private OnRecyclerClickListener mOnClickListener;
    private boolean isEdit;
    private String houseCategory;


    public RoomTypeAdapter(Context mContext, List<HouseEntity.DataBean> mDataBeans, boolean isEdit, String houseCategory) {
        this.mDataBeans = mDataBeans;
        this.mContext = mContext;
        this.isEdit = isEdit;
        this.houseCategory = houseCategory;
    }

    /**
     * Stores the new flag and rebinds all rows so delete labels appear or disappear together.
     */
    public void setIsEdit(List<HouseEntity.DataBean> dataBeans, boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but left unattached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_room_type, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        holder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // Unlike RoomAdapter, no add row is counted in either mode; a null list gives 0.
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
         * Only the text and delete visibility are set here; the icon view stays as inflated.
         */
        public void setViews(RecyclerView.ViewHolder holder, int position) {
            if (position < mDataBeans.size()) {
                // Uses the room's name when present, otherwise its address type name.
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

            // isEdit is read when the tap happens, so a delete label tapped after leaving edit
            // mode reports nothing.
            mTvDelete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null) {//初始定义的接口的实现
                        if (isEdit && position < mDataBeans.size()) {
                            mOnItemClickListener.onClick(v, position);
                        }
                    }
                }
            });

            mLlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A room tap goes to the OnRecyclerClickListener only in edit mode and only
                    // when its type code passes the check below; in view mode taps are ignored.
                    if (mOnItemClickListener != null && isEdit && position == mDataBeans.size()) {
                        mOnItemClickListener.onClick(v, position);
                    } else if (mOnClickListener != null) {
                        if (isEdit && position < mDataBeans.size()) {
                            // The code must be non-empty and parse as an integer; "-1" and "200"
                            // pass, "150" does not.
                            if (!TextUtils.isEmpty(mDataBeans.get(position).getAddressTypeCode())) {
                                if (Integer.valueOf(mDataBeans.get(position).getAddressTypeCode()) == -1
                                        || Integer.valueOf(mDataBeans.get(position).getAddressTypeCode()) >= 200) {
                                    mOnClickListener.onClick(v, position);
                                }
                            }
                        }
                    }
                }
            });
            mLlBg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false even after the callback runs, so the long press is never
                    // reported as consumed.
                    if (mOnItemClickListener != null && isEdit && position < mDataBeans.size()) {
                        mOnItemClickListener.onLongClick(holder, position);
                    }
                    return false;
                }
            });
        }
    }


}
