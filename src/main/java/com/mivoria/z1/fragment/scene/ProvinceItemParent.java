/*
 * A tree group row for one room, built from a DevieFirstBean. Its children are made from the
 * bean's getCitys entries as CountyItemParent items. Each bind picks a name string and an icon
 * from the room name, and sets an arrow that matches the expand state.
 */
package com.mivoria.z1.fragment.scene;

import android.util.Log;
import android.widget.ImageView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.DevieFirstBean;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.BaseRecyclerAdapter;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.ViewHolder;
import com.mivoria.z1.fragment.scene.treerecyclerview.factory.ItemHelperFactory;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItem;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItemGroup;

import java.util.List;

public class ProvinceItemParent extends TreeItemGroup<DevieFirstBean> {
    /**
     * Arrow view from the most recent bind; onClick reuses it, so onBindViewHolder must have run
     * first.
     */
    private ImageView iv_arrow_down_up;

    @Override
    public List<TreeItem> initChildList(DevieFirstBean data) {
        // This group is passed as the parent of every child item created.
        return ItemHelperFactory.createTreeItemList(data.getCitys(), CountyItemParent.class, this, 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        iv_arrow_down_up = (ImageView) holder.getView(R.id.iv_arrow_down_up);
        // An expanded row shows arrow_down and a collapsed row shows arrow_up. The arrow is set on
        // every bind so recycled rows match their own state.
        iv_arrow_down_up.setImageResource(isExpand() ? R.drawable.arrow_down : R.drawable.arrow_up);
        String address = getData().getAddressName();
        // getAddressName must not be null, since a switch on a null String throws. Names with no
        // matching case fall to default.
        switch (address) {
            case "书房":
                holder.setText(R.id.tv_content, R.string.shufang);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_study);
                break;
            case "主卧":
                holder.setText(R.id.tv_content, R.string.zhuwo);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_bedroom);
                break;
            case "客厅":
                holder.setText(R.id.tv_content, R.string.keting);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_parlour);
                break;
            case "儿童房":
                holder.setText(R.id.tv_content, R.string.ertongfang);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_children);
                break;
            case "次卧":
                holder.setText(R.id.tv_content, R.string.ciwo);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_second_lie);
                break;
            case "餐厅":
                holder.setText(R.id.tv_content, R.string.canting);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_restaurant);
                break;
            case "厨房":
                holder.setText(R.id.tv_content, R.string.chufang);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_kitchen);
                break;
            case "卫生间":
                holder.setText(R.id.tv_content, R.string.weishengjian);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_toilet);
                break;
            case "阳台":
                holder.setText(R.id.tv_content, R.string.yangtai);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_balcony);
                break;
            case "洗手间":
                holder.setText(R.id.tv_content, R.string.xishoujian);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_restroom);
                break;
            // "门口" reuses the qita text but gets its own doorway icon. The default case uses the
            // same text with the not-set icon.
            case "门口":
                holder.setText(R.id.tv_content, R.string.qita);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_position_doorway);
                break;
            default:
                holder.setText(R.id.tv_content, R.string.qita);
                holder.setImageResource(R.id.iv_position_icon, R.drawable.icon_not_set);
                break;
        }
    }

    @Override
    public boolean isCanExpand() {
        // The row counts as expandable even when getCitys yields no children.
        return true;
    }

    @Override
    public boolean isExpand() {
        return super.isExpand();
    }

    @Override
    public void onClick(ViewHolder holder, BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener, int position) {
        // isExpand is read after the super call, so the arrow shows whatever expand state that
        // call leaves.
        super.onClick(holder, mOnItemClickListener, position);
        Log.i("mOnItemClickListener", "TreeRecyclerAdapter onClick()我是第一层呀");
        if (isExpand()) {
            iv_arrow_down_up.setImageResource(R.drawable.arrow_down);
        } else {
            iv_arrow_down_up.setImageResource(R.drawable.arrow_up);
        }
    }
}
