/*
 * Shows 433 lights grouped by panel. Each RecyclerView item is a vertical LinearLayout built in
 * onCreateViewHolder and refilled in onBindViewHolder with one inflated row per light in that
 * group. The isLearn and isDelete flags decide which buttons each row shows. Taps are reported to
 * the single OnItemLightClickListener with the group position and the row index within it.
 */
package com.mivoria.z1.new433.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightDetaiEntity;

import java.util.List;

/**
 * 433 灯列表：每行是一个面板组，组内每一路灯一行（名称、学习开/关、删除、语音）。
 * 学习模式显示学习按钮，删除模式显示删除按钮。
 */
public class LightNewAdapter extends RecyclerView.Adapter<LightNewAdapter.GroupHolder> {

    private final Context mContext;
    /**
     * The outer list has one entry per group and drives getItemCount; the inner lists give the
     * rows. The list is held, not copied, so changes made by the caller show up on the next bind.
     */
    private final List<List<LightDetaiEntity>> mDatas;
    private boolean isLearn;
    private boolean isDelete;
    private OnItemLightClickListener mListener;

    public interface OnItemLightClickListener {
        /** flag 0 学习关灯，1 学习开灯 */
        void onLearnLightClick(int parentPosition, int flag, int childPosition);

        /** 删除一路灯 */
        void onLightOpenCloseClick(int position, int childPosition);

        /** type 1 开启语音，2 关闭语音 */
        void onVoiceClick(int parentPosition, int type, int childPosition);
    }

    public LightNewAdapter(Context context, List<List<LightDetaiEntity>> datas, boolean isLearn, boolean isDelete) {
        this.mContext = context;
        this.mDatas = datas;
        this.isLearn = isLearn;
        this.isDelete = isDelete;
    }

    public void setOnItemLightClickListener(OnItemLightClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Only stores the flag; rows already on screen keep their buttons until they are bound again.
     * The same holds for setIsDelete.
     */
    public void setIsLearn(boolean isLearn) {
        this.isLearn = isLearn;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code rather than inflated, with MATCH_PARENT width so the rows fill the list.
        LinearLayout group = new LinearLayout(mContext);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GroupHolder(group);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        // A recycled holder still contains the previous group's rows, so they are cleared before
        // the current group's rows are added.
        holder.group.removeAllViews();
        List<LightDetaiEntity> lights = mDatas.get(position);
        for (int i = 0; i < lights.size(); i++) {
            // A final copy so each click lambda reports its own row; position is the bind-time
            // adapter position, captured the same way.
            final int child = i;
            LightDetaiEntity light = lights.get(i);
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_light_new_child, holder.group, false);
            ((TextView) row.findViewById(R.id.tv_light_name)).setText(light.getAddressName());
            View learnOn = row.findViewById(R.id.tv_learn_on);
            View learnOff = row.findViewById(R.id.tv_learn_off);
            View delete = row.findViewById(R.id.tv_delete);
            TextView voice = row.findViewById(R.id.tv_voice);
            learnOn.setVisibility(isLearn ? View.VISIBLE : View.GONE);
            learnOff.setVisibility(isLearn ? View.VISIBLE : View.GONE);
            delete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            // Only voiceFlag "1" counts as on; null or any other value shows the off text.
            final boolean voiceOn = "1".equals(light.getVoiceFlag());
            voice.setText(voiceOn ? R.string.light_new_voice_on : R.string.light_new_voice_off);
            learnOn.setOnClickListener(v -> {
                // The listener may be unset, in which case taps are ignored.
                if (mListener != null) mListener.onLearnLightClick(position, 1, child);
            });
            learnOff.setOnClickListener(v -> {
                if (mListener != null) mListener.onLearnLightClick(position, 0, child);
            });
            delete.setOnClickListener(v -> {
                if (mListener != null) mListener.onLightOpenCloseClick(position, child);
            });
            voice.setOnClickListener(v -> {
                // The tap asks for the opposite state: a row showing voice on reports type 2 (turn
                // off), otherwise type 1 (turn on).
                if (mListener != null) mListener.onVoiceClick(position, voiceOn ? 2 : 1, child);
            });
            holder.group.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final LinearLayout group;

        GroupHolder(LinearLayout group) {
            super(group);
            this.group = group;
        }
    }
}
