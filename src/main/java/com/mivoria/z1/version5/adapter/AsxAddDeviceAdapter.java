/*
 * Shows one row per device type, with its name, remark text and icon, the icon loaded through
 * GlideExts together with the pic_no_device drawable. Tapping a row's layout passes the view and
 * its bound position to the OnRecyclerClickListener set through setmOnItemClickListener.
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

public class AsxAddDeviceAdapter extends RecyclerView.Adapter {

    private List<AllDeviceTypeEntity.DataBean> mDataBeans;

    private Context mContext;

    public AsxAddDeviceAdapter(Context context, List<AllDeviceTypeEntity.DataBean> objEntities) {
        mDataBeans = objEntities;
        mContext = context;
    }


    /**
     * 设置子控件点击事件接口
     */


    public void setmOnItemClickListener(OnRecyclerClickListener onItemClickListener) {
        // Read at click time, so it may be set before or after rows are bound; with none set, taps
        // are ignored.
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnRecyclerClickListener mOnItemClickListener;




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every row uses the same item layout, whatever the viewType.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_asx_device, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns this ViewHolder type.
        final ViewHolder h = (ViewHolder) holder;
        h.setViews(position);
    }

    @Override
    public int getItemCount() {
        // One row per entry; the list must not be null, since size is called on it directly.
        return mDataBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPositon;//图标
        TextView mTvPosition;//title
        TextView mTitleRemark;//说明
        RelativeLayout mRlPosition;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPositon = itemView.findViewById(R.id.iv_position);
            mTvPosition = itemView.findViewById(R.id.tv_position);
            mRlPosition = itemView.findViewById(R.id.rl_position);
            mTitleRemark = itemView.findViewById(R.id.tv_title_remark);
        }

        /**
         * Fills the row from the entry at postion; the click handler keeps this index until the
         * row is bound again.
         */
        public void setViews(final int postion) {
            mTitleRemark.setText("");
            mTvPosition.setText(mDataBeans.get(postion).getName());
            mTitleRemark.setText(mDataBeans.get(postion).getTitleRemark());
            GlideExts.INSTANCE.load(mDataBeans.get(postion).getIcon(),mIvPositon,R.drawable.pic_no_device);

            // Taps on the whole row layout, not only the icon, are forwarded with the bound
            // position.
            mRlPosition.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (null != mOnItemClickListener)
                        mOnItemClickListener.onClick(v, postion);
                }
            });
        }

    }
}
