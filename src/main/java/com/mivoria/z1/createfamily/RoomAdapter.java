/*
 * Binds a list of HouseEntity.DataBean rooms into item_choose_room_type rows, each with an icon, a
 * name and a delete label. An edit flag, set in the constructor or through setIsEdit, decides
 * three things: whether delete labels show, whether an extra add row follows the rooms, and
 * whether a tap is passed on at all. Two listeners receive the taps. The OnRecyclerListener gets
 * delete taps, add-row taps and long presses. The OnRecyclerClickListener gets taps on rooms whose
 * type code passes a numeric check. Every bind rebuilds all listeners of the row, so each row
 * always reflects the current flags.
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
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.MessageViewHolder> {

    private Context mContext;
    private List<String> photos = null;
    /**
     * Holds the caller's list itself, not a copy, and reads it on every bind and tap, so a caller
     * that changes the list must notify the adapter before counts and positions agree again.
     */
    private List<HouseEntity.DataBean> mDataBeans;
    private OnRecyclerListener mOnItemClickListener;
    private OnRecyclerClickListener mOnClickListener;
    private boolean isEdit;
    /**
     * Compared with "3" only when the add row is bound, so it must be non-null whenever edit mode
     * can show that row.
     */
    private String houseCategory;


    public RoomAdapter(Context mContext, List<HouseEntity.DataBean> mDataBeans, boolean isEdit, String houseCategory) {
        this.mDataBeans = mDataBeans;
        this.mContext = mContext;
        this.isEdit = isEdit;
        this.houseCategory = houseCategory;
    }

    /**
     * Stores the new flag and rebinds every row, so delete labels and the add row appear or vanish
     * together.
     */
    public void setIsEdit(List<HouseEntity.DataBean> dataBeans, boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets its layout params, but not attached, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_room_type, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        // The holder is passed to itself so the long-press callback can hand it to the listener.
        holder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // in edit mode one extra "add" item is shown after the rooms
        if (isEdit) {
            // With three rooms in edit mode this returns 4, and position 3 is the add row; a null
            // list returns 0, so no add row appears either.
            return mDataBeans != null ? mDataBeans.size() + 1 : 0;
        } else {
            return mDataBeans != null ? mDataBeans.size() : 0;
        }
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
         * Sets every view state explicitly in both branches, because a recycled holder may last
         * have shown the add row or a room.
         */
        public void setViews(RecyclerView.ViewHolder holder, int position) {
            if (position < mDataBeans.size()) {
                mIvHousePic.setVisibility(View.VISIBLE);
                // A room with an empty icon falls back to the bundled room drawable.
                if (!TextUtils.isEmpty(mDataBeans.get(position).getIcon())) {
                    GlideExts.INSTANCE.load(mDataBeans.get(position).getIcon(), mIvHousePic);
                } else {
                    mIvHousePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_room));
                }

                // Shows the room's own name if present, otherwise its address type name.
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
                // In the add row, the icon and delete label are hidden. The text is the area label
                // for category "3" and the room label otherwise.
                mIvHousePic.setVisibility(View.GONE);
                mTvDelete.setVisibility(View.GONE);
                if (houseCategory.equals("3")) {
                    mTvHouseYype.setText("+添加区域");
                } else {
                    mTvHouseYype.setText("+添加房间");
                }
            }

            // Position is the one captured at bind time, while isEdit is read at tap time, so a
            // tap after leaving edit mode does nothing.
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
                    // The OnRecyclerListener onClick serves both delete taps (position below size)
                    // and add-row taps (position equal to size), so the receiver tells them apart
                    // by position. In view mode no tap reaches either listener.
                    if (mOnItemClickListener != null && isEdit && position == mDataBeans.size()) {
                        mOnItemClickListener.onClick(v, position);
                    } else if (mOnClickListener != null) {
                        if (isEdit && position < mDataBeans.size()) {
                            // Only a room with a non-empty code that parses as an integer and is
                            // -1 or at least 200 is passed on; for example "250" fires the
                            // callback, "12" does not.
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
                    // Returns true, marking the long press consumed, only when it was handed to
                    // the listener; otherwise the view keeps its default handling.
                    if (mOnItemClickListener != null && isEdit && position < mDataBeans.size()) {
                        mOnItemClickListener.onLongClick(holder, position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }


}
