/*
 * Wraps a list of device types into a single row: a title showing the first type's name above a
 * three-column grid, filled by a HotelAddDeviceAdapter over the whole list. Taps in the inner grid
 * go to the OnExbandItemClickListener set through setmOnItemClickListener, tagged with the outer
 * position and the inner index.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.AllDeviceTypeEntity;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

public class AddListAdapter extends RecyclerView.Adapter<AddListAdapter.MessageViewHolder> {
    private Context mContext;
    private List<AllDeviceTypeEntity.DataBean> mObjEntity;

    public AddListAdapter(Context context, List<AllDeviceTypeEntity.DataBean> objEntities) {
        mContext = context;
        mObjEntity = objEntities;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_device_list, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // Gives at most one row, not one per entry: a null or empty list gives 0 and anything else
        // gives 1, so only position 0 is ever bound.
        return mObjEntity == null || mObjEntity.isEmpty() ? 0 : 1;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private HotelAddDeviceAdapter mAdapter;
        private TextView deviceName;
        private final RelativeLayout root_relativelayout;
        private RecyclerView mGridView;
        private View line2;

        public MessageViewHolder(View view) {
            super(view);
            line2 = view.findViewById(R.id.line2);
            deviceName = view.findViewById(R.id.tv_device_name);
            root_relativelayout = (RelativeLayout) view.findViewById(R.id.root_relativelayout);
            mGridView = (RecyclerView) view.findViewById(R.id.vertical_RecyclerView);
            // Each holder sets up its three-column grid once, while its adapter is replaced on
            // every bind.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mGridView.setLayoutManager(gridLayoutManager);
        }

        public void setViews(final int position) {
            // With a single row the position is 0, so the title is the first entry's name.
            deviceName.setText(mObjEntity.get(position).getName());
            // The divider is hidden only when this row is the list's last entry, which with one
            // row means a one-item list; a list of three keeps it visible.
            if (position == mObjEntity.size() - 1) {
                line2.setVisibility(View.INVISIBLE);
            }
            // A new inner adapter is built on each bind, over the full list rather than the bound
            // entry.
            mAdapter = new HotelAddDeviceAdapter(mContext, mObjEntity);
            mGridView.setAdapter(mAdapter);
            mAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
                @Override
                public void onClick(View v, int subPosition) {
                    if (null != mOnItemClickListener) {
                        // Passes the outer position and inner index; the other arguments are fixed
                        // at 0, 0 and "0", and nothing happens when no listener is set.
                        mOnItemClickListener.onClick(v, position, subPosition, 0, 0, "0");
                    }
                }
            });
        }
    }


    /**
     * 设置子控件点击事件接口
     */
    private OnExbandItemClickListener mOnItemClickListener;

    /**
     * The holder reads this field at click time, so it may be set before or after rows are bound.
     */
    public void setmOnItemClickListener(OnExbandItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
