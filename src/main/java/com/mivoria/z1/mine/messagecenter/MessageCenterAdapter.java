/*
 * Binds system message items to rows of item_system_message. Each row shows the item's type,
 * creation date and text as given, with no formatting. A click is passed to the optional listener
 * with the row position, so the owner can map it back to the same list it passed in.
 */
package com.mivoria.z1.mine.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 系统消息列表适配器：每条显示类型、时间和内容，点击条目交给 OnRecyclerItemClickListener（type 0）。
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder> {

    private final Context mContext;
    /**
     * The caller's list is kept as it is, not copied, so changes to it show after the usual notify
     * calls.
     */
    private final ArrayList<SystemMessageEntity.ObjEntity.ListEntity> mDatas;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public MessageCenterAdapter(Context context, ArrayList<SystemMessageEntity.ObjEntity.ListEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Can be set or replaced at any time; while none is set, row taps do nothing.
     */
    public void setmOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take the RecyclerView's
        // layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_system_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        SystemMessageEntity.ObjEntity.ListEntity entity = mDatas.get(position);
        holder.type.setText(entity.getMsgType());
        holder.time.setText(entity.getCreateDate());
        holder.info.setText(entity.getMsgInfo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is the one captured when the row was bound, and the listener
                    // gets null and type 0 as its other arguments.
                    mOnItemClickListener.onClick(v, position, null, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView type, time, info;

        MessageViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.tv_msg_type);
            time = view.findViewById(R.id.tv_msg_time);
            info = view.findViewById(R.id.tv_msg_info);
        }
    }
}
