/*
 * Flattens a tree of TreeItem objects into the visible list held in mDatas. rootItems keeps the
 * top level: setDatas sets every group's expand flag from the display type and then flattens, and
 * a click on an expandable group rebuilds the list from rootItems so the toggled flag shows. Each
 * item supplies its own layout, which doubles as the view type, plus its grid span, binding and
 * click handling. Dragging swaps items both in the flat list and in the parent's child list, so a
 * later rebuild keeps the new order.
 */
package com.mivoria.z1.fragment.scene.treerecyclerview.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.fragment.scene.treerecyclerview.base.BaseRecyclerAdapter;
import com.mivoria.z1.fragment.scene.treerecyclerview.base.ViewHolder;
import com.mivoria.z1.fragment.scene.treerecyclerview.factory.ItemHelperFactory;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItem;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 树形列表适配器: 把各层项按展开状态铺平显示; 点击组项展开/折叠; 支持同组内子项拖动排序
 */
public class TreeRecyclerAdapter extends BaseRecyclerAdapter<TreeItem> {

    /**
     * Read only inside setDatas, so it must be set before setDatas to take effect.
     */
    private TreeRecyclerType type = TreeRecyclerType.SHOW_DEFAULT;
    /**
     * Top-level items, the source from which the flat list is rebuilt.
     */
    private List<TreeItem> rootItems = new ArrayList<>();

    public void setType(TreeRecyclerType type) {
        this.type = type;
    }

    /** datas为第一层; SHOW_ALL全部展开, 否则只显示第一层 */
    @Override
    public void setDatas(List<TreeItem> datas) {
        rootItems = datas == null ? new ArrayList<TreeItem>() : datas;
        // Example: with SHOW_ALL, a host with two devices flattens to host, device, device; with
        // SHOW_DEFAULT only the host row appears.
        setExpandAll(rootItems, type == TreeRecyclerType.SHOW_ALL);
        super.setDatas(ItemHelperFactory.getItemsWithExpand(rootItems));
    }

    private void setExpandAll(List<TreeItem> items, boolean expand) {
        for (TreeItem item : items) {
            if (item instanceof TreeItemGroup) {
                ((TreeItemGroup) item).setExpand(expand);
                // Recursion gives nested groups the same state.
                setExpandAll(((TreeItemGroup) item).getChilds(), expand);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup applies only to a grid; other layout managers have no spans.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each item decides how many columns it covers; with a span count of 4, a
                    // default row takes 4 and an AreaItem takes 1.
                    return mDatas.get(position).getSpanSize(manager.getSpanCount());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id serves as the view type, so onCreateViewHolder can inflate it
        // directly.
        return mDatas.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than bind time, so it reflects moves; the
                // range check drops clicks on a holder that no longer maps to a row.
                int position = holder.getLayoutPosition();
                if (position < 0 || position >= mDatas.size()) {
                    return;
                }
                TreeItem item = mDatas.get(position);
                item.onClick(holder, mOnItemClickListener, position);
                // item.onClick has already flipped the group's flag; only an expandable group
                // changes the visible rows, so only then is the list rebuilt.
                if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isCanExpand()) {
                    refreshExpand();
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                if (position < 0 || position >= mDatas.size()) {
                    return false;
                }
                return mDatas.get(position).onLongClick(holder, mOnItemLongClickListener, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mDatas.get(position).onBindViewHolder(holder, position);
    }

    private void refreshExpand() {
        // Builds a new flat list and refreshes everything, because the number of rows can change.
        mDatas = ItemHelperFactory.getItemsWithExpand(rootItems);
        notifyDataSetChanged();
    }

    /** 只有同一组内的子项(非组项)之间可以交换位置 */
    public boolean canMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mDatas.size() || toPosition >= mDatas.size()) {
            return false;
        }
        TreeItem from = mDatas.get(fromPosition);
        TreeItem to = mDatas.get(toPosition);
        // Group rows and top-level items (null parent) never move, and both rows must share the
        // same parent object.
        return !(from instanceof TreeItemGroup) && !(to instanceof TreeItemGroup)
                && from.getParentItem() != null && from.getParentItem() == to.getParentItem();
    }

    /** 拖动中交换位置, 同时改变所在组的子项顺序 */
    public void onItemMove(int fromPosition, int toPosition) {
        TreeItem from = mDatas.get(fromPosition);
        TreeItem to = mDatas.get(toPosition);
        // The positions are flat positions, so indexOf locates each item inside its own group's
        // child list before the swap there.
        List<TreeItem> childs = from.getParentItem().getChilds();
        Collections.swap(childs, childs.indexOf(from), childs.indexOf(to));
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /** 拖动结束, 通知起止位置之间的新顺序 */
    public void onItemDragComplete(int fromPosition, int toPosition) {
        if (mOnItemDragCompleteListener != null && fromPosition != toPosition) {
            // The smaller position goes first; a drag from 5 up to 2 reports 2 and 5, together
            // with the whole flat list.
            mOnItemDragCompleteListener.OnItemDragComplete(Math.min(fromPosition, toPosition),
                    Math.max(fromPosition, toPosition), mDatas);
        }
    }
}
