/*
 * A list of names in which one row at a time shows as selected, tracked by nowPosition.
 * setAddressId preselects a row by name. A tap reports the position to the listener and then moves
 * the highlight, and notifyDataSetChanged rebinds every row so the old highlight clears.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

/**
 * 设备类型（名称）选择，一次只高亮一项；setAddressId 传入当前名称作预选
 */
public class DeviceTypeChooseAdapter extends RecyclerView.Adapter<DeviceTypeChooseAdapter.TypeHolder> {
    private final Context mContext;
    private final List<String> mNames;
    private final boolean isEdit;
    private OnRecyclerListener mOnItemClickListener;
    /**
     * -1 means no row is highlighted.
     */
    private int nowPosition = -1;

    public DeviceTypeChooseAdapter(Context context, List<String> names, boolean isEdit) {
        this.mContext = context;
        this.mNames = names;
        this.isEdit = isEdit;
    }

    /**
     * 预选名称与 name 相同的一项
     */
    public void setAddressId(String name) {
        // indexOf gives -1 when the name is absent, which highlights nothing, and gives the first
        // match when names repeat.
        nowPosition = mNames.indexOf(name);
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnRecyclerListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_device_type_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, final int position) {
        holder.name.setText(mNames.get(position));
        // Selection state and color are both set for every row, so recycled views do not keep an
        // old highlight.
        holder.name.setSelected(nowPosition == position);
        holder.name.setTextColor(nowPosition == position ? 0xFF1781FD : 0xFF333333);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, not even moving the highlight. With one,
                // the listener runs before nowPosition changes.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, position);
                    nowPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mNames == null ? 0 : mNames.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        TextView name;

        TypeHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_device_type_name);
        }
    }
}
