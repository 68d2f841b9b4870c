/*
 * Splits a scene's device actions into expandable sections per host and draws each action as a row
 * with a membership checkbox and an on/off checkbox. The constructor groups the flat list into
 * mDatas, the view methods read it by position, and the row listeners report changes to the
 * listener set through setmOnExpandItemClickListener. The adapter updates the row's look itself
 * and writes only the new on/off state back into the entity; it sends nothing itself.
 */
package com.mivoria.z1.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.net.Constans;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景里的设备动作：按主机（相邻且 ziId 相同的动作为一组）分组的可展开列表，分组与调用方的 convertList 一致，
 * 所以回调里的组/子位置可直接索引调用方的 mDatas。
 * 回调 onClick(view, 组, 子, 动作, 标志, id)：
 * 动作 0 = 勾选框（取消勾选：标志 0 + 动作 id；勾选：标志 1 + "ziId_deviceType_conndeviceId"），
 * 动作 1 = 开/关（标志为点之前的状态，0 关 1 开，id 为动作 id）。
 */
public class ModelSetAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * One inner list per group, in input order; no inner list is ever empty, because a group is
     * created only when an action is about to be added to it.
     */
    private List<List<ModelSetEntity.DataBean.ControlListEntity>> mDatas = new ArrayList<>();
    private OnExbandItemClickListener mExbandItemClickListener;

    public ModelSetAdapter(Context context, List<ModelSetEntity.DataBean.ControlListEntity> objEntity) {
        this.mContext = context;
        String ziId = null;
        List<ModelSetEntity.DataBean.ControlListEntity> group = null;
        // The list must not be null; an empty list leaves no groups.
        for (ModelSetEntity.DataBean.ControlListEntity entity : objEntity) {
            // Only adjacent actions merge: ziIds A, A, B, A give the three groups [A, A], [B],
            // [A]. Comparing the String.valueOf forms lets null ziIds group together as "null".
            if (group == null || !String.valueOf(entity.getZiId()).equals(ziId)) {
                ziId = String.valueOf(entity.getZiId());
                group = new ArrayList<>();
                mDatas.add(group);
            }
            group.add(entity);
        }
    }

    public void setmOnExpandItemClickListener(OnExbandItemClickListener listener) {
        this.mExbandItemClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDatas.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_device_group, parent, false);
        }
        // The header reads the group's first action, which always exists, for the host name, the
        // fallback to ziId and the online flag.
        ModelSetEntity.DataBean.ControlListEntity first = mDatas.get(groupPosition).get(0);
        TextView position = (TextView) view.findViewById(R.id.tv_device_position);
        position.setText(TextUtils.isEmpty(first.getGatewayName()) ? first.getZiId() : first.getGatewayName());
        // Only an online value of exactly "0" shows the offline icon; any other value, including
        // null, hides it.
        view.findViewById(R.id.iv_offline).setVisibility("0".equals(first.getOnline()) ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.iv_arrow_down_up)).setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_up);
        return view;
    }

    /** Model5SetAdapter 为各类型设的图标，其他类型无图标 */
    private static int icon(String type, String model) {
        // The model is compared as text, and a null model becomes "null" through String.valueOf,
        // so types that check the model then take their second icon.
        switch (type) {
            case "001": return R.drawable.icon_device_air;
            case "003": return R.drawable.icon_device_fan;
            case "057": return R.drawable.icon_ac;
            case "004": return R.drawable.icon_device_tv;
            case "040": case "049": case "050": return R.drawable.icon_device_temperature;
            case "006": return R.drawable.icon_device_set_top_box;
            case "042": return model.equals("1") ? R.drawable.icon_485_12v : R.drawable.icon_485;
            case "055": return R.drawable.icon_chuangwei_tv;
            case "047": return R.drawable.icon_rgb_lightbelt;
            case "029": return R.drawable.icon_purifier;
            case "024": return model.equals("1") ? R.drawable.icon_device_sos : R.drawable.pic_panic_button_dh;
            case "012": return model.equals("0") ? Constans.SAFE_IMG[3] : R.drawable.pic_magnetism_dh;
            case "013": return model.equals("0") ? Constans.SAFE_IMG[4] : R.drawable.pic_infrared_dh;
            case "017": return Constans.Img[13];
            case "021": return R.drawable.icon_window_opener;
            case "023": return model.equals("2") ? R.drawable.icon_lock_k2m : R.drawable.pic_lock_dh;
            case "025": return R.drawable.pic_curtain_dh;
            case "027": return R.drawable.icon_gemstone_elves;
            case "026": return R.drawable.icon_multifunctional;
            case "028": return R.drawable.icon_device_projector;
            case "009": return R.drawable.icon_curtain;
            case "008": return R.drawable.icon_light;
            case "010": return model.equals("5") ? R.drawable.icon_socket_t4 : R.drawable.icon_device_wallsocket;
            // setImageResource with 0 clears any icon left over from a recycled row.
            default: return 0;
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_model_set_child, parent, false);
        }
        // A final copy of the view lets both listeners update and report the same row they were
        // bound with.
        final View row = view;
        final ModelSetEntity.DataBean.ControlListEntity entity = mDatas.get(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.tv_child_device)).setText(TextUtils.isEmpty(entity.getDeviceName()) ? entity.getDeviceType() : entity.getDeviceName());
        // 第二行与图标同情景页的 Model5SetAdapter：主机名（在线/离线），按类型（及型号）的图标
        ((TextView) view.findViewById(R.id.tv_position)).setText(entity.getGatewayName() + ("1".equals(entity.getOnline()) ? "(在线)" : "(离线)"));
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon(entity.getDeviceType(), String.valueOf(entity.getDeviceModel())));
        view.findViewById(R.id.rl_model_operation).setVisibility(View.VISIBLE);
        final CheckBox chooseCb = (CheckBox) view.findViewById(R.id.cb_device_choose);
        final CheckBox openCb = (CheckBox) view.findViewById(R.id.cb_choose_device);
        final TextView openTv = (TextView) view.findViewById(R.id.tv_control_open);
        // openFlag 1：设备在情景里
        boolean chosen = entity.getOpenFlag() == 1;
        chooseCb.setChecked(chosen);
        // Rows not in the scene are dimmed and their on/off box is disabled, so on/off can only be
        // changed for chosen devices.
        view.findViewById(R.id.rl_innet_bg).setAlpha(chosen ? 1.0f : 0.5f);
        openCb.setEnabled(chosen);
        // A cmdType of "1" means on; any other value, including null, shows off.
        boolean open = "1".equals(entity.getCmdType());
        openCb.setChecked(open);
        openTv.setText(open ? R.string.timing_open : R.string.timing_close);

        // The listeners are replaced on every bind, so they always act on the entity currently
        // shown in this row.
        chooseCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click only toggles the checkbox; the dimming and the
                // on/off box keep their previous state.
                if (mExbandItemClickListener == null) {
                    return;
                }
                if (chooseCb.isChecked()) {
                    // Example: ziId 12, type "008" and conndeviceId 3 give "12_008_3".
                    String objId = entity.getZiId() + "_" + entity.getDeviceType() + "_" + entity.getConndeviceId();
                    mExbandItemClickListener.onClick(row, groupPosition, childPosition, 0, 1, objId);
                } else {
                    mExbandItemClickListener.onClick(row, groupPosition, childPosition, 0, 0, entity.getId());
                }
                row.findViewById(R.id.rl_innet_bg).setAlpha(chooseCb.isChecked() ? 1.0f : 0.5f);
                openCb.setEnabled(chooseCb.isChecked());
            }
        });
        openCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExbandItemClickListener == null) {
                    return;
                }
                // 勾上之前是关（0），去掉之前是开（1）
                mExbandItemClickListener.onClick(row, groupPosition, childPosition, 1, openCb.isChecked() ? 0 : 1, entity.getId());
                // The new state is written into the entity, so the row shows it correctly when it
                // is bound again or recycled.
                entity.setCmdType(openCb.isChecked() ? "1" : "0");
                openTv.setText(openCb.isChecked() ? R.string.timing_open : R.string.timing_close);
            }
        });
        return view;
    }
}
