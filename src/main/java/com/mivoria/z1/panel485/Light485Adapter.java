/*
 * Builds the list of RS485 switch panels. Each panel row inflates one child row per light, with
 * the light's address name and on/off buttons. Rows are rebuilt from the caller's YblEntity list
 * on every bind. Taps go to OnItemLightClickListener as the panel position plus the light's index
 * within that panel. This adapter keeps no selection or light state, so any change the caller
 * makes must be followed by a notify.
 */
package com.mivoria.z1.panel485;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.List;

/**
 * RS485开关面板列表：每个面板一行，面板下每一路灯一行（名称、开、关）。
 * 点名称回调 onVoiceClick（修改类型），开/关回调 onLearnLightClick，type 1 为开、0 为关。
 */
public class Light485Adapter extends RecyclerView.Adapter<Light485Adapter.MessageViewHolder> {

    private Context mContext;
    private List<YblEntity> mObjEntity;
    private OnItemLightClickListener mLightClickListener;
    /**
     * Stored from the constructor but not read by any method shown here.
     */
    private boolean isLearn, isDeleteChild;

    public Light485Adapter(Context mContext, List<YblEntity> mObjEntity, boolean isLearn, boolean isDeleteChild) {
        this.mContext = mContext;
        this.mObjEntity = mObjEntity;
        this.isLearn = isLearn;
        this.isDeleteChild = isDeleteChild;
    }

    public void setOnItemLightClickListener(OnItemLightClickListener listener) {
        this.mLightClickListener = listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_485, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no panels.
        return mObjEntity == null ? 0 : mObjEntity.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView labelTv;
        LinearLayout lightsLl;

        MessageViewHolder(View itemView) {
            super(itemView);
            labelTv = itemView.findViewById(R.id.tv_light_label);
            lightsLl = itemView.findViewById(R.id.ll_lights);
        }

        /**
         * The position and child index captured here are the values later passed to every callback
         * from this panel's rows.
         */
        void setViews(final int position) {
            YblEntity entity = mObjEntity.get(position);
            // 标签为空时显示序号，例如第一行"面板1"
            labelTv.setText(TextUtils.isEmpty(entity.getYblLabel()) ? "面板" + (position + 1) : entity.getYblLabel());
            // Holders are reused across panels, so earlier light rows must be removed first.
            // Without this a recycled panel would show the previous panel's lights plus its own.
            lightsLl.removeAllViews();
            // A panel with no lights list keeps only its label row.
            if (entity.getLights() == null) {
                return;
            }
            for (int i = 0; i < entity.getLights().size(); i++) {
                final int child = i;
                YblEntity.LightsBean light = entity.getLights().get(i);
                // The row is inflated with attachToRoot false and added explicitly below, so each
                // light gets its own row view.
                View row = LayoutInflater.from(mContext).inflate(R.layout.item_light_485_child, lightsLl, false);
                TextView nameTv = row.findViewById(R.id.tv_light_name);
                // An empty device name falls back to a fixed default. The address name from
                // AddressNameUtil is always put in front, separated by a space.
                String name = TextUtils.isEmpty(light.getDeviceName()) ? "灯光" : light.getDeviceName();
                nameTv.setText(AddressNameUtil.getAddressName(light.getAddressId()) + " " + name);
                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            // Here the type argument is the light's own lightType, not an on/off
                            // value.
                            mLightClickListener.onVoiceClick(position, light.getLightType(), child);
                        }
                    }
                });
                row.findViewById(R.id.tv_light_on).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 1, child);
                        }
                    }
                });
                row.findViewById(R.id.tv_light_off).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 0, child);
                        }
                    }
                });
                lightsLl.addView(row);
            }
        }
    }

    /**
     * Panel-level and light-level tap callbacks. childPostion is the light's index in that panel's
     * lights list.
     */
    public interface OnItemLightClickListener {
        void onLightOpenCloseClick(int position, int type);

        void onLearnLightClick(int position, int type, int childPostion);

        void onVoiceClick(int position, int type, int childPostion);
    }
}
