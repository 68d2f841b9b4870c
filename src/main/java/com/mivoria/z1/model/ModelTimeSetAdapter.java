/*
 * Binds each TimeSetEntity.DataBean to a row that shows the mode name, execution time, enabled
 * state and repeat days, and reports checkbox toggles to the listener set through
 * setmOnItemClickListener. The list is held by reference from the activity, so a position here
 * indexes the same data that the activity uses for updates and deletes. A toggle changes the row's
 * status text locally and passes the position plus 1 or 0 to the listener; the DataBean itself is
 * not modified.
 */
package com.mivoria.z1.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;

import java.util.List;

/**
 * 已设置模式
 */
class ModelTimeSetAdapter extends RecyclerView.Adapter<ModelTimeSetAdapter.MessageViewHolder> {
    private Context mContext;
    private List<TimeSetEntity.DataBean> mDatas;
    /**
     * May stay null; checkbox taps then change only the checkbox itself, not the status text.
     */
    private OnRecyclerItemClickListener mOnItemClickListener;//需要在类中定义一个成员OnRecyclerItemClickListener接口对象变量mOnItemClickListener ，方便调用

    public ModelTimeSetAdapter(Context context, List<TimeSetEntity.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_time_set, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {

        // getItemCount already returns 0 for a null list, so this guard only protects against
        // binding with no data.
        if (this.mDatas != null){
            holder.setViews(position);
        }


    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView modelName, onceTime, modelStage,weekTv;
        private CheckBox mCheckBoxOpen;
        private RelativeLayout rootView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            modelName = (TextView) itemView.findViewById(R.id.tv_model_name);
            onceTime = (TextView) itemView.findViewById(R.id.tv_once_time);
            modelStage = (TextView) itemView.findViewById(R.id.tv_model_stage);
            weekTv = (TextView) itemView.findViewById(R.id.tv_week);

            mCheckBoxOpen = (CheckBox) itemView.findViewById(R.id.cb_time_open);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);

        }

        public void setViews(final int position) {
            //设置view的参数

            final TimeSetEntity.DataBean data = mDatas.get(position);

            // When execTime is null the view is cleared, so a recycled holder does not keep the
            // previous row's time.
            if (data.getExecTime() != null) {
                //拿到数据
                onceTime.setText(data.getExecTime());
            } else {
                onceTime.setText("");
            }

            // Any openFlag other than 0 counts as enabled.
            if (data.getOpenFlag() == 0) {

                modelStage.setText(R.string.timing_close);
                this.mCheckBoxOpen.setChecked(false);
            }else {
                modelStage.setText(R.string.timing_open);
                this.mCheckBoxOpen.setChecked(true);
            }

            // Only model types "1" to "4" set a name; any other value leaves modelName untouched.
            switch (data.getModelType()) {
                case "1":
                    modelName.setText("回家模式");
                    break;
                case "2":
                    modelName.setText("离家模式");
                    break;
                case "3":
                    modelName.setText("睡眠模式");
                    break;
                case "4":
                    modelName.setText("起床模式");
                    break;
            }


            // onceFlag 0 marks a repeating timer described by the weekNum fields; any other value
            // shows the one-time label.
            if (data.getOnceFlag() == 0){

                //设置哪些天可以设置定时任务
                if (data.getWeekNum1()!=null){

                    // A null weekNum2 to weekNum7 counts as not set. Each "1" appends a day; for
                    // example, weekNum1 and weekNum3 set to "1" give "周一  周三  ".
                    String  weekText = "";

                    // weekNum1 is known to be non-null at this point, so it is compared directly;
                    // the other days use the constant-first form.
                    if (data.getWeekNum1().equals("1")){

                        weekText =  weekText + "周一  ";
                    }
                    if ("1".equals(data.getWeekNum2())){

                        weekText =  weekText + "周二  ";
                    }
                    if ("1".equals(data.getWeekNum3())){

                        weekText =  weekText +"周三  ";
                    }
                    if ("1".equals(data.getWeekNum4())){

                        weekText =  weekText + "周四  ";
                    }
                    if ("1".equals(data.getWeekNum5())){

                        weekText =  weekText + "周五  ";
                    }
                    if ("1".equals(data.getWeekNum6())){

                        weekText =  weekText + "周六  ";
                    }
                    if ("1".equals(data.getWeekNum7())){

                        // The last day gets no trailing spaces, unlike the six before it.
                        weekText =  weekText + "周天";
                    }


                    weekTv.setText(weekText);
                } else {
                    weekTv.setText("");
                }

            }else{

                weekTv.setText(R.string.once_time);

            }


            // A new listener is set on every bind, replacing the one left by the holder's previous
            // row, and it captures this bind's position.
            this.mCheckBoxOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemClickListener != null) {

                        // isChecked already reflects the tap, so a checked box sends 1 and an
                        // unchecked box sends 0.
                        if (mCheckBoxOpen.isChecked()){
                            //被选中
                            mOnItemClickListener.onClick(rootView, position, null, 1);
                            modelStage.setText(R.string.timing_open);
                        }else {
                            //未被选中
                            mOnItemClickListener.onClick(rootView, position, null, 0);
                            modelStage.setText(R.string.timing_close);

                        }
                    }
                }
            });

        }

    }

    public void setmOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }
}
