/*
 * Drag-only callback for the tree list: long-press dragging and swiping are off, so a drag starts
 * only when the caller starts it. Each move happens only if the adapter's canMove accepts it. The
 * first source and the latest target are remembered, so the whole range is reported once when the
 * drag ends.
 */
package com.mivoria.z1.fragment.scene.treerecyclerview.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.fragment.scene.treerecyclerview.adpater.TreeRecyclerAdapter;

/**
 * 长按后由调用方startDrag开始拖动(格子布局可上下左右, 列表只能上下), 不能滑动删除; 松手时通知拖动区间
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final TreeRecyclerAdapter mAdapter;
    /**
     * -1 means there has been no accepted move in the current drag.
     */
    private int dragFrom = -1;
    private int dragTo = -1;

    public ItemTouchHelperCallback(TreeRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid cells may move in any direction, while list rows move only vertically; the
            // swipe flags are 0.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A rejected move leaves the items in place and does not start tracking.
        if (!mAdapter.canMove(from, to)) {
            return false;
        }
        // Only the first accepted move sets the start, so a drag through 2→3, 3→4 and 4→5 ends
        // with dragFrom 2 and dragTo 5.
        if (dragFrom == -1) {
            dragFrom = from;
        }
        dragTo = to;
        mAdapter.onItemMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragFrom != -1 && dragTo != -1) {
            // Reports only if a move happened; the adapter then skips the report when the item
            // ended where it began.
            mAdapter.onItemDragComplete(dragFrom, dragTo);
        }
        // Resetting prepares for the next drag.
        dragFrom = -1;
        dragTo = -1;
    }
}
