/*
 * Feeds an ExpandableListView from a list of gateway entries. Each entry becomes a group, and
 * every group gets the same three child rows whatever the entry holds. Group and child rows and
 * their buttons are built in code on each call. Every button reports through one listener with the
 * group position, a second number, a button type and a state, so the caller tells buttons apart by
 * type and state. The list is stored as given, so changes to it show only after the adapter is
 * notified.
 */
package com.mivoria.z1.device;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoria.z1.database.entity.DeviceDetailEntity;
import com.mivoria.z1.database.entity.DeviceEntity;
import com.mivoria.z1.listener.OnExbandItemClickListener;

import java.util.List;

/**
 * 旧版首页/TestActivity 的网关列表：每组是一个网关，组下固定三行：电视机(004)、空调(001)、风扇(003)。
 * 组按钮：分享(类型 0)、详情(类型 1)，childPosition 为 1 表示当前用户是主人；子设备(类型 3)。
 * 子行按钮：已添加时"控制"(类型 5, state 1)与"删除"(类型 2)，未添加时"添加"(类型 5, state 0)。
 */
public class SlideAdapter extends BaseExpandableListAdapter {

    /**
     * Parallel arrays: CHILD_TYPES[i] is the device type matched in getChildView and
     * CHILD_NAMES[i] is its row label; keep the same length, since getChildrenCount reads only
     * CHILD_TYPES.
     */
    private static final String[] CHILD_TYPES = {"004", "001", "003"};
    private static final String[] CHILD_NAMES = {"电视机", "空调", "风扇"};

    private final Context mContext;
    private final List<DeviceEntity.ObjEntity> mList;
    /**
     * Optional; while it is null, button clicks do nothing.
     */
    private OnExbandItemClickListener mOnExpandItemClickListener;

    public SlideAdapter(Context context, List<DeviceEntity.ObjEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setmOnExpandItemClickListener(OnExbandItemClickListener listener) {
        this.mOnExpandItemClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same count for every group, even one with no sub-devices; whether a type is present is
        // shown per row instead.
        return CHILD_TYPES.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return CHILD_TYPES[childPosition];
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
        // Ids are positions, which shift when mList changes, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DeviceEntity.ObjEntity entity = mList.get(groupPosition);
        // Any isOwner other than exactly "1", null included, counts as not owner and sends 0.
        int owner = "1".equals(entity.getIsOwner()) ? 1 : 0;
        String online = "1".equals(entity.getOnlineFlag()) ? "在线" : "离线";
        // Group rows get a light grey background and child rows white, so the two levels look
        // different.
        LinearLayout row = row(entity.getZiName() + "（" + online + "）", 0xfff2f2f2);
        row.addView(button("分享", groupPosition, owner, 0, 0));
        row.addView(button("详情", groupPosition, owner, 1, 0));
        // The sub-device button ignores ownership and always sends 0 in the second slot.
        row.addView(button("子设备", groupPosition, 0, 3, 0));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A row counts as added when any sub-device has the row's type; a null list shows every
        // row as not added. Example: types ["001", "001"] with childPosition 1 gives added true
        // and still one row.
        boolean added = false;
        List<DeviceDetailEntity> children = mList.get(groupPosition).getList();
        if (children != null) {
            for (DeviceDetailEntity child : children) {
                added |= CHILD_TYPES[childPosition].equals(child.getDeviceType());
            }
        }
        LinearLayout row = row(CHILD_NAMES[childPosition] + (added ? "" : "（未添加）"), 0xffffffff);
        // Control and add share type 5 and differ only by state, 1 or 0; delete appears only on
        // added rows.
        row.addView(button(added ? "控制" : "添加", groupPosition, childPosition, 5, added ? 1 : 0));
        if (added) {
            row.addView(button("删除", groupPosition, childPosition, 2, 0));
        }
        return row;
    }

    private LinearLayout row(String text, int color) {
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(48, 32, 24, 32);
        row.setBackgroundColor(color);
        TextView name = new TextView(mContext);
        name.setTextSize(16);
        name.setTextColor(0xff333333);
        name.setText(text);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    /**
     * Used by both group and child rows; the parameters are captured by the click listener, so
     * each button reports the values it was built with.
     */
    private TextView button(String text, final int groupPosition, final int childPosition, final int type, final int state) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(14);
        button.setTextColor(0xffffffff);
        // Type 2 (delete) is red; every other type is blue.
        button.setBackgroundColor(type == 2 ? 0xffe5484d : 0xff2f8cf3);
        button.setPadding(24, 12, 24, 12);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 16;
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnExpandItemClickListener != null) {
                    // The last argument is always empty from this adapter.
                    mOnExpandItemClickListener.onClick(v, groupPosition, childPosition, type, state, "");
                }
            }
        });
        return button;
    }
}
