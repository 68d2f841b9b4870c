/*
 * Shows one cell per device type entry, with its icon, name and remark, and reports taps on a cell
 * to an OnRecyclerClickListener along with that cell's position. The adapter does no filtering or
 * ordering, so cells appear in list order.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.AllDeviceTypeEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

public class HotelAddDeviceAdapter extends RecyclerView.Adapter {

    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * Held by reference and read on every bind; it must be non-null because getItemCount does not
     * check it.
     */
    private List<AllDeviceTypeEntity.DataBean> mDataBeans;
    private Context mContext;

    public HotelAddDeviceAdapter(Context mContext, List<AllDeviceTypeEntity.DataBean> mIcons) {
        this.mDataBeans = mIcons;
        this.mContext = mContext;
    }

    /**
     * Can be set after the adapter is attached, since each tap reads the field at click time.
     */
    public void setmOnItemClickListener(OnRecyclerClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_asx_device, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).setViews(position);
    }

    @Override
    public int getItemCount() {
        return mDataBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPositon;
        TextView mTvPosition;
        RelativeLayout mRlPosition;
        TextView mTitleRemark;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPositon = itemView.findViewById(R.id.iv_position);
            mTvPosition = itemView.findViewById(R.id.tv_position);
            mRlPosition = itemView.findViewById(R.id.rl_position);
            mTitleRemark = itemView.findViewById(R.id.tv_title_remark);

        }

        public void setViews(final int position) {
            // Unlike the other adapters, this load also passes R.drawable.pic_no_device.
            GlideExts.INSTANCE.load(mDataBeans.get(position).getIcon(), mIvPositon, R.drawable.pic_no_device);
            mTvPosition.setText(mDataBeans.get(position).getName());
            mTitleRemark.setText(mDataBeans.get(position).getTitleRemark());
            // The listener is reinstalled on every bind, so a recycled cell reports its current
            // position rather than an old one.
            mRlPosition.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    // Taps made before a listener is set are dropped.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(view, position);
                    }
                }
            });


        }

    }


}
