/*
 * Binds the user's scene modes, one row per entry with no extra trailing row. Each row shows the
 * icon and name, an on/off label and an "execute" button that appears only when the mode is
 * switched on. It also shows a third-party tag and the run time and weekdays, which appear only
 * when both the switch and the timer flag are on. Each bind attaches fresh listeners that report
 * the position, plus a type code: 0 for the button and 1 for the row. setWeek turns the seven
 * weekday flags into a concatenated day list, or into the one-time label.
 */
package com.mivoria.z1.version5.model;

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
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerTypeClickListener;

import java.util.List;

public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.MessageViewHolder> {
    private List<String> photos = null;
    private OnRecyclerTypeClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * This is the caller's list, used as-is. Every bind reads the entry at the given position.
     */
    private List<TimeSetEntity.DataBean> mDataBeans;


    public ModelAdapter(Context context, List<TimeSetEntity.DataBean> dataBeans) {
        this.mDataBeans = dataBeans;
        mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_type, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {

        holder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // Unlike ModelActiveAdapter, there is no extra row: 3 modes give 3 rows.
        return mDataBeans == null ? 0 : mDataBeans.size();
    }


    /**
     * With no listener, or a null one, taps and long presses do nothing. The long press is still
     * consumed.
     */
    public void setmOnItemClickListener(OnRecyclerTypeClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvModelPic;
        TextView mTvModelName;
        TextView mTvThirdModel;
        TextView weekTvHome;
        TextView mTvModelStage;
        TextView onceTimeHome;
        TextView activeModel;
        RelativeLayout mLlBg;

        public MessageViewHolder(View view) {
            super(view);

            mIvModelPic = (ImageView) view.findViewById(R.id.iv_model_type_pic);
            mTvModelName = (TextView) view.findViewById(R.id.tv_model_name_home);
            mTvThirdModel = (TextView) view.findViewById(R.id.tv_model_third);
            mTvModelStage = (TextView) view.findViewById(R.id.tv_model_stage_home);
            onceTimeHome = (TextView) view.findViewById(R.id.tv_once_time_home);
            weekTvHome = (TextView) view.findViewById(R.id.tv_week_home);
            activeModel = (TextView) view.findViewById(R.id.tv_active_model);
            mLlBg = (RelativeLayout) view.findViewById(R.id.ll_bg);
        }

        public void setViews(RecyclerView.ViewHolder holder, int position) {

            mIvModelPic.setVisibility(View.VISIBLE);
            GlideExts.INSTANCE.load(mDataBeans.get(position).getIcon(),mIvModelPic);
            mTvModelName.setText(mDataBeans.get(position).getModelName());
            activeModel.setText("执行");

            // A basicSwitch of 0 marks the mode as off, which hides the execute button. Any other
            // value counts as on.
            if (mDataBeans.get(position).getBasicSwitch() == 0) {//未开启
                mTvModelStage.setText(R.string.timing_close);
                activeModel.setVisibility(View.INVISIBLE);
            } else {//开启
                mTvModelStage.setText(R.string.timing_open);
                activeModel.setVisibility(View.VISIBLE);
            }
            // Only the exact fromType "thinkercu" shows the extra label. Any other value hides it
            // with GONE, so it takes no space.
            if (mDataBeans.get(position).getFromType().equals("thinkercu")) {
                mTvThirdModel.setVisibility(View.VISIBLE);
            } else {
                mTvThirdModel.setVisibility(View.GONE);
            }

            // 只有开启且定时生效时才显示执行时间和重复日期
            onceTimeHome.setText("");
            // A mode counts as scheduled only when both basicSwitch and openFlag are non-zero. If
            // either is 0, the time and weekday texts are emptied, so a recycled holder cannot
            // show another row's schedule.
            if (mDataBeans.get(position).getBasicSwitch() == 0 || mDataBeans.get(position).getOpenFlag() == 0) {
                if (mDataBeans.get(position).getExecTime() != null) {
                    onceTimeHome.setText("");
                }
                weekTvHome.setText("");
            } else {
                // A null exec time keeps the empty text set just above, while the weekday text is
                // still filled in.
                if (mDataBeans.get(position).getExecTime() != null) {
                    onceTimeHome.setText(mDataBeans.get(position).getExecTime());
                }
                setWeek(mDataBeans.get(position), weekTvHome);
            }
            // The button reports type 0 and the row background reports type 1, so one listener can
            // tell execute from open.
            activeModel.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position, 0);
                    }

                }
            });


            // The row tap uses a plain OnClickListener, while the button uses
            // NoDoubleClickListener.
            mLlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position, 1);
                    }
                }
            });

            mLlBg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLongClick(holder, position);
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });

        }
    }

    /**
     * 设置是一次性还是每周
     */
    private void setWeek(TimeSetEntity.DataBean dataBean, TextView menuModeMsgWeek) {
        // An onceFlag of 0 means a repeating weekly schedule. Any other value shows the one-time
        // label instead of days.
        if (dataBean.getOnceFlag() == 0) {
            String weekString = "";
            // Only weekNum1 is null-checked. When it is present, weekNum2 to weekNum7 must also be
            // non-null. When it is null, the text is cleared.
            if (dataBean.getWeekNum1() != null) {
                // Days are appended from Monday to Sunday with no separator, for each weekNum
                // equal to "1". For example, weekNum1 = "1", weekNum3 = "1" and the rest "0" give
                // the Monday string followed directly by the Wednesday string.
                if (dataBean.getWeekNum1().equals("1")) {
                    weekString += mContext.getString(R.string.Monday);
                }
                if (dataBean.getWeekNum2().equals("1")) {
                    weekString += mContext.getString(R.string.Tuesday);
                }
                if (dataBean.getWeekNum3().equals("1")) {
                    weekString += mContext.getString(R.string.Wednesday);
                }
                if (dataBean.getWeekNum4().equals("1")) {
                    weekString += mContext.getString(R.string.Thursday);
                }
                if (dataBean.getWeekNum5().equals("1")) {
                    weekString += mContext.getString(R.string.Friday);
                }
                if (dataBean.getWeekNum6().equals("1")) {
                    weekString += mContext.getString(R.string.Saturday);
                }
                if (dataBean.getWeekNum7().equals("1")) {
                    weekString += mContext.getString(R.string.Sunday);
                }
            }
            // If no flag is "1", the text is set to empty, which clears any days left in a
            // recycled view.
            menuModeMsgWeek.setText(weekString);
        } else {
            menuModeMsgWeek.setText(R.string.once_time);
        }
    }
}
