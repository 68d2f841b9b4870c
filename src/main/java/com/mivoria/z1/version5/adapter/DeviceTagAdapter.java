/*
 * A grid of tag names. In selectable mode each tap flips a tag's selected state and records it in
 * mSelected by position, and each bind restores that state so it survives scrolling.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.Z1DetailEntity;

import java.util.List;

/**
 * 设备标签网格；isSelect 为 true 时点击标签切换选中
 */
public class DeviceTagAdapter extends RecyclerView.Adapter<DeviceTagAdapter.TagViewHolder> {

    private Context mContext;
    private List<Z1DetailEntity.DataBean.TagsBean> mDatas;
    private boolean isSelect;
    /**
     * Selected flags keyed by adapter position; positions that were never set read as false.
     */
    private SparseBooleanArray mSelected = new SparseBooleanArray();

    public DeviceTagAdapter(Context context, List<Z1DetailEntity.DataBean.TagsBean> datas, boolean isSelect) {
        mContext = context;
        mDatas = datas;
        this.isSelect = isSelect;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        holder.tag.setText(mDatas.get(position).getTagName());
        // Set on every bind because views are recycled and would otherwise keep another row's
        // state.
        holder.tag.setSelected(mSelected.get(position));
        // With isSelect false no click listener is attached, so no tag can become selected.
        if (isSelect) {
            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    // getAdapterPosition reads the holder's current position at tap time, not the
                    // position captured at bind.
                    mSelected.put(holder.getAdapterPosition(), v.isSelected());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tag;

        TagViewHolder(View view) {
            super(view);
            tag = view.findViewById(R.id.tv_device_tag);
        }
    }
}
