/*
 * Builds tree items from data and flattens them for display. createTreeItemList makes one item per
 * datum through the class's no-argument constructor. getItemsWithExpand walks the top-level items
 * in order and adds each group's visible descendants right after it.
 */
package com.mivoria.z1.fragment.scene.treerecyclerview.factory;

import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItem;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 由数据列表生成树形项: 每条数据一个itemClass实例
 */
public class ItemHelperFactory {

    public static List<TreeItem> createTreeItemList(List<?> list, Class<? extends TreeItem> itemClass,
                                                    TreeItemGroup parent, int level) {
        List<TreeItem> treeItems = new ArrayList<>();
        if (list == null) {
            return treeItems;
        }
        for (Object data : list) {
            try {
                // The item class needs an accessible no-argument constructor; otherwise the
                // failure is rethrown as IllegalArgumentException named after the class.
                TreeItem item = itemClass.newInstance();
                item.setParentItem(parent);
                item.setLevel(level);
                // Parent and level are set before the data, so a group's initChildList, which runs
                // inside setData, already sees them.
                item.setData(data);
                treeItems.add(item);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(itemClass.getName(), e);
            }
        }
        return treeItems;
    }

    /** 按展开状态铺平成列表显示的顺序 */
    public static List<TreeItem> getItemsWithExpand(List<TreeItem> items) {
        List<TreeItem> list = new ArrayList<>();
        for (TreeItem item : items) {
            list.add(item);
            if (item instanceof TreeItemGroup) {
                // Example: a collapsed host adds nothing after itself, while an expanded host with
                // two devices adds both.
                list.addAll(((TreeItemGroup) item).getExpandChilds());
            }
        }
        return list;
    }
}
