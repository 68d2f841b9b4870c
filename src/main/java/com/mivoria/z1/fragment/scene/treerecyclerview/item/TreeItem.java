/*
 * One row in the tree list: it holds its data, its parent group and level, and tells the adapter
 * its layout, grid span, and how to bind and handle taps. Clicks do nothing and long presses
 * return false unless a subclass overrides them.
 */
package com.mivoria.z1.fragment.scene.treerecyclerview.item;

import com.mivoria.z1.fragment.scene.treerecyclerview.base.BaseRecyclerAdapter;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.ViewHolder;

/**
 * 树形列表的一项, data为该项的数据, parentItem为上一层(第一层为null)
 */
public abstract class TreeItem<D> {
    protected D data;
    protected TreeItemGroup parentItem;
    /**
     * Set by ItemHelperFactory at creation; nothing here reads it.
     */
    protected int level;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public abstract int getLayoutId();

    /** 在GridLayoutManager里占的列数, 默认占满一行 */
    public int getSpanSize(int spanCount) {
        return spanCount;
    }

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    public void onClick(ViewHolder holder, BaseRecyclerAdapter.OnItemClickListener onItemClickListener, int position) {
    }

    public boolean onLongClick(ViewHolder holder, BaseRecyclerAdapter.OnItemLongClickListener onItemLongClickListener, int position) {
        // false means the long press is not consumed.
        return false;
    }
}
