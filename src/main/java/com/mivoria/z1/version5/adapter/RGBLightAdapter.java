/*
 * Builds a fixed list of remote keys at construction, each a pair of command name and label, and
 * binds them in list order. Each row shows the label, and a tap passes the command name to the
 * listener.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnRecyclerNameClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RGB灯带遥控按键（四列网格），点击回调按键名
 * deviceModel 为 "1" 时只有一个电源键（开关切换），其余型号开、关分开
 */
public class RGBLightAdapter extends RecyclerView.Adapter<RGBLightAdapter.KeyHolder> {
    private final Context mContext;
    private final boolean isLearn;
    /**
     * Each entry is {command, label}: index 0 goes to the listener and index 1 is shown.
     */
    private final List<String[]> keys = new ArrayList<>();
    private OnRecyclerNameClickListener mOnItemClickListener;

    public RGBLightAdapter(Context context, String deviceModel, boolean isLearn) {
        this.mContext = context;
        this.isLearn = isLearn;
        keys.add(new String[]{"power", "开"});
        // Any model other than "1", including null, gets a separate off key, so the grid has 12
        // keys; model "1" has 11.
        if (!"1".equals(deviceModel)) {
            keys.add(new String[]{"poweroff", "关"});
        }
        keys.add(new String[]{"lightUp", "亮度+"});
        keys.add(new String[]{"lightDown", "亮度-"});
        keys.add(new String[]{"red", "红"});
        keys.add(new String[]{"green", "绿"});
        keys.add(new String[]{"blue", "蓝"});
        keys.add(new String[]{"white", "白"});
        keys.add(new String[]{"flash", "闪烁"});
        keys.add(new String[]{"strobe", "频闪"});
        keys.add(new String[]{"fade", "渐变"});
        keys.add(new String[]{"smooth", "平滑"});
    }

    public void setmOnItemClickListener(OnRecyclerNameClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rgb_light_key, parent, false));
    }

    @Override
    public void onBindViewHolder(KeyHolder holder, int position) {
        final String[] key = keys.get(position);
        holder.name.setText(key[1]);
        // Every key gets the same selected state: true in learn mode and false otherwise.
        holder.name.setSelected(isLearn);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, key[0]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    static class KeyHolder extends RecyclerView.ViewHolder {
        TextView name;

        KeyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_key_name);
        }
    }
}
