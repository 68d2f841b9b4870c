/*
 * Shows the upgradeable devices as one expandable group whose header shows the device count, with
 * one checkable row per device. Check state is kept in the adapter as a set of row positions
 * rather than on the beans, so it survives view recycling. Each tap toggles that set and the
 * CheckBox, then reports to the listener with type 1 for checked or 0 for unchecked, plus the
 * device's mac.
 */
package com.mivoria.z1.fragment.person.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.UpgradeDeviceEntity;
import com.mivoria.z1.listener.OnExbandItemClickListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可升级的在线设备：一组，每个设备一行带勾选框。
 * 勾选回调 type 1，取消回调 type 0，附带设备 mac。
 */
public class UpgradeDeviceAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<UpgradeDeviceEntity.DataBean> mDatas;
    /**
     * Holds child positions, not devices, so each entry refers to a row in the current list order.
     */
    private final Set<Integer> checked = new HashSet<>();
    private OnExbandItemClickListener mOnExpandItemClickListener;

    public UpgradeDeviceAdapter(Context context, List<UpgradeDeviceEntity.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setmOnExpandItemClickListener(OnExbandItemClickListener listener) {
        mOnExpandItemClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        // The single group exists only when there is at least one device; an empty or null list
        // yields no group, so no child rows are requested.
        return mDatas != null && mDatas.size() > 0 ? 1 : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every device sits in the one group, so groupPosition is not used.
        return mDatas.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group's data is the whole device list.
        return mDatas;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upgrade_group, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tv_upgrade_group);
        // The header is formatted with the device count; for example, three devices fill the
        // format argument with 3.
        title.setText(mContext.getString(R.string.upgrade_group_title, mDatas.size()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upgrade_child, parent, false);
        }
        final UpgradeDeviceEntity.DataBean bean = mDatas.get(childPosition);
        TextView name = convertView.findViewById(R.id.tv_upgrade_device_name);
        TextView price = convertView.findViewById(R.id.tv_upgrade_device_price);
        final CheckBox checkBox = convertView.findViewById(R.id.cb_upgrade_device);
        name.setText(bean.getDeviceName());
        price.setText("¥" + bean.getPrice());
        // Restores the box from the set, because a recycled view may still show the previous row's
        // state.
        checkBox.setChecked(checked.contains(childPosition));
        // A new listener is set on every bind, so the closure captures this row's position and
        // bean.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type;
                if (checked.contains(childPosition)) {
                    checked.remove(childPosition);
                    type = 0;
                } else {
                    checked.add(childPosition);
                    type = 1;
                }
                // The box is set from the result of the toggle, so the view and the set agree even
                // after the click's own toggle.
                checkBox.setChecked(type == 1);
                if (mOnExpandItemClickListener != null) {
                    // groupPosition is passed twice, as the listener's signature asks. For
                    // example, the first tap on row 2 adds 2 to the set and sends type 1; a second
                    // tap removes it and sends type 0.
                    mOnExpandItemClickListener.onClick(v, groupPosition, childPosition, groupPosition, type, bean.getMac());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
