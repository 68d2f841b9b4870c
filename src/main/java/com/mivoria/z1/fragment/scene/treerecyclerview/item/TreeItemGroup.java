/*
 * Row that owns a list of child rows built from its data, plus an expand flag. setData calls
 * initChildList to replace the children, and getExpandChilds returns the visible subtree in
 * display order. A click flips the flag when isCanExpand allows it, after which the adapter
 * rebuilds the list.
 */
package com.mivoria.z1.fragment.scene.treerecyclerview.item;

import com.mivoria.z1.fragment.scene.treerecyclerview.base.BaseRecyclerAdapter;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以展开的一项: 设置数据时由initChildList生成下一层; 点击时切换展开/折叠
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private List<TreeItem> childs = new ArrayList<>();
    /**
     * Groups start expanded; the adapter's setDatas overwrites the flag.
     */
    private boolean isExpand = true;

    @Override
    public void setData(D data) {
        super.setData(data);
        List<TreeItem> list = initChildList(data);
        // A null child list becomes an empty one, so the walks below need no null check.
        childs = list == null ? new ArrayList<TreeItem>() : list;
    }

    public abstract List<TreeItem> initChildList(D data);

    public List<TreeItem> getChilds() {
        return childs;
    }

    /** 展开时显示的所有下层项(含更下层已展开的); 不可展开的组只是点击不切换, 其展开状态照样决定显示 */
    public List<TreeItem> getExpandChilds() {
        List<TreeItem> list = new ArrayList<>();
        // A collapsed group hides its whole subtree, whatever its children's own flags are.
        if (!isExpand) {
            return list;
        }
        for (TreeItem item : childs) {
            list.add(item);
            if (item instanceof TreeItemGroup) {
                list.addAll(((TreeItemGroup) item).getExpandChilds());
            }
        }
        return list;
    }

    public boolean isCanExpand() {
        // Returning false in a subclass keeps the group fixed when clicked.
        return true;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public void onClick(ViewHolder holder, BaseRecyclerAdapter.OnItemClickListener onItemClickListener, int position) {
        if (isCanExpand()) {
            isExpand = !isExpand;
        }
    }
}
