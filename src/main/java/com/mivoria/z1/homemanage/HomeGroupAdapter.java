/*
 * Binds member records to rows of item_share_group1, showing each login name and whether that
 * member is the owner. The adapter keeps the list it was given, not a copy, so row positions match
 * the entity data the activity indexes when deleting.
 */
package com.mivoria.z1.homemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.HomeGroupEntity;

import java.util.List;

public class HomeGroupAdapter extends RecyclerView.Adapter<HomeGroupAdapter.MessageViewHolder> {
    private List<HomeGroupEntity.DataBean> mDatas;
    private Context mContext;

    public HomeGroupAdapter(List<HomeGroupEntity.DataBean> list, Context context) {
        this.mDatas = list;
        this.mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_group1, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions.
        return position;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView phone;
        private ImageView imgV;
        private TextView state;

        public MessageViewHolder(View itemView) {
            super(itemView);
            phone = itemView.findViewById(R.id.phone);
            imgV = itemView.findViewById(R.id.image);
            state = itemView.findViewById(R.id.state);
        }

        public void setViews(final int pos) {

            // isOwner 1 shows the master label; any other value shows member.
            phone.setText(mDatas.get(pos).getLoginName());
            if( mDatas.get(pos).getIsOwner()  == 1){
                state.setText(R.string.master);
            }else {
                state.setText(R.string.member);
            }
        }
    }
}
