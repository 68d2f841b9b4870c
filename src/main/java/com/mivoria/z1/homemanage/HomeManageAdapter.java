/*
 * Binds each room of a HomeListEntity list to an item_home_manage row that shows its name, and
 * reports row taps to an optional OnRecyclerClickListener along with the row position. The view
 * holder reads the adapter's list and listener directly, so a listener set after binding still
 * receives later taps.
 */
package com.mivoria.z1.homemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

public class HomeManageAdapter extends RecyclerView.Adapter<HomeManageAdapter.MessageViewHolder> {

    /**
     * The caller's list is kept as passed, not copied; its size is the item count.
     */
    private List<HomeListEntity.DataBean> mObjEntity;
    private Context mContext;
    private OnRecyclerClickListener mOnItemClickListener;

    public HomeManageAdapter(Context mContext, List<HomeListEntity.DataBean> mObjEntity) {
        this.mContext=mContext;
        this.mObjEntity=mObjEntity;
    }

    @Override
    public HomeManageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_manage, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeManageAdapter.MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder{

        private TextView homeName;
        private TextView isOwner;
        private RelativeLayout root_relativelayout;
        private View line;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.homeName= itemView.findViewById(R.id.tv_home_name);
            this.isOwner= itemView.findViewById(R.id.tv_is_owner);
            this.root_relativelayout=itemView.findViewById(R.id.root);
            this.line=itemView.findViewById(R.id.view_line);
        }

        /**
         * The position is captured when the row is bound, and taps go through
         * NoDoubleClickListener's onNoDoubleClick; they are ignored while no listener is set.
         */
        public void setViews(final int position) {
            homeName.setText(mObjEntity.get(position).getName());
            root_relativelayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onClick(v , position);
                    }
                }
            });


        }
    }

    /**
     * Can be called at any time, because the holders read this field on each tap.
     */
    public void setmOnItemClickListener(OnRecyclerClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
