/*
 * Tree row for one child device under a host in the scene list, one grid cell wide. It shows the
 * device's name and an icon. On a click or long press it forwards type 3 to the adapter's
 * listener, together with fields from the parent host's data and from the device itself.
 */
package com.mivoria.z1.fragment.scene;

import android.text.TextUtils;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.BaseRecyclerAdapter;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.ViewHolder;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItem;
import com.mivoria.z1.utils.SharedpreferencesUtil;

/**
 * 第三层: 主机下的一个子设备。点击/长按以type 3回调, 带上所在主机(CountyItemParent的数据)。
 */
public class AreaItem extends TreeItem<DeviceEntityV4.DataBean.DevicesBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_main_area;
    }

    /** 子设备按格子排, 一行spanCount个 */
    @Override
    public int getSpanSize(int spanCount) {
        // Taking one span lets the grid place spanCount devices side by side, while group rows
        // keep the default full width.
        return 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.tv_device_name, deviceName());
        // 100 为主机下的"添加设备"入口
        if ("100".equals(getData().getDeviceType())) {
            holder.setImageResource(R.id.iv_device_icon, R.drawable.icon_main_add_child);
        } else {
            holder.setImageResource(R.id.iv_device_icon, R.drawable.icon_main_child_device);
        }
    }

    /**
     * Prefers deviceName and falls back to name. When both are missing it returns an empty string,
     * so the TextView never receives null.
     */
    private String deviceName() {
        DeviceEntityV4.DataBean.DevicesBean d = getData();
        if (!TextUtils.isEmpty(d.getDeviceName())) {
            return d.getDeviceName();
        }
        return d.getName() == null ? "" : d.getName();
    }

    /**
     * Casts the parent group item's data to the host bean, which assumes this item was created
     * under a group that holds a DataBean.
     */
    private DeviceEntityV4.DataBean parentBean() {
        return (DeviceEntityV4.DataBean) getParentItem().getData();
    }

    private int isOwner(DeviceEntityV4.DataBean bean) {
        // Yields 1 when the host is flagged "1" or its partner equals the phone saved under
        // "userphone", otherwise 0; the result is passed as the listener's isReg argument.
        return ("1".equals(bean.getIsOwner()) || SharedpreferencesUtil.get("userphone", "").equals(bean.getPartner())) ? 1 : 0;
    }

    @Override
    public void onClick(ViewHolder holder, BaseRecyclerAdapter.OnItemClickListener onItemClickListener, int position) {
        // Without a listener the click does nothing.
        if (onItemClickListener == null) {
            return;
        }
        DeviceEntityV4.DataBean bean = parentBean();
        DeviceEntityV4.DataBean.DevicesBean d = getData();
        // Host fields such as ziId, version and address come from the parent, while the name, id,
        // rid and deviceType come from this device.
        onItemClickListener.onItemClick(holder, 3, bean.getZiId(), isOwner(bean), bean.getDeviceVersion(), deviceName(),
                bean.getAddressId(), bean.getDeviceAddress(), d.getId(), d.getRid(), d.getDeviceType(), bean, d);
    }

    @Override
    public boolean onLongClick(ViewHolder holder, BaseRecyclerAdapter.OnItemLongClickListener onItemLongClickListener, int position) {
        if (onItemLongClickListener == null) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
        DeviceEntityV4.DataBean bean = parentBean();
        DeviceEntityV4.DataBean.DevicesBean d = getData();
        return onItemLongClickListener.onItemLongClick(holder, 3, bean.getZiId(), isOwner(bean), bean.getDeviceVersion(),
                deviceName(), bean.getAddressId(), bean.getDeviceAddress(), d.getId(), d.getRid(), d.getDeviceType(), bean, d);
    }
}
