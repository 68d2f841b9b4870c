/*
 * A grid adapter that lists DataBean hosts and tracks one selected row in nowPosition. Each bind
 * labels the row with the address name from AddressNameUtil plus the bean name, loads its icon,
 * and styles it by whether it is selected. A tap stores the row, rebinds all rows so the old
 * highlight clears, and then reports the position to the listener.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.List;

/**
 * 添加子设备时选择所属主机（三列网格），点中的主机高亮。
 */
public class ChooseA1Adapter extends RecyclerView.Adapter<ChooseA1Adapter.MessageViewHolder> {

    private List<DeviceSimpleEntity.DataBean> mObjEntity;
    private Context mContext;
    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * The selected row, -1 until the first tap, so nothing starts highlighted.
     */
    private int nowPosition = -1;

    public ChooseA1Adapter(Context context, List<DeviceSimpleEntity.DataBean> data) {
        this.mObjEntity = data;
        this.mContext = context;
    }

    public void setmOnItemClickListener(OnRecyclerClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_child_485, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mObjEntity != null ? mObjEntity.size() : 0;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView picIv;
        TextView nameTv;
        LinearLayout bgLl;

        MessageViewHolder(View view) {
            super(view);
            picIv = view.findViewById(R.id.iv_child_pic);
            nameTv = view.findViewById(R.id.tv_child_name);
            bgLl = view.findViewById(R.id.ll_bg);
        }

        void setViews(final int position) {
            DeviceSimpleEntity.DataBean bean = mObjEntity.get(position);
            // 例如"客厅的A1"
            nameTv.setText(AddressNameUtil.getAddressName(bean.getAddressId()) + "的" + bean.getName());
            GlideExts.INSTANCE.load(bean.getIcon(), picIv);
            // Both branches set background and color because holders are reused; skipping the else
            // would leave a recycled row highlighted.
            if (nowPosition == position) {
                bgLl.setBackgroundResource(R.drawable.kuang_house_type);
                nameTv.setTextColor(Color.parseColor("#1781fd"));
            } else {
                bgLl.setBackgroundResource(R.drawable.kuang_create_house);
                nameTv.setTextColor(Color.parseColor("#333333"));
            }
            bgLl.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // position is the value captured at bind time. The full notifyDataSetChanged
                    // rebinds every row, so only the tapped one ends up highlighted.
                    nowPosition = position;
                    notifyDataSetChanged();
                    // The highlight changes even when no listener is set.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
        }
    }
}
