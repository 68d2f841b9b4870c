/*
 * List for a gateway with a fixed first row for the safety count and one row per sub-device after
 * it. The type codes and labels come from ChilidSlideA1Adapter.fill, and the device objects it
 * also produces are thrown away. Row positions are therefore one ahead of the indexes in mTypes
 * and mTexts. Each row has a name and one action button, and only the button reports clicks.
 */
package com.mivoria.z1.device.childdevice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.database.entity.DeviceDetailEntity;
import com.mivoria.z1.database.entity.DeviceEntity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A2 网关子设备列表（ChildDeviceListA2Activity，可侧滑删除）。第 0 行是安防设备，其后各行的顺序与
 * ChildDeviceListA2Activity.getStringList 相同：空调、电视、风扇、扫地机、灯、窗帘、开关；灯/窗帘/开关数量为 "0" 时不显示。
 * 行尾按钮：安防行回调 customType 1，设备行回调 customType 0，位置为该设备在列表中的下标（不含第 0 行）。
 */
public class ChilidSlideAdapter extends RecyclerView.Adapter<ChilidSlideAdapter.ViewHolder> {


    private final Context mContext;
    private final List<String> mTypes = new ArrayList<>();
    private final List<String> mTexts = new ArrayList<>();
    /**
     * Shown in the first row; starts as "0" and keeps its last value when getNewData gets a null
     * entry.
     */
    private String mSafeNum = "0";
    private OnRecyclerItemClickListener mOnItemClickListener;

    public ChilidSlideAdapter(Context context, DeviceEntity.ObjEntity entity) {
        this.mContext = context;
        getNewData(entity);
    }

    /** 按网关的子设备重新生成各行 */
    public void getNewData(DeviceEntity.ObjEntity entity) {
        mTypes.clear();
        mTexts.clear();
        // With a null entry the lists are already cleared, so the list shrinks to the single first
        // row.
        if (entity == null) {
            return;
        }
        // A null safe count reads as "0", which makes the first row's button show add.
        mSafeNum = entity.getSafeNum() == null ? "0" : entity.getSafeNum();
        // Throwaway list, since this adapter needs only the types and labels.
        ChilidSlideA1Adapter.fill(entity, new ArrayList<DeviceDetailEntity>(), mTypes, mTexts);
    }

    public void setmOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(48, 40, 48, 40);
        TextView name = new TextView(mContext);
        name.setTextSize(16);
        name.setTextColor(0xff333333);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView action = new TextView(mContext);
        action.setTextSize(14);
        action.setTextColor(0xffffffff);
        action.setBackgroundColor(0xff2f8cf3);
        action.setPadding(24, 12, 24, 12);
        row.addView(action);
        return new ViewHolder(row, name, action);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Index into mTypes and mTexts; it is -1 for the first row, which never reads them.
        final int index = position - 1;
        if (position == 0) {
            holder.name.setText("安防设备（" + mSafeNum + "）");
            holder.action.setText("0".equals(mSafeNum) ? "添加" : "查看");
        } else {
            holder.name.setText(mTexts.get(index));
            // Type "005" gets a start button; every other type gets on/off.
            holder.action.setText("005".equals(mTypes.get(index)) ? "开始" : "开/关");
        }
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The first row sends index 0 with customType 1, and the device row at
                    // position 1 also sends index 0 but with customType 0, so the listener has to
                    // check customType before the index.
                    mOnItemClickListener.onClick(v, position == 0 ? 0 : index, mTypes, position == 0 ? 1 : 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the device rows for the fixed first row, so never less than 1.
        return mTypes.size() + 1;
    }

    /**
     * Holds the two views made in onCreateViewHolder so binding needs no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView action;

        ViewHolder(View itemView, TextView name, TextView action) {
            super(itemView);
            this.name = name;
            this.action = action;
        }
    }
}
