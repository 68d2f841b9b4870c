/*
 * Binds a list of TimeSetEntity.DataBean items to item_panel_default rows, showing each item's
 * name and a check icon on the row that matches the chosen id and, when one is set, the chosen
 * oper. onBindViewHolder passes the position to MessageViewHolder.setViews, which reads mDatas and
 * the selection fields directly from the adapter. It then attaches a NoDoubleClickListener that
 * forwards row taps to the registered OnRecyclerClickListener. setIsShowSelcet replaces the
 * selection but does not notify the RecyclerView, so the caller must refresh the list for the new
 * mark to appear.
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
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

public class PanelDefaultAdapter extends RecyclerView.Adapter<PanelDefaultAdapter.MessageViewHolder> {

    private OnRecyclerClickListener mOnItemClickListener;
    private Context mContext;
    private List<TimeSetEntity.DataBean> mDatas;
    private int isShowSelcet;
    /**
     * A row is marked when its id equals chooseModelId and, unless chooseOper is empty, its oper
     * equals chooseOper. setViews calls equals on both values, so neither may be null.
     */
    private String chooseModelId,chooseOper = "";
    private String modelId ="";

    public PanelDefaultAdapter(List<TimeSetEntity.DataBean> datas, Context context, int isShowSelcet, String chooseModelId, String chooseOper) {
        this.mDatas = datas;
        this.mContext = context;
        this.chooseModelId = chooseModelId;
        this.chooseOper = chooseOper;
        this.isShowSelcet = isShowSelcet;
    }

    /**
     * Only stores the new selection. Rows already on screen keep their old icon until the caller
     * triggers a rebind.
     */
    public void setIsShowSelcet(int isShowSelcet,String chooseModelId,String chooseOper) {
        this.isShowSelcet = isShowSelcet;
        this.chooseModelId = chooseModelId;
        this.chooseOper = chooseOper;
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
        // Ids are positions, so an item's id changes when the list is reordered or items are
        // inserted before it.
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
           modelNameTv.setText(mDatas.get(position).getName());
           // Example: with chooseModelId "3" and chooseOper "", every row whose id is "3" shows
           // the icon. With chooseOper "on", only rows whose id is "3" and whose oper is "on" show
           // it. Each branch sets the visibility both ways because recycled holders keep the state
           // of their last bind.
           if (chooseModelId.equals(mDatas.get(position).getId())) {
               if (!chooseOper.isEmpty()) {
                   if (chooseOper.equals(mDatas.get(position).getOper())) {
                       modelSelectIv.setVisibility(View.VISIBLE);
                   } else {
                       modelSelectIv.setVisibility(View.GONE);
                   }
               }else {
                   modelSelectIv.setVisibility(View.VISIBLE);
               }
           } else {
               modelSelectIv.setVisibility(View.GONE);
           }
           // A new listener is attached on every bind, so it always reports the position this
           // holder was last bound to.
           modelRl.setOnClickListener(new NoDoubleClickListener() {
               @Override
               protected void onNoDoubleClick(View v) {
                   if (mOnItemClickListener != null) {
                       // Taps are dropped when no listener has been registered.
                       mOnItemClickListener.onClick(v,position);
                   }
               }
           });
        }
    }
}
