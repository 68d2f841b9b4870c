/*
 * Binds switch and socket rows into the curtain row layout and passes taps on to a
 * LightAdapter.OnItemLightClickListener. isLearn and isDelete choose which buttons each row shows.
 * They take effect on the next bind, so the owner must refresh the adapter after changing them.
 * onBindViewHolder also writes a voice tag into each entity, and the voice button reads that tag
 * when tapped. The list is held by reference, so the caller's changes appear after a notify.
 */
package com.mivoria.z1.new433.switcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.device.light.LightAdapter;

import java.util.ArrayList;

/**
 * 433 开关 / 插座列表（SwitcherNewActivity），行布局同窗帘（item_curtains_new），没有"停"。
 * onLightOpenCloseClick 的 type：0 关、2 开、3 删除、4 修改位置；onVoiceClick：1 开启语音、2 关闭语音。
 * isLearn 为修改位置模式（显示修改位置按钮代替语音按钮），isDelete 显示删除按钮。
 */
public class SwitcherNewAdapter extends RecyclerView.Adapter<SwitcherNewAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Shared with the caller; its size and contents are read at every bind.
     */
    private final ArrayList<LightDetaiEntity> mObjEntity;
    private boolean isLearn;
    private boolean isDelete;
    private LightAdapter.OnItemLightClickListener mLightClickListener;

    public SwitcherNewAdapter(Context context, ArrayList<LightDetaiEntity> items, boolean isLearn) {
        this.mContext = context;
        this.mObjEntity = items;
        this.isLearn = isLearn;
    }

    public void setIsLearn(boolean isLearn) {
        this.isLearn = isLearn;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setOnItemLightClickListener(LightAdapter.OnItemLightClickListener listener) {
        this.mLightClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_curtains_new, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        View item = holder.itemView;
        LightDetaiEntity entity = mObjEntity.get(position);
        item.findViewById(R.id.fl_curtains_stop).setVisibility(View.GONE);
        item.findViewById(R.id.tv_curtains_edit).setVisibility(isLearn ? View.GONE : View.VISIBLE);
        item.findViewById(R.id.iv_edit_position).setVisibility(isLearn ? View.VISIBLE : View.GONE);
        item.findViewById(R.id.iv_delete_child).setVisibility(isDelete ? View.VISIBLE : View.GONE);
        // A null room name is shown as empty text, so a recycled row does not keep the previous
        // room.
        if (entity.getAddressName() != null) {
            ((TextView) item.findViewById(R.id.tv_curtains_room)).setText(entity.getAddressName());
        } else {
            ((TextView) item.findViewById(R.id.tv_curtains_room)).setText("");
        }
        // Only the exact string "1" counts as voice on; null or any other value is treated as off.
        boolean voiceOn = "1".equals(entity.getVoiceFlag());
        // 语音开着时点击为关闭（2），否则为开启（1）
        entity.setVoiceControlTag(voiceOn ? 2 : 1);
        item.findViewById(R.id.tv_curtains_edit).setBackground(mContext.getResources()
                .getDrawable(voiceOn ? R.drawable.icon_voice_on : R.drawable.icon_voice_off));
        item.findViewById(R.id.tv_curtains_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLightClickListener != null) {
                    // The entity is looked up again at click time, using the position captured
                    // when the row was bound.
                    mLightClickListener.onVoiceClick(position, mObjEntity.get(position).getVoiceControlTag());
                }
            }
        });
        // ids and types are paired by index: close sends 0, open 2, delete 3 and edit position 4,
        // and type 1 is never sent from this adapter.
        int[] ids = {R.id.fl_curtains_close, R.id.fl_curtains_open, R.id.iv_delete_child, R.id.iv_edit_position};
        int[] types = {0, 2, 3, 4};
        for (int i = 0; i < ids.length; i++) {
            final int type = types[i];
            item.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored.
                    if (mLightClickListener != null) {
                        mLightClickListener.onLightOpenCloseClick(position, type);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
