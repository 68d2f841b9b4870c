/*
 * Shows feedback type names, one item_tv_type_name TextView per entry, with a single choice marked
 * through the view's selected state. nowPosition starts at 100, so no row in a list of up to 100
 * entries is selected until one is set. Tapping a name calls the listener with its position, then
 * marks it selected and redraws all rows. setNowPosition changes the selection without calling the
 * listener.
 */
package com.mivoria.z1.mine.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.FeedBackTypeEntity;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

/**
 * 反馈类型选择RecyclerView适配器
 */
public class FeedbackChooseTypeAdapter extends RecyclerView.Adapter<FeedbackChooseTypeAdapter.MessageViewHolder> {

    //声明各种变量
    private List<FeedBackTypeEntity.DataBean> mObjEntity;
    private Context mContext;
    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * Index of the selected row; it is compared with each bound position, so any value outside the
     * list selects nothing.
     */
    private int nowPosition=100;
    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
        notifyDataSetChanged();
    }

    /**
     * @param context 上下文
     * @param data    反馈类型列表
     */
    public FeedbackChooseTypeAdapter(Context context, List<FeedBackTypeEntity.DataBean> data) {
        this.mObjEntity = data;
        this.mContext = context;
    }

    /**
     * 实例化ItemView,并将其传给ViewHolder实例化
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tv_type_name, viewGroup, false);
        return new MessageViewHolder(view);
    }

    //通过holder给recyclerView上的控件赋值
    @Override
    public void onBindViewHolder(MessageViewHolder personViewHolder, int position) {
        personViewHolder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mObjEntity != null ? mObjEntity.size() : 0;
    }

    public void setmOnItemClickListener(OnRecyclerClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 继承自ViewHolder，用于保存布局里面的View控件
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView typeName;

        public MessageViewHolder(View view) {
            super(view);
            //获取控件
            typeName = view.findViewById(R.id.tv_type_name);
        }

        public void setViews(final int position) {
            typeName.setText(mObjEntity.get(position).getName());
            // Exactly one row, or none, is selected, because each bind compares its own position
            // with the single stored index.
            typeName.setSelected(position == nowPosition);

            //设置监听事件
             typeName.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (mOnItemClickListener != null) {
                         // The selection moves only when a listener is set, and only after the
                         // listener has been told of the tap.
                         mOnItemClickListener.onClick(v,position);
                         nowPosition = position;
                         notifyDataSetChanged();
                     }
                 }
             });
        }
    }
}
