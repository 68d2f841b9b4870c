/*
 * Binds the scene-activation list: one row per preset from the shared list, followed by a single
 * "custom mode" row. Each bind fills the row's views and attaches new click listeners that capture
 * the bind-time position. Clicks are reported to an OnRecyclerListener. The activity treats a
 * position equal to the list size as the custom row. Because the list is held by reference, the
 * caller's edits followed by notifyDataSetChanged rebind every row with fresh positions.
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
import com.mivoria.z1.listener.OnRecyclerListener;

import java.util.List;

public class ModelActiveAdapter extends RecyclerView.Adapter<ModelActiveAdapter.MessageViewHolder> {
    private List<String> photos = null;
    private OnRecyclerListener mOnItemClickListener;
    private Context mContext;
    /**
     * This is the caller's own list object, not a copy. Its size decides where the custom row
     * sits.
     */
    private List<TimeSetEntity.DataBean> mDataBeans;


    public ModelActiveAdapter(Context context, List<TimeSetEntity.DataBean> dataBeans) {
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
        // A null list gives no rows, while an empty list still gives the custom row. For example,
        // 3 presets give 4 rows, with indices 0 to 3.
        return mDataBeans == null ? 0 : mDataBeans.size() + 1;
    }


    /**
     * Until this is called, or if it is set to null, all row clicks are ignored.
     */
    public void setmOnItemClickListener(OnRecyclerListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvModelPic;
        TextView mTvModelName;
        TextView weekTvHome;
        TextView mTvModelStage;
        TextView onceTimeHome;
        TextView activeModel;
        RelativeLayout mLlBg;

        public MessageViewHolder(View view) {
            super(view);

            mIvModelPic = (ImageView) view.findViewById(R.id.iv_model_type_pic);
            mTvModelName = (TextView) view.findViewById(R.id.tv_model_name_home);
            mTvModelStage = (TextView) view.findViewById(R.id.tv_model_stage_home);
            onceTimeHome = (TextView) view.findViewById(R.id.tv_once_time_home);
            weekTvHome = (TextView) view.findViewById(R.id.tv_week_home);
            activeModel = (TextView) view.findViewById(R.id.tv_active_model);
            mLlBg = (RelativeLayout) view.findViewById(R.id.ll_bg);
        }

        // 最后一项为自定义模式
        public void setViews(RecyclerView.ViewHolder holder, int position) {

            // Index mDataBeans.size() is the trailing custom row. It uses a fixed icon and title
            // and hides the activate button. Preset rows show their server icon and name with the
            // button visible.
            if (position == mDataBeans.size()) {
                mIvModelPic.setVisibility(View.VISIBLE);
                mIvModelPic.setImageResource(R.drawable.icon_scene_custom);
                mTvModelName.setText("自定义模式");
                mTvModelStage.setVisibility(View.INVISIBLE);
                onceTimeHome.setVisibility(View.GONE);
                weekTvHome.setVisibility(View.INVISIBLE);
                activeModel.setVisibility(View.INVISIBLE);
            } else {
                mIvModelPic.setVisibility(View.VISIBLE);
                GlideExts.INSTANCE.load(mDataBeans.get(position).getIcon(),mIvModelPic);
                mTvModelName.setText(mDataBeans.get(position).getName());
                mTvModelStage.setVisibility(View.INVISIBLE);
                onceTimeHome.setVisibility(View.GONE);
                weekTvHome.setVisibility(View.INVISIBLE);
                activeModel.setVisibility(View.VISIBLE);
            }

            // Reports the button tap with the row's position. For preset rows, the activity
            // answers by asking to confirm activation.
            activeModel.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }

                }
            });
            // A tap on the row background is forwarded only for the custom row, so preset rows can
            // be activated only through their button.
            mLlBg.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null) {
                        if (position == mDataBeans.size()) {
                            mOnItemClickListener.onClick(v, position);
                        }
                    }
                }
            });

            // Returning false leaves the long press unconsumed, unlike ModelAdapter, which returns
            // true.
            mLlBg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLongClick(holder, position);
                    }
                    return false;
                }
            });

        }
    }
}
