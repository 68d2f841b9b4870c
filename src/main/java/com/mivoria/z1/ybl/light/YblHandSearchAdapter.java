/*
 * Binds a list of YblEntity records to cells inflated from item_child_485. Each cell shows the
 * same card image and a name. The name falls back from label, to device name, to a light-count
 * text, and a null list shows as empty.
 */
package com.mivoria.z1.ybl.light;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.YblEntity;

import java.util.List;

/**
 * 手动搜索时已匹配到的控制器（两列网格）：名称取 yblLabel，没有时取 deviceName，再没有按路数显示。
 */
public class YblHandSearchAdapter extends RecyclerView.Adapter<YblHandSearchAdapter.MessageViewHolder> {

    private Context mContext;
    private List<YblEntity> mObjEntity;

    public YblHandSearchAdapter(Context mContext, List<YblEntity> mObjEntity) {
        this.mContext = mContext;
        this.mObjEntity = mObjEntity;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_485, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The list is read at bind time, so after the caller changes it the adapter has to be
        // notified.
        YblEntity entity = mObjEntity.get(position);
        String name = entity.getYblLabel();
        // isEmpty treats null and "" alike, so a blank label falls through to the device name.
        if (TextUtils.isEmpty(name)) {
            name = entity.getDeviceName();
        }
        if (TextUtils.isEmpty(name)) {
            // 例如两路灯显示"2路控制器"
            name = entity.getLightCount() + "路控制器";
        }
        holder.nameTv.setText(name);
        // Every cell gets this one picture, whatever the entity.
        holder.picIv.setImageResource(R.drawable.pic_manual_add_card);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return mObjEntity == null ? 0 : mObjEntity.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView picIv;
        TextView nameTv;

        MessageViewHolder(View itemView) {
            super(itemView);
            picIv = itemView.findViewById(R.id.iv_child_pic);
            nameTv = itemView.findViewById(R.id.tv_child_name);
        }
    }
}
