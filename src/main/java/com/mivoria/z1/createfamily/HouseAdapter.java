/*
 * Shows house types as cards, each with an icon and a name, and highlights the card whose index
 * equals nowPosition. Tapping a card only forwards its position to the registered listener; the
 * highlight moves only when the owner calls setNowPosition, which redraws every row.
 */
package com.mivoria.z1.createfamily;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

/**
 * description：房屋类型适配器
 */
public class HouseAdapter extends RecyclerView.Adapter<HouseAdapter.MessageViewHolder> {
    private List<HouseEntity.DataBean> mDataBeans;
    private Context mContext;
    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * 100 acts as "nothing selected": a list of 100 items or fewer has no card at that index, so
     * no card is highlighted until setNowPosition is called.
     */
    private int nowPosition = 100;

    public HouseAdapter(Context context, List<HouseEntity.DataBean> DataBeans) {
        mDataBeans = DataBeans;
        this.mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_choose_house_type, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return mDataBeans == null ? 0 : mDataBeans.size();
    }

    public void setmOnItemClickListener(OnRecyclerClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setNowPosition(int position) {
        nowPosition = position;
        // A full refresh is needed because both the previously highlighted row and the new one
        // must be redrawn.
        notifyDataSetChanged();

    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHousePic;
        TextView mTvHouseYype;
        LinearLayout mLlBg;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mIvHousePic = itemView.findViewById(R.id.iv_house_type_pic);
            mTvHouseYype = itemView.findViewById(R.id.tv_house_type);
            mLlBg=itemView.findViewById(R.id.ll_bg);
        }

        public void setViews(final int position) {

            // A null or empty icon URL falls back to the bundled room icon; otherwise the image is
            // loaded through GlideExts.
            if (!TextUtils.isEmpty(mDataBeans.get(position).getIcon())) {
                GlideExts.INSTANCE.load(mDataBeans.get(position).getIcon(), mIvHousePic);
            } else {
                mIvHousePic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_room));
            }
            mTvHouseYype.setText(mDataBeans.get(position).getName());
            // Both branches set the background and the text colour, because a recycled holder
            // keeps the styling from its previous position.
            if (nowPosition == position) {
                mLlBg.setBackgroundResource(R.drawable.kuang_house_type);
                mTvHouseYype.setTextColor(Color.parseColor("#1781fd"));
            }else{
                mLlBg.setBackgroundResource(R.drawable.kuang_create_house);
                mTvHouseYype.setTextColor(Color.parseColor("#333333"));
            }

            mLlBg.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Clicks are dropped when no listener is set.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });



        }
    }



}
