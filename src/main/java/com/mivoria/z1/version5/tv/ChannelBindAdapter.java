/*
 * Renders a fixed list of ten hardware channel rows, labels each with a Chinese numeral, and fills
 * a row with the name of the TV channel bound to that slot. Each MessageViewHolder records its
 * layout's default value text, background and icon visibility when it is created. setViews
 * restores those defaults, then scans the data list for entries whose bindHardwareChannel equals
 * the row number. On a match it shows that TV channel name with a rounded outline and hides the
 * icon. Taps on the value text report the row position to the listener set through
 * setmOnItemClickListener.
 */
package com.mivoria.z1.version5.tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

/**
 * 频道设置适配器
 *
 */

public class ChannelBindAdapter extends RecyclerView.Adapter<ChannelBindAdapter.MessageViewHolder> {

    private Context mContext;

    private List<HouseEntity.DataBean> mDataBeans;

    private boolean isEdit = false;

    /**
     * Swaps in a new list and redraws every row; the row count stays at ten whatever the list
     * size.
     */
    public void setIsEdit(List<HouseEntity.DataBean> datas, boolean isEdit) {
        this.isEdit = isEdit;
        this.mDataBeans = datas;
        notifyDataSetChanged();
    }

    public ChannelBindAdapter(Context context, List<HouseEntity.DataBean> datas, boolean isEdit) {
        mDataBeans = datas;
        mContext = context;
        this.isEdit = isEdit;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_bind, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count does not depend on mDataBeans: there are always ten rows, one for each
        // hardware channel from 1 to 10.
        return 10;
    }

    private OnRecyclerListener mOnItemClickListener;

    public void setmOnItemClickListener(OnRecyclerListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView mTvChannelKey;
        TextView mTvChannelValue;
        ImageView mIvChannelValue;
        RelativeLayout mRlChannelValue;
        private CharSequence mDefaultValueText;
        private Drawable mDefaultValueBackground;
        private int mDefaultIconVisibility;

        public void setViews(final RecyclerView.ViewHolder holder, final int position) {
            // The slot number is position + 1, so position 4 gives "5". The switch maps that to
            // "五", and the label reads "频道五".
            String weekNum = String.valueOf(position + 1);
            String weekName = "";
            switch (weekNum) {
                case "1":
                    weekName = "一";
                    break;
                case "2":
                    weekName = "二";
                    break;
                case "3":
                    weekName = "三";
                    break;
                case "4":
                    weekName = "四";
                    break;
                case "5":
                    weekName = "五";
                    break;
                case "6":
                    weekName = "六";
                    break;
                case "7":
                    weekName = "七";
                    break;
                case "8":
                    weekName = "八";
                    break;
                case "9":
                    weekName = "九";
                    break;
                case "10":
                    weekName = "十";
                    break;
            }
            mTvChannelKey.setText("频道"+weekName);
            // A recycled holder still shows the previous row's state, so the defaults captured in
            // the constructor are restored before matching. Without this reset, an unbound row
            // could show another row's channel name and outline.
            mTvChannelValue.setText(mDefaultValueText);
            mRlChannelValue.setBackground(mDefaultValueBackground);
            mIvChannelValue.setVisibility(mDefaultIconVisibility);
            // Every entry is checked and later matches overwrite earlier ones, so if two entries
            // name the same slot, the last one in the list is shown. Each entry's
            // bindHardwareChannel must be non-null, because equals is called on it.
            for (int i=0;i<mDataBeans.size();i++){
                if(mDataBeans.get(i).getBindHardwareChannel().equals(String.valueOf(position+1))){
                    mTvChannelValue.setText(mDataBeans.get(i).getTvChannelName());
                    mRlChannelValue.setBackground(mContext.getResources().getDrawable(R.drawable.btn_round_5dp_strok));
                    mIvChannelValue.setVisibility(View.GONE);
                }
            }
            // Only the value text is clickable, not the whole row. The listener receives the
            // position captured when the row was bound.
            mTvChannelValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(view,position);
                    }
                }
            });
        }

        public MessageViewHolder(View itemView) {
            super(itemView);
            mTvChannelKey = (TextView) itemView.findViewById(R.id.tv_channel_key);
            mTvChannelValue = (TextView) itemView.findViewById(R.id.tv_channel_value);
            mIvChannelValue = (ImageView) itemView.findViewById(R.id.iv_channel_value);
            mRlChannelValue = (RelativeLayout) itemView.findViewById(R.id.rl_channel_value);
            // These are read right after findViewById and before any binding, so they hold the
            // item layout's own values, which setViews uses as the reset state.
            mDefaultValueText = mTvChannelValue.getText();
            mDefaultValueBackground = mRlChannelValue.getBackground();
            mDefaultIconVisibility = mIvChannelValue.getVisibility();

        }
    }
}
