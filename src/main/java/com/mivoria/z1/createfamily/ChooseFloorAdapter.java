/*
 * Lists floor labels, each shown as the string followed by "层". Each row is styled from a parallel
 * flag list: "1" at the same index gives large dark text, and any other value gives small grey
 * text. Clicks are forwarded with their position to an optional listener. setIsChoose swaps in a
 * new flag list and redraws every row.
 */
package com.mivoria.z1.createfamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

public class ChooseFloorAdapter extends RecyclerView.Adapter<ChooseFloorAdapter.MessageViewHolder> {
    private List<String> mDataBeans;
    /**
     * Flags parallel to mDataBeans. This list must be at least as long and hold no nulls, since
     * setViews calls equals on the entry at the same position.
     */
    private List<String> strings;
    private OnRecyclerListener mOnItemClickListener;
    private Context mContext;

    public ChooseFloorAdapter(Context context, List<String> Entityss,List<String> string) {
        this.mDataBeans = Entityss;
        mContext = context;
        this.strings = string;
    }

    public void setIsChoose(List<String> strings) {
        this.strings = strings;
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_floor, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        holder.setViews(holder,position);
    }

    @Override
    public int getItemCount() {
        // A null label list shows no rows, but the flag list is still required once rows exist.
        return mDataBeans != null ? mDataBeans.size() : 0;
    }

    public void setmOnItemClickListener(OnRecyclerListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView mTvChannelKey;
        RelativeLayout  root;
        public MessageViewHolder(View itemView) {
            super(itemView);
            mTvChannelKey = (TextView)itemView.findViewById(R.id.tv_channel_key);
            root = (RelativeLayout)itemView.findViewById(R.id.root);
        }

        public void setViews(RecyclerView.ViewHolder v,final int postion) {
            mTvChannelKey.setText(mDataBeans.get(postion)+"层");
            // For example, flags ["0","1"] make row 1 18sp #333333 and row 0 14sp #999999;
            // setTextSize treats these numbers as sp.
            if(strings.get(postion).equals("1")){
                mTvChannelKey.setTextColor(0xff333333);
                mTvChannelKey.setTextSize(18);
            }else {
                mTvChannelKey.setTextColor(0xff999999);
                mTvChannelKey.setTextSize(14);
            }
            // A new listener is set on each bind, so the position it reports is the one last bound
            // to this row.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(view,postion);
                    }
                }
            });
        }
    }
}
