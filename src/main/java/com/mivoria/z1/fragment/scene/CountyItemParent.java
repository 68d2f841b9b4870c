/*
 * Binds one device row of a tree list from a DeviceEntityV4.DataBean and passes clicks on with
 * that device's details. The row reports itself as not expandable, though its devices are still
 * turned into AreaItem children. onBindViewHolder sets the icon, the owner or partner label, the
 * update badge and a status line, and caches identifiers in fields. onClick reads those fields, so
 * it sends whatever the most recent bind stored.
 */
package com.mivoria.z1.fragment.scene;

import android.util.Log;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.BaseRecyclerAdapter;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.ViewHolder;
import com.mivoria.z1.fragment.scene.treerecyclerview.factory.ItemHelperFactory;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItem;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItemGroup;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.util.List;

public class CountyItemParent extends TreeItemGroup<DeviceEntityV4.DataBean> {

    /**
     * Filled on every bind and read by onClick; they stay unset until the first bind.
     */
    private String ziId, deviceVersion, deviceName, devicePosition, addressId, onlineFlag, loadStatus, minOtaFlag;
    private int isOwner;

    @Override
    public boolean isCanExpand() {
        // Reports the group as not expandable, while initChildList below still builds its
        // children.
        return false;
    }

    @Override
    public List<TreeItem> initChildList(DeviceEntityV4.DataBean data) {
        // Each entry of getDevices() becomes an AreaItem with this group as its parent; the
        // trailing 2 is handed to the factory unchanged.
        return ItemHelperFactory.createTreeItemList(data.getDevices(), AreaItem.class, this, 2);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ziId = getData().getZiId();
        deviceVersion = getData().getDeviceVersion();
        deviceName = getData().getZiName();
        devicePosition = getData().getDeviceAddress();
        addressId = getData().getAddressId();
        // Version "2" takes the icon first; otherwise connect flag "1" picks the online picture
        // and any other value the default one.
        if (deviceVersion.equals("2")) {
            holder.setImageResource(R.id.iv_device_icon, R.drawable.pic_a2);
        } else if (getData().getConnectFlag().equals("1")) {
            holder.setImageResource(R.id.iv_device_icon, R.drawable.pic_z1_online);
        } else {
            holder.setImageResource(R.id.iv_device_icon, R.drawable.pic_a1);
        }
        // This runs after the choice above, so a sub-version of "D" replaces whichever icon was
        // just set.
        if(getData().getSubVersion().equals("D")){
            holder.setImageResource(R.id.iv_device_icon, R.drawable.pic_d1_online);
        }

        // The user counts as owner if isOwner is "1" or the partner equals the phone stored under
        // "userphone"; for example, a null isOwner with a matching partner still gives isOwner =
        // 1.
        if ((getData().getIsOwner() != null && getData().getIsOwner().equals("1")) || (getData().getPartner().equals(SharedpreferencesUtil.get("userphone", "")))) {
            isOwner = 1;
            holder.setText(R.id.tv_device_from, "");
            holder.setVisible(R.id.ll_device_from,false);
            // Only owners get the update badge, shown when getIsNewOtaFlag() is 1 and hidden
            // otherwise.
            if (getData().getIsNewOtaFlag() == 1) {
                holder.setVisible(R.id.tv_red_to_update, true);
            } else {
                holder.setVisible(R.id.tv_red_to_update, false);
            }

        } else {
            isOwner = 0;
            // Shared devices show the partner's name in the "from" area instead.
            holder.setVisible(R.id.ll_device_from,true);
            holder.setText(R.id.tv_device_from, getData().getPartnerName());
        }
        holder.setText(R.id.tv_device_name,getData().getZiName());


        onlineFlag = getData().getOnlineFlag();
        loadStatus = getData().getLoadStatus();
        minOtaFlag = getData().getMinOtaFlag();

        // The first matching check wins: online flag 3 or 5, then load status -1 or 1, then online
        // flag 0 or 2, and only then the OTA check. For example, onlineFlag "0" with loadStatus
        // "1" shows the loading text, not offline.
        if (onlineFlag.equals("3")) {
            holder.setText(R.id.tv_isInNet,R.string.device_solid_update);
            holder.setTextColor(R.id.tv_isInNet,0xFFF7AC00);
        }else if (onlineFlag.equals("5")) {
            holder.setText(R.id.tv_isInNet,R.string.device_solid_fail);
            holder.setTextColor(R.id.tv_isInNet,0xFFF7AC00);
        }else  if (loadStatus.equals("-1")) { //数据加载失败，请刷新重试。
            holder.setText(R.id.tv_isInNet,R.string.device_date_fail);
            holder.setTextColor(R.id.tv_isInNet,0xFFF7AC00);
        }  else  if (loadStatus.equals("1")) {//数据加载中
            holder.setText(R.id.tv_isInNet,R.string.device_date_download);
            holder.setTextColor(R.id.tv_isInNet,0xFFF7AC00);
        }
        else if (onlineFlag.equals("0")) {////离线
            holder.setText(R.id.tv_isInNet,R.string.device_offline);
            holder.setTextColor(R.id.tv_isInNet,0xFFF7AC00);
        } else if (onlineFlag.equals("2")) { //只有内网
            holder.setText(R.id.tv_isInNet,R.string.device_intenet);
            // Intranet-only and fully online use 0xFF999999; every other status uses 0xFFF7AC00.
            holder.setTextColor(R.id.tv_isInNet,0xFF999999);
        } else {
            // Reached for any online flag not matched above; a minOtaFlag of "-1" then shows the
            // low-version text instead of online.
            if (minOtaFlag.equals("-1")) { //版本低
                holder.setText(R.id.tv_isInNet,R.string.device_ota_low);
                holder.setTextColor(R.id.tv_isInNet,0xFFF7AC00);
            } else { //内外网都可以
                holder.setText(R.id.tv_isInNet,R.string.device_online);
                holder.setTextColor(R.id.tv_isInNet, 0xFF999999);
            }
        }
    }

    @Override
    public boolean isExpand() {
        return super.isExpand();
    }

    @Override
    public void onClick(ViewHolder holder, BaseRecyclerAdapter.OnItemClickListener onItemClickListener, int position) {
        // The base handling runs first, then the listener is called.
        super.onClick(holder, onItemClickListener, position);
        Log.i("mOnItemClickListener", "TreeRecyclerAdapter onClick()我是第二层呀");
        // An empty DevicesBean is passed because this row is the group rather than one child
        // device, together with three empty strings.
        DeviceEntityV4.DataBean.DevicesBean dd = new DeviceEntityV4.DataBean.DevicesBean();
        // The identifiers come from the fields cached at the last bind, while getData() is read at
        // click time.
        onItemClickListener.onItemClick(holder, 2, ziId,isOwner,deviceVersion,deviceName,addressId,devicePosition,"","","",getData(), dd);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_device;
    }

}
