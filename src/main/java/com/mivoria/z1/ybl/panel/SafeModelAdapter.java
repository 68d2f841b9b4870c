/*
 * Binds TimeSetEntity.DataBean items to item_panel_default rows, showing each item's model name
 * and a check icon only on rows whose model id equals chooseModelId. onBindViewHolder passes the
 * position to MessageViewHolder.setViews, which reads the adapter's mDatas and chooseModelId
 * directly. setIsShowSelcet swaps the chosen id without notifying the RecyclerView, so callers
 * must refresh the list themselves.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

public class SafeModelAdapter extends RecyclerView.Adapter<SafeModelAdapter.MessageViewHolder> {

    private OnRecyclerClickListener mOnItemClickListener;
    private Context mContext;
    private List<TimeSetEntity.DataBean> mDatas;
    private int isShowSelcet;
    /**
     * setViews calls equals on this value, so it must not be null. Both the constructor and
     * setIsShowSelcet pass it through unchecked.
     */
    private String chooseModelId;
    private String modelId ="";
    public SafeModelAdapter(List<TimeSetEntity.DataBean> datas, Context context, int isShowSelcet, String chooseId) {
        this.mDatas = datas;
        this.mContext = context;
        this.chooseModelId = chooseId;
        this.isShowSelcet = isShowSelcet;
    }

    public void setIsShowSelcet(int isShowSelcet,String chooseId) {
        this.isShowSelcet = isShowSelcet;
        this.chooseModelId = chooseId;
    }


    /**
     * 设置 Item 点击监听
     * @param listener
     */
    public void setmOnItemClickListener(OnRecyclerClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_panel_default, parent, false);
        return new MessageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder{
        private TextView modelNameTv;
        private ImageView modelSelectIv;
        private RelativeLayout modelRl;
        public MessageViewHolder(View itemView) {
            super(itemView);
           modelNameTv = itemView.findViewById(R.id.tv_model_name);
           modelSelectIv = itemView.findViewById(R.id.iv_model_select);
           modelRl = itemView.findViewById(R.id.rl_model_select);
        }

        public void setViews(final int position) {
           modelNameTv.setText(mDatas.get(position).getModelName());
           // Example: with chooseModelId "5", every row whose model id is "5" shows the icon,
           // including duplicates, and all other rows hide it. Both branches are needed because
           // recycled holders keep the visibility from their previous bind.
           if (chooseModelId.equals(mDatas.get(position).getModelId())) {

               modelSelectIv.setVisibility(View.VISIBLE);
           } else {
               modelSelectIv.setVisibility(View.GONE);
           }
        }
    }
}
