/*
 * Holds the displayed list and three listener slots, which subclasses read directly when binding
 * and dispatching clicks. setDatas swaps in a new list, replacing null with an empty one, and
 * refreshes the whole view.
 */
package com.mivoria.z1.fragment.scene.treerecyclerview.base;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.fragment.scene.treerecyclerview.item.TreeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 持有数据和点击、长按、拖拽完成的回调
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Starts empty, and setDatas turns null into an empty list, so getItemCount can size it
     * without a check.
     */
    protected List<T> mDatas = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnItemDragCompleteListener mOnItemDragCompleteListener;

    public List<T> getDatas() {
        // Returns the adapter's own list, so changes made through it change what the adapter
        // holds.
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        // An out-of-range position throws, as List.get does.
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemDragCompleteListener(OnItemDragCompleteListener listener) {
        mOnItemDragCompleteListener = listener;
    }

    /**
     * type: 2 主机, 3 子设备; bean 为所在主机, childBean 为子设备(主机行为空对象)
     */
    public interface OnItemClickListener {
        /**
         * As AreaItem fills it, isReg carries the ownership flag as 1 or 0 and property carries
         * the host's device version.
         */
        void onItemClick(ViewHolder holder, int type, String ziId, int isReg, String property, String name,
                         String addressId, String addressName, String id, String rid, String deviceType,
                         DeviceEntityV4.DataBean bean, DeviceEntityV4.DataBean.DevicesBean childBean);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewHolder holder, int type, String ziId, int isReg, String property, String name,
                                String addressId, String addressName, String id, String rid, String deviceType,
                                DeviceEntityV4.DataBean bean, DeviceEntityV4.DataBean.DevicesBean childBean);
    }

    /**
     * 拖拽结束: fromPosition <= toPosition, 为拖动涉及的位置区间
     */
    public interface OnItemDragCompleteListener {
        /**
         * Receives the flat list after the moves, so the caller can read the new order between the
         * two positions.
         */
        void OnItemDragComplete(int fromPosition, int toPosition, List<TreeItem> treeItemArrayList);
    }
}
